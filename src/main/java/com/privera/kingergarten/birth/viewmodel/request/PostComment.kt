/*
 * Posts a comment body through the shared birth API and returns the ApiResponse carrying its
 * BirthCommentBean unchanged.
 */
package com.privera.kingergarten.birth.viewmodel.request

import com.privera.kingergarten.birth.BirthApiFactory
import com.privera.kingergarten.birth.bean.BirthCommentBean
import com.privera.kingergarten.common.network.statecallback.ApiResponse
import okhttp3.RequestBody

internal suspend fun postComment(body: RequestBody): ApiResponse<BirthCommentBean> {
    return BirthApiFactory.api.addComment(body)
}
