package com.privera.kingergarten.common.bean

/** A class of the school. */
data class ClassInfo(val id: Int, val name: String)
