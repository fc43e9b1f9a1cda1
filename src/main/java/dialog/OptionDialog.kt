package dialog

import android.app.AlertDialog
import android.content.Context

/** Offers two options under a title, the current one checked; a tap chooses and closes. */
class OptionDialog(
    context: Context, title: String, option1: String, option2: String, selected: String,
    onSelect: (String) -> Unit
) : AlertDialog(context) {
    init {
        val options = arrayOf(option1, option2)
        setTitle(title)
        setView(android.widget.ListView(context).apply {
            choiceMode = android.widget.ListView.CHOICE_MODE_SINGLE
            adapter = android.widget.ArrayAdapter(context, android.R.layout.simple_list_item_single_choice, options)
            setItemChecked(options.indexOf(selected), true)
            setOnItemClickListener { _, _, position, _ ->
                dismiss()
                onSelect(options[position])
            }
        })
    }
}
