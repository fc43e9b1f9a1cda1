/*
 * A text view that shows four lines when folded and any number when unfolded. A tap toggles the
 * state and reports the new state to the listener.
 */
package com.privera.kingergarten.campus.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView

/** A text that folds to a few lines; a tap unfolds or folds it. */
class CampusExpandTextView(context: Context, attrs: AttributeSet? = null) : TextView(context, attrs) {

    interface ExpandStatusListener {
        fun statusChange(isExpand: Boolean)
    }

    private var expand = false
    private var listener: ExpandStatusListener? = null

    init {
        setOnClickListener {
            // Changes the state first, so the listener receives the value after the toggle. A
            // direct call to setExpand does not notify the listener.
            setExpand(!expand)
            listener?.statusChange(expand)
        }
    }

    fun setExpand(expand: Boolean) {
        this.expand = expand
        // Int.MAX_VALUE removes the line limit; folded, the text is cut to FOLDED_LINES, which is
        // 4.
        maxLines = if (expand) Int.MAX_VALUE else FOLDED_LINES
    }

    fun setExpandStatusListener(listener: ExpandStatusListener?) {
        this.listener = listener
    }

    companion object {
        const val FOLDED_LINES = 4
    }
}
