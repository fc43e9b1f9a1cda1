package com.privera.kingergarten.campus.bean

/** A comment on a piece of campus news. */
data class CommentItem(var id: Int = 0, var userId: Int? = null, var commentContent: String = "")
