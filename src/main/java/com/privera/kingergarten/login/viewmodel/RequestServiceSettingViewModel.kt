/*
 * Sends the settings screen's logout, account deactivation and version-check requests through
 * launchRequest, each with a loading indicator, and exposes each outcome as ResultState LiveData.
 * The three calls share no state, so they can run in any order.
 */
package com.privera.kingergarten.login.viewmodel

import androidx.lifecycle.MutableLiveData
import com.privera.kingergarten.common.bean.UpdateBean
import com.privera.kingergarten.framework.base.viewmodel.BaseViewModel
import com.privera.kingergarten.framework.ext.launchRequest
import com.privera.kingergarten.login.LoginApiProvider
import state.ResultState

/**
 * Description:设置页面发送请求
 */
class RequestServiceSettingViewModel : BaseViewModel() {

    /**
     * Each request below posts into its own LiveData, so the screen can tell logout, account
     * deactivation and update checks apart.
     */
    var logoutResult = MutableLiveData<ResultState<String>>()

    /**
     * Receives the UpdateBean returned for the version passed to checkUpdate.
     */
    val updateResult = MutableLiveData<ResultState<UpdateBean>>()

    val deactivateResult = MutableLiveData<ResultState<String>>()

    /**
     * The loading text is shown only while this call runs; the other two requests pass an empty
     * message.
     */
    fun logout(){
        launchRequest(
            block = {
                LoginApiProvider.getApi().logout()
            },
            resultState = logoutResult,
            showLoading = true,
            loadingMessage = "退出登录...",
        )
    }


    /**
     * Calls the API's logoutUser endpoint rather than logout, and reports into deactivateResult.
     */
    fun deactivateAccount(){
        launchRequest(
            block = {
                LoginApiProvider.getApi().logoutUser()
            },
            resultState = deactivateResult,
            showLoading = true,
            loadingMessage = "",
        )
    }

    /**
     * appVersion is forwarded unchanged to checkVersion.
     */
    fun checkUpdate(appVersion: String) {
        launchRequest(
            block = {
                LoginApiProvider.getApi().checkVersion(appVersion)
            },
            resultState = updateResult,
            showLoading = true,
            loadingMessage = "",
        )
    }
}
