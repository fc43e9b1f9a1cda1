package format

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import smarttable.IBackgroundFormat

/** Fills a table's title row with [color]. */
class ColorBackgroundFormat(private val color: Int) : IBackgroundFormat {
    override fun drawBackground(canvas: Canvas, rect: Rect, paint: Paint) {
        paint.color = color
        paint.style = Paint.Style.FILL
        canvas.drawRect(rect, paint)
    }
}
