/*
 * Fetches the children linked to the current user with one call to the launch API.
 */
package com.privera.kingergarten.launch.viewmodel

import com.privera.kingergarten.common.bean.ChildInfo
import com.privera.kingergarten.launch.LaunchApiProvider
import com.privera.kingergarten.common.network.statecallback.ApiResponse

/**
 * 获取当前用户关联的儿童列表
 */
internal class LaunchViewModelChildrenLoader {
    /**
     * Invoked as loader() inside a coroutine; the ApiResponse is returned as the API gives it.
     */
    internal suspend operator fun invoke(): ApiResponse<List<ChildInfo>> {
        return LaunchApiProvider.provide().getRelationChildren()
    }
}
