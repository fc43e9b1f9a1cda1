package com.privera.kingergarten.login.viewmodel.state

import com.privera.kingergarten.framework.base.callback.databind.IntObservableField
import com.privera.kingergarten.framework.base.callback.databind.StringObservableField
import com.privera.kingergarten.framework.base.viewmodel.BaseViewModel

/** What the login screen shows: the account, the password, and whether the close button shows. */
class LoginViewModel : BaseViewModel() {
    val accountField = StringObservableField()
    val passwordField = StringObservableField()
    val visibilityField = IntObservableField()
}
