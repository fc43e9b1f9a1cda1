/*
 * Forwards the four values unchanged to the service's editComment call and returns the resulting
 * ApiResponse carrying a CommentBean.
 */
package com.privera.kingergarten.home.viewmodel.request

import com.privera.kingergarten.home.HomeServiceFactory
import com.privera.kingergarten.home.bean.CommentBean
import com.privera.kingergarten.common.network.statecallback.ApiResponse

suspend fun addExpression(
    babyId: Int,
    dyId: String,
    userId: Int,
    expressionType: Int
): ApiResponse<CommentBean> = HomeServiceFactory.getService().editComment(babyId, dyId, userId, expressionType)
