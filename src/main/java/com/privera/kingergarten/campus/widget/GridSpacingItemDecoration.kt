package com.privera.kingergarten.campus.widget

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** Equal gaps of [spacing] pixels around the cells of a grid with [spanCount] columns. */
class GridSpacingItemDecoration(private val spanCount: Int, private val spacing: Int = 20) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val column = parent.getChildAdapterPosition(view) % spanCount
        outRect.left = spacing - column * spacing / spanCount
        outRect.right = (column + 1) * spacing / spanCount
        outRect.bottom = spacing
    }
}
