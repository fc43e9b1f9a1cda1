package com.privera.kingergarten.framework.utils

import android.widget.Toast
import com.privera.kingergarten.common.base.AppContext

/**
 * Short toasts from anywhere in the app.
 */
object ToastUtils {
    @JvmStatic
    fun show(msg: String?) {
        Toast.makeText(AppContext.getContext(), msg, Toast.LENGTH_SHORT).show()
    }
}
