package com.privera.kingergarten.framework.utils

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** The clock, and times as text in the phone's time zone. */
object TimeUtils {
    @JvmStatic
    fun currentTimeMillis(): Long = System.currentTimeMillis()

    /** Today (the current time) as [pattern] writes it. */
    @JvmStatic
    fun currentDate(pattern: String): String = SimpleDateFormat(pattern, Locale.getDefault()).format(Date(currentTimeMillis()))

    /** The time that [text] names in [pattern]. */
    @JvmStatic
    fun parseMillis(text: String, pattern: String): Long = SimpleDateFormat(pattern, Locale.getDefault()).parse(text)!!.time
}
