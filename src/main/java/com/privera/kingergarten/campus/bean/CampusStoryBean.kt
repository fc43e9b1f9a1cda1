package com.privera.kingergarten.campus.bean

/** A piece of campus news with its counts and comments. */
data class CampusStoryBean(
    var id: Int = 0,
    var userId: Int? = null,
    var headUrl: String? = null,
    var name: String? = null,
    var createTime: String = "",
    var description: String = "",
    var picture: String = "",
    var ifLike: Boolean = false,
    var likeNum: Int = 0,
    var ifCollect: Boolean = false,
    var collectNum: Int = 0,
    var commentNum: Int = 0,
    var commentItem: MutableList<CommentItem> = mutableListOf(),
    var itemType: Int = 0,
    var isExpand: Boolean = false
)
