package com.privera.kingergarten.campus.bean

import android.view.View

/**
 * Which comment box or comment a result is about: the row, the comment's place in it, its level,
 * and the comment's id.
 */
data class CommentConfig(
    val adapterPosition: Int,
    val commentPosition: Int = -1,
    val level: Int = 0,
    val commentId: Int = -1,
    val visibility: Int = View.VISIBLE
)
