package com.privera.kingergarten.common.dialog

import android.content.Context

/** A confirm dialog without a title; [cancelable] lets the back key close it. */
class ConfirmDialog2(
    context: Context, message: String, cancel: String, confirm: String, cancelable: Boolean,
    callback: DialogCallbacks.ConfirmCallback
) : ConfirmDialog(context, null, message, cancel, confirm, callback) {
    init {
        setCancelable(cancelable)
    }
}
