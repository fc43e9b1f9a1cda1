/*
 * Shows a two-row list, 编辑 and 删除, and closes before running the chosen action.
 */
package com.privera.kingergarten.campus.widget

import android.app.AlertDialog
import android.content.Context

/** Offers to edit or delete the long-pressed entry. */
class RecipeOperateDialog(context: Context, onEdit: () -> Unit, onDelete: () -> Unit) : AlertDialog(context) {
    init {
        setView(android.widget.ListView(context).apply {
            adapter = android.widget.ArrayAdapter(context, android.R.layout.simple_list_item_1, arrayOf("编辑", "删除"))
            setOnItemClickListener { _, _, position, _ ->
                dismiss()
                // Row 0 edits; any other row deletes.
                if (position == 0) onEdit() else onDelete()
            }
        })
    }
}
