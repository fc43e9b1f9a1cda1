package com.privera.kingergarten.framework.ext

import android.app.Activity
import exception.ApiException
import state.ResultState

/**
 * Hands a request's outcome to [onSuccess] with its data or to [onError] with the failure, and a
 * running request to [onLoading].
 */
fun <T> Activity.parseState(
    resultState: ResultState<T>,
    onSuccess: (T) -> Unit,
    onError: ((ApiException) -> Unit)? = null,
    onLoading: (() -> Unit)? = null
) {
    when (resultState) {
        is ResultState.Success -> onSuccess(resultState.data)
        is ResultState.Error -> onError?.invoke(resultState.error)
        is ResultState.Loading -> onLoading?.invoke()
    }
}
