package com.privera.kingergarten.campus.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.HorizontalScrollView
import androidx.recyclerview.widget.RecyclerView

/**
 * A list whose rows are swiped left to show their menu: each row is a HorizontalScrollView with
 * the content as wide as the list and the menu after it.
 */
class SwipeMenuRecyclerView(context: Context, attrs: AttributeSet?) : RecyclerView(context, attrs) {
    /** Swipes every open row back. */
    fun closeMenu() {
        for (i in 0 until childCount) (getChildAt(i) as? HorizontalScrollView)?.smoothScrollTo(0, 0)
    }
}
