package text

import android.widget.EditText

object EditTextUtils {
    /** The typed text without surrounding blank space. */
    @JvmStatic
    fun getText(editText: EditText): String = editText.text.toString().trim()
}
