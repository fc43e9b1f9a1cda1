package com.privera.kingergarten.login.bean

/** A password reset: the phone, its SMS code, and the new password twice. */
data class ForgetBean(val mobile: String, val smsCode: String, val pwd: String, val rePwd: String)
