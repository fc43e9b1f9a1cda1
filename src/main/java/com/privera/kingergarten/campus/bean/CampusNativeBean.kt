package com.privera.kingergarten.campus.bean

/** A native entry of the campus page; nothing fills it yet. */
class CampusNativeBean
