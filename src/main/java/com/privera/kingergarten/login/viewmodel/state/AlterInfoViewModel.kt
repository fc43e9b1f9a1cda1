package com.privera.kingergarten.login.viewmodel.state

import androidx.databinding.ObservableBoolean
import com.privera.kingergarten.framework.base.callback.databind.StringObservableField
import com.privera.kingergarten.framework.base.viewmodel.BaseViewModel

/** What the profile page shows, and whether it may be edited. */
class AlterInfoViewModel : BaseViewModel() {
    val avatar = StringObservableField()
    val nickName = StringObservableField()
    val sex = StringObservableField()
    val mobile = StringObservableField()
    val area = StringObservableField()
    val haveChild = StringObservableField()
    val enable = ObservableBoolean(true)
}
