package com.privera.kingergarten.common.dialog

import android.app.AlertDialog
import android.content.Context

/** A confirm dialog: a message, a cancel and a confirm button; [cancelable] lets back close it. */
class ConfirmDialog2(
    context: Context, message: String, cancel: String, confirm: String, cancelable: Boolean,
    callback: DialogCallbacks.ConfirmCallback
) : AlertDialog(context) {
    init {
        setMessage(message)
        setCancelable(cancelable)
        setButton(BUTTON_NEGATIVE, cancel) { _, _ -> callback.onCancel() }
        setButton(BUTTON_POSITIVE, confirm) { _, _ -> callback.onConfirm() }
    }
}
