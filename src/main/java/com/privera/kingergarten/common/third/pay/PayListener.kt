package com.privera.kingergarten.common.third.pay

/** Hears how a payment ended; a failure carries one of the ERROR_ codes, a message and the raw answer. */
interface PayListener {
    val ERROR_NO_WEICHAT: Int get() = 1
    val ERROR_CANCEL: Int get() = 2
    val ERROR_OTHER: Int get() = 3

    fun onPaySuccess(type: PayType)

    fun onPayFail(type: PayType, errorCode: Int, message: String, rawCode: String, detail: String)
}
