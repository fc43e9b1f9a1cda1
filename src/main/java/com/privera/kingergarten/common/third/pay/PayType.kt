package com.privera.kingergarten.common.third.pay

/** The ways the app takes payment. */
enum class PayType {
    WECHATPAY
}
