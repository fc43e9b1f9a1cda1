/*
 * Builds a dialog with a name field, a description field and a picture button, using the given
 * values as the starting content. The picture defaults to pictureUrl and is replaced by whatever
 * selectPicture returns. Saving hands the two texts and the current picture to the callback, while
 * cancelling calls nothing.
 */
package com.privera.kingergarten.campus.widget

import android.app.AlertDialog
import android.content.Context
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import androidx.activity.ComponentActivity
import com.privera.kingergarten.common.base.ext.selectPicture

/**
 * Adds or edits a dish: its name, its description and a picture; the picture stays [pictureUrl]
 * unless another is picked from the album.
 */
class FoodEditDialog(
    context: Context, name: String, description: String, pictureUrl: String, isAdd: Boolean, callback: FoodEditCallback
) : AlertDialog(context) {

    interface FoodEditCallback {
        fun onConfirm(textName: String, textContent: String, pictureUrl: String?)
    }

    init {
        // Captured by the picker's lambda and read again on save, so the most recent pick wins.
        var chosen = pictureUrl
        val nameInput = EditText(context).apply { hint = "菜名"; setText(name) }
        val textInput = EditText(context).apply { hint = "介绍"; setText(description) }
        val pick = Button(context).apply { text = "选择图片" }
        // Requires the context to be a ComponentActivity; any other context fails the cast when
        // the button is tapped.
        pick.setOnClickListener { selectPicture(context as ComponentActivity) { chosen = it; pick.text = "已选图片" } }
        setTitle(if (isAdd) "新增菜谱" else "编辑菜谱")
        setView(LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(nameInput)
            addView(textInput)
            addView(pick)
        })
        // The empty listener still gives a cancel button, which closes the dialog without calling
        // the callback.
        setButton(BUTTON_NEGATIVE, "取消") { _, _ -> }
        // Reads the fields only at the moment save is pressed, so later edits to them are
        // included.
        setButton(BUTTON_POSITIVE, "保存") { _, _ -> callback.onConfirm(nameInput.text.toString(), textInput.text.toString(), chosen) }
    }
}
