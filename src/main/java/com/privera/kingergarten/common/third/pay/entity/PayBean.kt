package com.privera.kingergarten.common.third.pay.entity

/** A prepaid WeChat order, signed by the server, as the pay request takes it. */
data class PayBean(
    val partnerid: String = "",
    val prepayid: String = "",
    val noncestr: String = "",
    val timestamp: String = "",
    val sign: String = ""
)
