/*
 * Fills a vertical list with one text row per comment. setData rebuilds the rows each time it is
 * called. Each row's tap and long-press handlers report that row's index to whichever listener is
 * registered when the event fires.
 */
package com.privera.kingergarten.campus.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import com.privera.kingergarten.campus.bean.CommentItem

/** A news row's comments, one line each; a tap or a long press reports the comment's place. */
class CampusCommentListView(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    interface OnItemClickListener {
        fun onItemClick(position: Int)
    }

    interface OnItemLongClickListener {
        fun onItemLongClick(position: Int)
    }

    private var onItemClick: OnItemClickListener? = null
    private var onItemLongClick: OnItemLongClickListener? = null

    init {
        orientation = VERTICAL
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        onItemClick = listener
    }

    fun setOnItemLongClickListener(listener: OnItemLongClickListener) {
        onItemLongClick = listener
    }

    fun setData(comments: MutableList<CommentItem>) {
        // Clears the old rows so that repeated calls replace the comments rather than adding to
        // them.
        removeAllViews()
        comments.forEachIndexed { position, comment ->
            addView(TextView(context).apply {
                text = comment.commentContent
                setPadding(0, 4, 0, 4)
                // The index is fixed when the row is built. The listener is looked up at tap time,
                // so one set after setData still receives the event.
                setOnClickListener { onItemClick?.onItemClick(position) }
                setOnLongClickListener {
                    onItemLongClick?.onItemLongClick(position)
                    // Returning true consumes the long press, so the plain click handler does not
                    // fire as well.
                    true
                }
            })
        }
    }
}
