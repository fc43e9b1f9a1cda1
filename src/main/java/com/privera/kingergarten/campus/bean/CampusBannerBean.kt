package com.privera.kingergarten.campus.bean

/** A slideshow picture of a school; jumpUrl is where tapping it leads. */
data class CampusBannerBean(
    var createTime: String? = null,
    var id: Int = 0,
    var jumpUrl: String? = null,
    var schoolId: Int? = null,
    var title: String? = null,
    var url: String? = null
)
