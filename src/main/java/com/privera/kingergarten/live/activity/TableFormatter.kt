package com.privera.kingergarten.live.activity

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import com.privera.kingergarten.live.R
import smarttable.ICellBackgroundFormat
import smarttable.SmartTable

/** Shades every other row of the online-user table, so that rows are told apart. */
class TableFormatter(private val table: SmartTable<*>) : ICellBackgroundFormat {
    override fun drawBackground(canvas: Canvas, rect: Rect, row: Int, paint: Paint) {
        if (row % 2 == 1) {
            paint.color = table.context.getColor(R.color.live_table_stripe)
            paint.style = Paint.Style.FILL
            canvas.drawRect(rect, paint)
        }
    }
}
