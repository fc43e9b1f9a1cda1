/*
 * Sets the status bar colour and reads the platform's status bar height in pixels.
 */
package com.privera.kingergarten.framework.utils.statusbar

import android.app.Activity

/**
 * Status bar colour and height.
 */
object StatusBarUtils {
    @JvmStatic
    fun setColor(activity: Activity, color: Int) {
        activity.window.statusBarColor = color
    }

    @JvmStatic
    fun getStatusBarHeight(activity: Activity): Int {
        val id = activity.resources.getIdentifier("status_bar_height", "dimen", "android")
        // getIdentifier returns 0 when no such dimension exists, and the height is then 0.
        return if (id > 0) activity.resources.getDimensionPixelSize(id) else 0
    }
}
