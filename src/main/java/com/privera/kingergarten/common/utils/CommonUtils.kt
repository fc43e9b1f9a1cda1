/*
 * Builds and starts a float ObjectAnimator in one call.
 */
package com.privera.kingergarten.common.utils

import android.animation.ObjectAnimator
import android.animation.TimeInterpolator
import android.view.View

object CommonUtils {
    /** Animates [property] of [view] through [values]. */
    @JvmStatic
    fun startAnimator(view: View, property: String, values: FloatArray, duration: Long, interpolator: TimeInterpolator) {
        // The property is found by name on the view, such as "alpha"; floatArrayOf(0f, 1f) would
        // fade it in.
        ObjectAnimator.ofFloat(view, property, *values).apply {
            this.duration = duration
            this.interpolator = interpolator
        }.start()
    }
}
