package com.privera.kingergarten.live.widget

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

/** Equal gaps of [spacing] pixels around the cells of a grid, as many columns as its layout has. */
class GridSpacingItemDecoration(private val spacing: Int = 16) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val spanCount = (parent.layoutManager as GridLayoutManager).spanCount
        val column = parent.getChildAdapterPosition(view) % spanCount
        outRect.left = spacing - column * spacing / spanCount
        outRect.right = (column + 1) * spacing / spanCount
        outRect.bottom = spacing
    }
}
