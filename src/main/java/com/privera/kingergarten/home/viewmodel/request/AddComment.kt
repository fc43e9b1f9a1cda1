package com.privera.kingergarten.home.viewmodel.request

import com.privera.kingergarten.home.HomeServiceFactory
import com.privera.kingergarten.home.bean.CommentBean
import okhttp3.RequestBody
import com.privera.kingergarten.common.network.statecallback.ApiResponse

/**
 * Passes the caller-built body through unchanged and returns the service's ApiResponse.
 */
suspend fun addComment(body: RequestBody): ApiResponse<CommentBean> =
    HomeServiceFactory.getService().addComment(body)
