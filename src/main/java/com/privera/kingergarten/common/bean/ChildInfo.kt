package com.privera.kingergarten.common.bean

import java.io.Serializable

/** A child linked to a parent account. */
data class ChildInfo(
    var studentId: Int = 0,
    var name: String? = null,
    var payVip: Boolean = false,
    var schoolId: Int? = null,
    var classAndGradeId: Int? = null
) : Serializable
