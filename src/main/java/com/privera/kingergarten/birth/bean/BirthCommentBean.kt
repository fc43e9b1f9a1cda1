package com.privera.kingergarten.birth.bean

/** A comment on a recipe. */
data class BirthCommentBean(val id: Int, val recipeId: Int, val userId: Int, val content: String)
