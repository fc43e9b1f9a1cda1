package com.privera.kingergarten.common.dialog

import android.app.AlertDialog
import android.content.Context

/** A confirm dialog: a title if given, a message, a cancel and a confirm button. */
open class ConfirmDialog(
    context: Context, title: String?, message: String, cancel: String, confirm: String,
    callback: DialogCallbacks.ConfirmCallback
) : AlertDialog(context) {
    init {
        setTitle(title)
        setMessage(message)
        setButton(BUTTON_NEGATIVE, cancel) { _, _ -> callback.onCancel() }
        setButton(BUTTON_POSITIVE, confirm) { _, _ -> callback.onConfirm() }
    }
}
