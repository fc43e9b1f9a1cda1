package com.privera.kingergarten.common.dialog

import android.app.Dialog
import android.content.Context

/** The base of the app's own dialogs, and the callbacks that dialogs report to. */
open class DialogCallbacks(protected val mContext: Context) : Dialog(mContext) {
    interface ConfirmCallback {
        fun onConfirm()
        fun onCancel()
    }

    interface InputCallback {
        fun onConfirm(text: String)
        fun onCancel()
    }
}
