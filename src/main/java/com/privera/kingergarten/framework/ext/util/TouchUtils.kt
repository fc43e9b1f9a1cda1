/*
 * Each check compares the touch's raw screen coordinates with a view's global visible rectangle.
 * The id helpers test and clear focus on the focused view by its id.
 */
package com.privera.kingergarten.framework.ext.util

import android.app.Activity
import android.graphics.Rect
import android.view.MotionEvent
import android.view.View
import android.widget.EditText

/**
 * Where a touch lands, for screens that hide the keyboard when a tap falls outside the inputs.
 */
object TouchUtils {
    private fun isTouchIn(view: View?, ev: MotionEvent): Boolean {
        // A null or hidden view never counts as touched.
        if (view == null || !view.isShown) return false
        val rect = Rect()
        view.getGlobalVisibleRect(rect)
        return rect.contains(ev.rawX.toInt(), ev.rawY.toInt())
    }

    @JvmStatic
    fun isTouchInViews(views: Array<out View?>, ev: MotionEvent) = views.any { isTouchIn(it, ev) }

    /**
     * True only for an EditText, so a focused button with a listed id gives false.
     */
    @JvmStatic
    fun isFocusInIds(focusView: View?, vararg ids: Int) = focusView is EditText && focusView.id in ids

    @JvmStatic
    fun isTouchInIds(activity: Activity, ids: IntArray, ev: MotionEvent) =
        ids.any { isTouchIn(activity.findViewById(it), ev) }

    @JvmStatic
    fun clearViewFocus(focusView: View?, vararg ids: Int) {
        if (focusView != null && focusView.id in ids) focusView.clearFocus()
    }
}
