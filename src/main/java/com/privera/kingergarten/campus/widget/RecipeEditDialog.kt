/*
 * Builds a dialog that adds or edits a recipe category with a name field and a picture picker.
 * Save passes the name and the chosen picture path to onConfirm.
 */
package com.privera.kingergarten.campus.widget

import android.app.AlertDialog
import android.content.Context
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import androidx.activity.ComponentActivity
import com.privera.kingergarten.common.base.ext.selectPicture

/** Adds or edits a week-recipe category: its name and a picture picked from the album. */
class RecipeEditDialog(context: Context, name: String, picture: String, isAdd: Boolean, onConfirm: (String, String) -> Unit) :
    AlertDialog(context) {
    init {
        // Starts as the existing picture, so saving without picking keeps it; each pick replaces
        // it.
        var chosen = picture
        val nameInput = EditText(context).apply { hint = "食谱名称"; setText(name) }
        val pick = Button(context).apply { text = "选择图片" }
        // The cast requires the context to be a ComponentActivity; any other context throws on
        // tap.
        pick.setOnClickListener { selectPicture(context as ComponentActivity) { chosen = it; pick.text = "已选图片" } }
        setTitle(if (isAdd) "新增食谱" else "编辑食谱")
        setView(LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(nameInput)
            addView(pick)
        })
        setButton(BUTTON_NEGATIVE, "取消") { _, _ -> }
        setButton(BUTTON_POSITIVE, "保存") { _, _ -> onConfirm(nameInput.text.toString(), chosen) }
    }
}
