package com.privera.kingergarten.common.bean

import java.io.Serializable

/**
 * The signed-in user as the server describes them. loginType is "relation" for a parent,
 * "teacher" or "gardenLeader" for the school's staff.
 */
data class UserInfo(
    var id: Int? = null,
    var loginType: String? = null,
    var nickName: String? = null,
    var mobile: String? = null,
    var schoolId: Int? = null
) : Serializable
