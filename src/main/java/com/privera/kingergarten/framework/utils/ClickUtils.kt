package com.privera.kingergarten.framework.utils

import android.os.SystemClock

/**
 * Drops a second tap that comes too soon after the first.
 */
object ClickUtils {
    private const val MIN_INTERVAL_MS = 500L
    private var lastClickTime = -MIN_INTERVAL_MS

    @JvmStatic
    fun isFastClick(): Boolean {
        val now = SystemClock.elapsedRealtime()
        val fast = now - lastClickTime < MIN_INTERVAL_MS
        lastClickTime = now
        return fast
    }
}
