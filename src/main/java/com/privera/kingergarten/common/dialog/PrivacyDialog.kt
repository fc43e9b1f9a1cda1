package com.privera.kingergarten.common.dialog

import android.app.Activity
import android.app.AlertDialog
import android.text.method.LinkMovementMethod
import android.widget.TextView

/**
 * A title, a message whose links can be tapped, and an agree and a disagree button; only the
 * buttons close it.
 */
open class PrivacyDialog(
    activity: Activity,
    title: String,
    message: CharSequence,
    confirm: String,
    cancel: String,
    listener: PrivacyDialogListener
) : AlertDialog(activity) {

    interface PrivacyDialogListener {
        fun onDisagree()
        fun onAgree()
    }

    init {
        setTitle(title)
        val padding = (20 * activity.resources.displayMetrics.density).toInt()
        setView(TextView(activity).apply {
            text = message
            movementMethod = LinkMovementMethod.getInstance()
            setPadding(padding, padding, padding, 0)
        })
        setButton(BUTTON_POSITIVE, confirm) { _, _ -> listener.onAgree() }
        setButton(BUTTON_NEGATIVE, cancel) { _, _ -> listener.onDisagree() }
        setCancelable(false)
    }
}
