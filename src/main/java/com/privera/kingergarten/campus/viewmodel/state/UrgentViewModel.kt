package com.privera.kingergarten.campus.viewmodel.state

import android.view.View
import com.privera.kingergarten.framework.base.callback.databind.IntObservableField
import com.privera.kingergarten.framework.base.viewmodel.BaseViewModel

/** What the urgent-message page shows besides the list: whether the emergency tab shows. */
class UrgentViewModel : BaseViewModel() {
    val emergency = IntObservableField(View.GONE)
}
