/*
 * Thin calls into android.util.Log. e and both error overloads write at error level, and the
 * three-argument error also logs the throwable's stack trace.
 */
package com.privera.kingergarten.framework.logger

import android.util.Log

/**
 * The app's log, on android.util.Log.
 */
object Logger {
    @JvmStatic
    fun d(tag: String, msg: String) {
        Log.d(tag, msg)
    }

    @JvmStatic
    fun e(tag: String, msg: String) {
        Log.e(tag, msg)
    }

    @JvmStatic
    fun info(tag: String, msg: String) {
        Log.i(tag, msg)
    }

    @JvmStatic
    fun error(tag: String, msg: String) {
        Log.e(tag, msg)
    }

    @JvmStatic
    fun error(tag: String, e: Throwable, msg: String) {
        Log.e(tag, msg, e)
    }
}
