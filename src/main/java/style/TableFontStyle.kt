package style

import android.content.Context
import android.graphics.Paint
import android.graphics.Typeface
import smarttable.FontStyle

/** A table font: size in sp, colour and typeface. */
class TableFontStyle(context: Context, sp: Int, color: Int, private val typeface: Typeface) : FontStyle(context, sp, color) {
    override fun fillPaint(paint: Paint) {
        super.fillPaint(paint)
        paint.typeface = typeface
    }
}
