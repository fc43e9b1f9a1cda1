package com.privera.kingergarten.common.utils

import android.graphics.Bitmap

object BitmapUtils {
    interface BitmapCallback {
        fun onResult(bitmap: Bitmap)
    }

    /** Hands over a copy of [bitmap] in ARGB_8888, ready to be written as a JPEG file. */
    @JvmStatic
    fun process(bitmap: Bitmap, callback: BitmapCallback) {
        callback.onResult(bitmap.copy(Bitmap.Config.ARGB_8888, false))
    }
}
