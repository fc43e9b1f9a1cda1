/*
 * Forwards a like request body to the shared birth API and returns its response unchanged.
 */
package com.privera.kingergarten.birth.viewmodel.request

import com.privera.kingergarten.birth.BirthApiFactory
import com.privera.kingergarten.common.network.statecallback.ApiResponse
import okhttp3.RequestBody

internal suspend fun likeRecipe(body: RequestBody): ApiResponse<String> {
    return BirthApiFactory.api.likeRecipe(body)
}
