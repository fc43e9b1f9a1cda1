package com.privera.kingergarten.login.viewmodel.state

import androidx.databinding.ObservableBoolean
import com.privera.kingergarten.framework.base.callback.databind.StringObservableField
import com.privera.kingergarten.framework.base.viewmodel.BaseViewModel

/** What the forgotten-password screen shows and takes in. */
class ForgetViewModel : BaseViewModel() {
    val username = StringObservableField()
    val msgCode = StringObservableField()
    val password = StringObservableField()
    val confirmPassword = StringObservableField()
    val countDown = StringObservableField("获取验证码")
    val validateAccountEnable = ObservableBoolean(true)
}
