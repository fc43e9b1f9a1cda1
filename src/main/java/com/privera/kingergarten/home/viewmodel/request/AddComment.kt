package com.privera.kingergarten.home.viewmodel.request

import com.privera.kingergarten.home.HomeServiceFactory
import com.privera.kingergarten.home.bean.CommentBean
import okhttp3.RequestBody
import state.ApiResult

/**
 * Passes the caller-built body through unchanged and returns the service's ApiResult.
 */
suspend fun addComment(body: RequestBody): ApiResult<CommentBean> =
    HomeServiceFactory.getService().addComment(body)
