/*
 * Builds a dialog for an urgent message with a title field and a content field. It checks that
 * both are filled before closing, then passes the trimmed texts to onPublish.
 */
package com.privera.kingergarten.campus.widget

import android.app.AlertDialog
import android.content.Context
import android.widget.EditText
import android.widget.LinearLayout
import com.privera.kingergarten.framework.utils.ToastUtils

/** Takes an urgent message's title and text, both needed, and hands them to [onPublish]. */
class MessageDialog(context: Context, onPublish: (String, String) -> Unit) : AlertDialog(context) {
    init {
        val title = EditText(context).apply { hint = "标题" }
        val content = EditText(context).apply { hint = "内容" }
        setTitle("发布消息")
        setView(LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(title)
            addView(content)
        })
        setButton(BUTTON_NEGATIVE, "取消") { _, _ -> }
        // Placeholder only. A normal AlertDialog button closes the dialog on any tap, so the real
        // check is attached after show.
        setButton(BUTTON_POSITIVE, "发布") { _, _ -> }
        // getButton gives the button only once the dialog is showing, hence the show listener.
        setOnShowListener {
            // checked before closing, so a missing field keeps the dialog open
            getButton(BUTTON_POSITIVE).setOnClickListener {
                when {
                    // Blank means empty or whitespace only. The title is checked first, so only
                    // one toast appears when both fields are empty.
                    title.text.isBlank() -> ToastUtils.show("请输入标题")
                    content.text.isBlank() -> ToastUtils.show("请输入内容")
                    else -> {
                        // Closes the dialog before publishing; a title of "  Hi " arrives as "Hi".
                        dismiss()
                        onPublish(title.text.toString().trim(), content.text.toString().trim())
                    }
                }
            }
        }
    }
}
