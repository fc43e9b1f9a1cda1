/*
 * Runs the version check and posts its ResultState to updateResult, which MainActivity observes to
 * offer an update.
 */
package com.privera.kingergarten.launch.viewmodel

import androidx.lifecycle.MutableLiveData
import com.privera.kingergarten.common.bean.UpdateBean
import com.privera.kingergarten.framework.base.viewmodel.BaseViewModel
import com.privera.kingergarten.framework.ext.launchRequest
import state.ResultState

/** The main page's requests: the latest published version. */
class MainViewModel : BaseViewModel() {
    val updateResult = MutableLiveData<ResultState<UpdateBean>>()

    /**
     * Each call passes the caller's version name to a new checker.
     */
    fun checkUpdate(appVersion: String) = launchRequest({ MainViewModelUpdateChecker(appVersion)() }, updateResult)
}
