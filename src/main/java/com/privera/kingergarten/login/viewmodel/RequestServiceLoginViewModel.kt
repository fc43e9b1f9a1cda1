/*
 * Handles login, logout and the province lookup, each by wrapping an API call in launchRequest and
 * sending the result to its own LiveData. Login is two steps in one request: loginAndFetchUser
 * stores the returned token in UserSession and then fetches the user profile. As a result,
 * userInfoResult receives the profile rather than the login reply.
 */
package com.privera.kingergarten.login.viewmodel

import androidx.lifecycle.MutableLiveData
import com.privera.kingergarten.common.CommonApiProvider
import com.privera.kingergarten.common.bean.UserInfo
import com.privera.kingergarten.common.network.statecallback.ApiResponse
import com.privera.kingergarten.common.view.citychoose.bean.ProvinceBean
import com.privera.kingergarten.framework.base.viewmodel.BaseViewModel
import com.privera.kingergarten.framework.ext.launchRequest
import com.privera.kingergarten.login.LoginApiProvider
import exception.ApiException
import session.UserSession
import state.ResultState

class RequestServiceLoginViewModel : BaseViewModel() {

    fun login(username: String, password: String) {
        launchRequest(
            { loginAndFetchUser(username, password) },
            userInfoResult,
            true,
            "正在登录中..."
        )
    }

    suspend fun loginAndFetchUser(username: String, password: String): ApiResponse<UserInfo> {
        val response = LoginApiProvider.getApi().login(username, password)
        if (response.isSuccess) {
            // 1. 存 Token
            UserSession.saveToken(response.data)
            return LoginApiProvider.getApi().getLoginUserInfo()
        } else {
            // 2. 登录失败时抛出异常
           throw ApiException(response.statusCode,response.message)
        }
    }


    var userInfoResult = MutableLiveData<ResultState<UserInfo>>()

    fun logout() {
        launchRequest({ LoginApiProvider.getApi().logout() }, logoutResult, false)
    }

    var logoutResult = MutableLiveData<ResultState<String>>()

    fun fetchProvinces() {
        // Unlike the other calls in this class, this one passes no flag, so launchRequest's
        // defaults apply.
        launchRequest({ CommonApiProvider.getApi().getProvinces() }, provincesResult)
    }

    var provincesResult = MutableLiveData<ResultState<List<ProvinceBean>>>()

}
