package com.privera.kingergarten.framework.utils

import android.os.Handler
import android.os.Looper
import android.widget.Toast
import com.privera.kingergarten.common.base.AppContext

/**
 * Short toasts from anywhere in the app.
 */
object ToastUtils {
    /** Shows [msg] now on the main thread, or from another thread as soon as the main thread can. */
    @JvmStatic
    fun show(msg: String?) {
        if (Looper.myLooper() == Looper.getMainLooper()) Toast.makeText(AppContext.getContext(), msg, Toast.LENGTH_SHORT).show()
        else Handler(Looper.getMainLooper()).post { show(msg) }
    }
}
