package com.privera.kingergarten.framework.ext

import android.app.Activity
import android.app.ProgressDialog
import androidx.fragment.app.FragmentActivity
import com.privera.kingergarten.framework.base.viewmodel.BaseViewModel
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

/**
 * Shows each view model's [BaseViewModel.loadingMessage] in a loading dialog while its request
 * runs, and closes the dialog when the request ends.
 */
fun FragmentActivity.addLoadingObserve(vararg viewModels: BaseViewModel) {
    val dialog by lazy { ProgressDialog(this).apply { setCancelable(false) } }
    viewModels.forEach { viewModel ->
        viewModel.loadingMessage.observe(this) { if (it == null) dialog.dismiss() else dialog.apply { setMessage(it) }.show() }
    }
}
