package com.privera.kingergarten.common.bean

import java.io.Serializable

/**
 * The signed-in user as the server describes them. loginType is "relation" for a parent,
 * "teacher" or "gardenLeader" for the school's staff; sex is "man" or "woman" and sexStr its label;
 * asyncArea holds the region codes of province, city and district.
 */
data class UserInfo(
    var id: Int? = null,
    var loginType: String? = null,
    var nickName: String? = null,
    var mobile: String? = null,
    var schoolId: Int? = null,
    var sex: String? = null,
    var sexStr: String? = null,
    var headImgUrl: String? = null,
    var asyncArea: List<Int>? = null,
    var haveChild: Boolean? = null,
    var haveChildStr: String? = null,
    var province: String? = null,
    var city: String? = null,
    var district: String? = null
) : Serializable
