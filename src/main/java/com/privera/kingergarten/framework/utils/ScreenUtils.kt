/*
 * Width and height come from the resources' DisplayMetrics, and the real sizes from the window
 * manager's maximum window metrics, an API available from Android 11. dp2px adds 0.5 before
 * truncating, so 10 dp at density 2.75 gives 27.5 + 0.5 = 28 pixels.
 */
package com.privera.kingergarten.framework.utils

import android.app.Activity
import android.content.Context
import android.util.DisplayMetrics

/**
 * Screen sizes in pixels.
 */
object ScreenUtils {
    @JvmStatic
    fun getDisplayMetrics(context: Context): DisplayMetrics = context.resources.displayMetrics

    @JvmStatic
    fun getScreenWidth(context: Context) = getDisplayMetrics(context).widthPixels

    @JvmStatic
    fun getScreenHeight(context: Context) = getDisplayMetrics(context).heightPixels

    /** The whole display, system bars included. */
    @JvmStatic
    fun getRealScreenWidth(activity: Activity) = activity.windowManager.maximumWindowMetrics.bounds.width()

    @JvmStatic
    fun getRealScreenHeight(activity: Activity) = activity.windowManager.maximumWindowMetrics.bounds.height()

    /** [dp] density-independent pixels in pixels, rounded. */
    @JvmStatic
    fun dp2px(context: Context, dp: Float): Int = (dp * getDisplayMetrics(context).density + 0.5f).toInt()
}
