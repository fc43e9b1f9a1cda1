package com.privera.kingergarten.framework.ext.util

/** Mainland China mobile numbers: 11 digits starting 13 to 19. */
object PhoneUtils {
    private val PHONE = Regex("^1[3-9]\\d{9}$")

    @JvmStatic
    fun isPhone(text: String?): Boolean = text != null && PHONE.matches(text)
}
