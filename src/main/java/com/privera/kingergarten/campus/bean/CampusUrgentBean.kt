package com.privera.kingergarten.campus.bean

/** An urgent message: type 1 is normal, 2 an emergency. */
data class CampusUrgentBean(
    val id: Int = 0,
    val title: String = "",
    val description: String = "",
    val type: Int = 1,
    val createTime: String? = null
)
