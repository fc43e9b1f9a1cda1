package com.privera.kingergarten.login.viewmodel.state

import com.privera.kingergarten.framework.base.callback.databind.StringObservableField
import com.privera.kingergarten.framework.base.viewmodel.BaseViewModel

/** The change-password inputs. */
class UpdatePwdViewModel : BaseViewModel() {
    val oldPwdField = StringObservableField()
    val newPwdField = StringObservableField()
    val confirmPwdField = StringObservableField()
}
