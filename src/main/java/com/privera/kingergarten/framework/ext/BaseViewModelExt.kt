package com.privera.kingergarten.framework.ext

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.privera.kingergarten.common.network.statecallback.ApiResponse
import com.privera.kingergarten.framework.base.viewmodel.BaseViewModel
import exception.ApiException
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import state.ResultState

/**
 * Runs [block] and posts its outcome to [resultState]: Success with the data when the server
 * says so, Error with the server's code and message when it refuses, Error with
 * [ApiException.of] when the call throws. With [showLoading] the screen shows [loadingMessage]
 * meanwhile.
 */
fun <T> BaseViewModel.launchRequest(
    block: suspend () -> ApiResponse<T>?,
    resultState: MutableLiveData<ResultState<T>>,
    showLoading: Boolean = false,
    loadingMessage: String = "请求网络中..."
): Job = launchRequest(block, { resultState.value = ResultState.Success(it) },
    { resultState.value = ResultState.Error(it) }, showLoading, loadingMessage)

/**
 * The same request, handing the data to [success] or the error to [error].
 */
fun <T> BaseViewModel.launchRequest(
    block: suspend () -> ApiResponse<T>?,
    success: (T) -> Unit,
    error: (ApiException) -> Unit = {},
    showLoading: Boolean = false,
    loadingMessage: String = "请求网络中..."
): Job = viewModelScope.launch {
    if (showLoading) this@launchRequest.loadingMessage.value = loadingMessage
    val outcome = try {
        val response = block() ?: throw ApiException(ApiException.CODE_NETWORK, "empty response")
        if (response.isSuccess) Result.success(response.data)
        else Result.failure(ApiException(response.statusCode, response.message))
    } catch (e: Exception) {
        Result.failure(ApiException.of(e))
    }
    if (showLoading) this@launchRequest.loadingMessage.value = null
    outcome.fold(success) { error(it as ApiException) }
}
