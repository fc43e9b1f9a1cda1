package com.privera.kingergarten.framework.base.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * The base of the app's view models. [loadingMessage] asks the screen for a loading dialog with
 * that text; null closes it.
 */
open class BaseViewModel : ViewModel() {
    val loadingMessage = MutableLiveData<String?>()
}
