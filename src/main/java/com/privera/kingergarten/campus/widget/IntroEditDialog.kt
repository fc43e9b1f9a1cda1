/*
 * Builds a dialog that edits a school introduction. Two text fields come prefilled with introText
 * and description, and a line shows how many pictures exist now. A PhotoLayout row collects newly
 * picked album pictures. Save passes only the two texts to onConfirm, while the picked paths stay
 * in photoLayout.data.
 */
package com.privera.kingergarten.campus.widget

import android.app.AlertDialog
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.ComponentActivity
import com.privera.kingergarten.common.base.ext.selectPicture

/**
 * Edits a school introduction: its title, its text and the slideshow pictures picked anew from
 * the album ([photoLayout]); [shown] are the pictures it has now.
 */
class IntroEditDialog(
    activity: ComponentActivity, title: String, introText: String, description: String, shown: List<String>,
    onConfirm: (String, String) -> Unit
) : AlertDialog(activity) {

    /** The pictures picked in this dialog. */
    class PhotoLayout(activity: ComponentActivity) : LinearLayout(activity) {
        /**
         * Paths of the pictures picked here, in pick order. Picking the same picture twice adds
         * two entries, since each pick is a new temp copy.
         */
        val data = mutableListOf<String>()
        private val count = TextView(activity)

        init {
            orientation = HORIZONTAL
            addView(Button(activity).apply {
                text = "添加图片"
                // Each pick appends one path and rewrites the label, so after three picks it reads
                // 已选 3 张.
                setOnClickListener { selectPicture(activity) { data += it; count.text = "已选 ${data.size} 张" } }
            })
            addView(count)
        }
    }

    /**
     * Public, so the picked paths can be read from outside after the dialog closes.
     */
    val photoLayout = PhotoLayout(activity)

    init {
        val titleInput = EditText(activity).apply { hint = "简介标题"; setText(introText) }
        val textInput = EditText(activity).apply { hint = "简介内容"; setText(description) }
        setTitle(title)
        setView(LinearLayout(activity).apply {
            orientation = LinearLayout.VERTICAL
            addView(titleInput)
            addView(textInput)
            // Counts only the existing pictures in shown; new picks are counted by photoLayout's
            // own label.
            addView(TextView(activity).apply { text = "现有图片 ${shown.size} 张" })
            addView(photoLayout)
        })
        setButton(BUTTON_NEGATIVE, "取消") { _, _ -> }
        // The title field's text comes first, then the body text. AlertDialog closes itself after
        // this runs.
        setButton(BUTTON_POSITIVE, "保存") { _, _ -> onConfirm(titleInput.text.toString(), textInput.text.toString()) }
    }
}
