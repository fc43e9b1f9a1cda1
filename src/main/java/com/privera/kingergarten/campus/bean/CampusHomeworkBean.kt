package com.privera.kingergarten.campus.bean

import java.io.Serializable

/** A homework of a subject, for a class; picture holds its pictures' addresses joined by ",". */
data class CampusHomeworkBean(
    var id: Int = 0,
    var schoolHomeworkTypeId: Int = 0,
    var title: String = "",
    var description: String = "",
    var createName: String = "",
    var classAndGradeId: Int = 0,
    var classAndGradeName: String = "",
    var picture: String? = null,
    var createTime: String? = null
) : Serializable
