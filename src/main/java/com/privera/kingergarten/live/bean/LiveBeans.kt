package com.privera.kingergarten.live.bean

/**
 * A camera of the school: its play id and the day's two play windows, morning (zao) and
 * afternoon (wu), as HH:mm.
 */
data class MonitorBean(
    val id: Int = 0,
    val name: String = "",
    val liveId: String = "",
    val zaoOpen: String = "",
    val zaoClose: String = "",
    val wuOpen: String = "",
    val wuClose: String = ""
)

/** Someone watching the school's cameras now, and since when. */
data class OnlineUserBean(val nickName: String = "", val loginTime: String = "")
