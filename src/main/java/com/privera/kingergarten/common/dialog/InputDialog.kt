package com.privera.kingergarten.common.dialog

import android.app.AlertDialog
import android.content.Context
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

/** Asks for one line of text: a title, a label before the input, a cancel and a confirm button. */
class InputDialog(
    context: Context, title: String, label: String, text: String, cancel: String, confirm: String,
    callback: DialogCallbacks.InputCallback
) : AlertDialog(context) {

    init {
        val input = EditText(context).apply { setText(text) }
        setTitle(title)
        setView(LinearLayout(context).apply {
            addView(TextView(context).apply { this.text = label })
            addView(input, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f))
        })
        setButton(BUTTON_NEGATIVE, cancel) { _, _ -> callback.onCancel() }
        setButton(BUTTON_POSITIVE, confirm) { _, _ -> callback.onConfirm(input.text.toString()) }
    }
}
