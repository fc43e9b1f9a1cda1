package com.privera.kingergarten.common.dialog

import android.app.Activity

/**
 * Asks whether the app may go online: the confirm button allows, the cancel button refuses.
 */
class NetworkPermissionDialog(
    activity: Activity,
    title: String,
    message: String,
    cancel: String,
    confirm: String,
    callback: DialogCallbacks.ConfirmCallback
) : PrivacyDialog(activity, title, message, confirm, cancel, object : PrivacyDialogListener {
    override fun onDisagree() = callback.onCancel()
    override fun onAgree() = callback.onConfirm()
})
