/*
 * Turns the old, new and confirmation passwords into a JSON request body and sends it through
 * launchRequest, which posts the outcome to pwdResult.
 */
package com.privera.kingergarten.login.viewmodel

import androidx.lifecycle.MutableLiveData
import com.privera.kingergarten.framework.base.viewmodel.BaseViewModel
import com.privera.kingergarten.framework.ext.launchRequest
import com.privera.kingergarten.login.LoginApiProvider
import okhttp3.MediaType
import okhttp3.RequestBody
import org.json.JSONObject
import state.ResultState

class RequestServiceUpdatePwdViewModel : BaseViewModel() {

    val pwdResult = MutableLiveData<ResultState<String>>()

    fun changePassword(old: String, new: String, confrim: String) {
        // JSONObject.quote escapes each value and adds the quotes, so a password containing quotes
        // or backslashes still gives valid JSON. The confirmation is sent as rePwd and is not
        // compared with the new password here.
        val json: String = "{\n" +
                "  \"pwd\": ${JSONObject.quote(old)},\n" +
                "  \"newPwd\": ${JSONObject.quote(new)},\n" +
                "  \"rePwd\": ${JSONObject.quote(confrim)}\n" +
                "}"

        val body = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), json)
        // No loading flag is passed, so launchRequest's default value applies.
        launchRequest(
            block = {
                LoginApiProvider.getApi().updatePassword(body)
            },
            resultState = pwdResult,
        )
    }
}
