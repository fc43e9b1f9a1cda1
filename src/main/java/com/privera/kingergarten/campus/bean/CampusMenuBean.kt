package com.privera.kingergarten.campus.bean

import androidx.annotation.DrawableRes

/** An entry of the campus service menu and the kingergarten:// link it opens. */
data class CampusMenuBean(val id: Int, val title: String, @DrawableRes val icon: Int, val link: String)
