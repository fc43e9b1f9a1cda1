package com.privera.kingergarten.login.viewmodel.state

import com.privera.kingergarten.framework.base.callback.databind.StringObservableField
import com.privera.kingergarten.framework.base.viewmodel.BaseViewModel

/** What the settings page shows: the size of the app's caches. */
class SettingsViewModel : BaseViewModel() {
    val cacheSize = StringObservableField()
}
