package com.privera.kingergarten.campus.bean

/** A school's introduction: title, text, and the slideshow pictures' addresses joined by ",". */
data class IntroductionBean(
    val id: Int? = null,
    val schoolId: Int? = null,
    val title: String = "",
    val description: String = "",
    val slideshow: String = "",
    val createTime: String? = null
)
