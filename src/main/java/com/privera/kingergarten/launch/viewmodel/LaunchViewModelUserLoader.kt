/*
 * Loads the current user's profile, choosing the relation or teacher endpoint by comparing a
 * build-time flavor string.
 */
package com.privera.kingergarten.launch.viewmodel

import com.privera.kingergarten.common.bean.UserInfo
import com.privera.kingergarten.launch.LaunchApiProvider
import com.privera.kingergarten.common.network.statecallback.ApiResponse
import com.privera.kingergaten.launch.LaunchBuildConfig

/**
 * 获取用户信息
 */
internal class LaunchViewModelUserLoader {
    internal suspend operator fun invoke(): ApiResponse<UserInfo> {
        // 应用类型在构建时固定为 "teacher"
        return when (LaunchBuildConfig.FLAVOR_TEACHER) {
            "relation" -> {
                // Only an exact "relation" value of the flavor constant reaches this endpoint.
                LaunchApiProvider.provide().getRelationUserInfo()
            }
            else -> {
                // Every other flavor value, including unexpected ones, falls through to the
                // teacher endpoint.
                LaunchApiProvider.provide().getTeacherUserInfo()
            }
        }
    }
}
