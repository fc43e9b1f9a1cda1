package com.privera.kingergarten.home.bean

/** A comment on a baby's dynamic, with the commenter's expression. */
data class CommentBean(
    val id: Int,
    val babyId: Int,
    val dyId: String,
    val userId: Int,
    val content: String?,
    val expressionType: Int?
)
