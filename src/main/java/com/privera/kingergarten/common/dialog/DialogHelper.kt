/*
 * Shows confirm dialogs through a single shared instance.
 */
package com.privera.kingergarten.common.dialog

import android.content.Context

/** Confirm dialogs: a message, a cancel and a confirm button. */
class DialogHelper private constructor() {

    /**
     * Passes a null title, so the dialog shows no title.
     */
    fun showConfirm(context: Context, message: String, cancelText: String, confirmText: String,
                    callback: DialogCallbacks.ConfirmCallback) =
        showTitleConfirm(context, null, message, cancelText, confirmText, callback)

    fun showTitleConfirm(context: Context, title: String?, message: String, cancelText: String, confirmText: String,
                         callback: DialogCallbacks.ConfirmCallback) {
        ConfirmDialog(context, title, message, cancelText, confirmText, callback).show()
    }

    companion object {
        /**
         * The only instance, since the constructor is private.
         */
        private val instance = DialogHelper()

        @JvmStatic
        fun getInstance() = instance
    }
}
