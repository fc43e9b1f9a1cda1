/*
 * Asks the server whether an update exists for the given app version, sending it to the relation
 * or teacher version endpoint according to the build flavor string.
 */
package com.privera.kingergarten.launch.viewmodel

import com.privera.kingergarten.common.bean.UpdateBean
import com.privera.kingergarten.launch.LaunchApiProvider
import com.privera.kingergarten.common.network.statecallback.ApiResponse
import com.privera.kingergaten.launch.LaunchBuildConfig

/**
 * The appVersion value is fixed when the checker is constructed and is sent on every check.
 */
internal class MainViewModelUpdateChecker(private val appVersion: String) {
    internal suspend operator fun invoke(): ApiResponse<UpdateBean> {
        // 应用类型在构建时固定为 "teacher"
        return when (LaunchBuildConfig.FLAVOR_TEACHER) {
            "relation" -> {
                LaunchApiProvider.provide().getRelationVersion(appVersion)
            }
            else -> {
                LaunchApiProvider.provide().getTeacherVersion(appVersion)
            }
        }
    }
}
