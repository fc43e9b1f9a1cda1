package com.privera.kingergarten.common.dialog

import android.app.AlertDialog
import android.content.Context

/** Confirm dialogs: a message, a cancel and a confirm button. */
class DialogHelper private constructor() {

    fun showConfirm(context: Context, message: String, cancelText: String, confirmText: String,
                    callback: DialogCallbacks.ConfirmCallback) =
        showTitleConfirm(context, null, message, cancelText, confirmText, callback)

    fun showTitleConfirm(context: Context, title: String?, message: String, cancelText: String, confirmText: String,
                         callback: DialogCallbacks.ConfirmCallback) {
        AlertDialog.Builder(context)
            .setTitle(title)
            .setMessage(message)
            .setNegativeButton(cancelText) { _, _ -> callback.onCancel() }
            .setPositiveButton(confirmText) { _, _ -> callback.onConfirm() }
            .show()
    }

    companion object {
        private val instance = DialogHelper()

        @JvmStatic
        fun getInstance() = instance
    }
}
