/*
 * Drives the forgotten-password flow: showCaptcha opens a CaptchaDialog whose callback passes the
 * picture code and uuid to sendSmsCode, and resetPassword then submits the username, SMS code and
 * both password entries. Each network call runs through launchRequest, which puts its outcome into
 * the matching LiveData for the screen to observe. A caller must request the SMS code first,
 * because resetPassword needs that code.
 */
package com.privera.kingergarten.login.viewmodel

import android.content.Context
import androidx.lifecycle.MutableLiveData
import captcha.CaptchaDialog
import com.privera.kingergarten.framework.base.viewmodel.BaseViewModel
import com.privera.kingergarten.framework.ext.launchRequest
import com.privera.kingergarten.framework.logger.Logger
import com.privera.kingergarten.framework.utils.GsonUtil
import com.privera.kingergarten.login.LoginApiProvider
import com.privera.kingergarten.login.bean.ForgetBean
import okhttp3.MediaType
import okhttp3.RequestBody
import state.ResultState

class RequestServiceForgetViewModel : BaseViewModel() {

    var smsCodeResult = MutableLiveData<ResultState<String>>()

    fun sendSmsCode(uuid: String, picCode: String, phone: String) {
        launchRequest({ LoginApiProvider.getApi().getSmsCode(uuid, picCode, phone) }, smsCodeResult, true)
    }

    var captchaDialog: CaptchaDialog? = null

    /**
     * 显示验证码弹框
     */
    fun showCaptcha(context: Context, username: String, uuid: String) {
        // The callback's uuid shadows the method parameter, so the SMS request uses the uuid the
        // dialog reports. An empty or blank code sends no request.
        captchaDialog = CaptchaDialog(context, uuid) { code, uuid ->
            if (code.isNotEmpty() && code.isNotBlank()) {
                sendSmsCode(uuid, code, username)
            }
        }
        captchaDialog!!.show()
    }


    var resetPasswordResult = MutableLiveData<ResultState<String>>()
    fun resetPassword(username: String, smsCode: String, pwd: String, rePwd: String) {
        Logger.info("RequestForgetViewModel", "username: $username")
        val loadBody = ForgetBean(username,smsCode,pwd,rePwd)
        val requestBody = RequestBody.create(
            MediaType.parse("application/json;charset=utf-8"),
            GsonUtil.getInstance().objToJson(loadBody)
        )
        launchRequest({ LoginApiProvider.getApi().forgetPassword(requestBody)},resetPasswordResult,true)
    }
}
