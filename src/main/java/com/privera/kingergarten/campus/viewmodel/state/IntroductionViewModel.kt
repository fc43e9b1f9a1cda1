package com.privera.kingergarten.campus.viewmodel.state

import android.view.View
import com.privera.kingergarten.framework.base.callback.databind.IntObservableField
import com.privera.kingergarten.framework.base.callback.databind.StringObservableField
import com.privera.kingergarten.framework.base.viewmodel.BaseViewModel

/** The introduction's title and text, and which of publish and edit shows. */
class IntroductionViewModel : BaseViewModel() {
    val title = StringObservableField()
    val description = StringObservableField()
    val publishBtnVisibility = IntObservableField(View.GONE)
    val editBtnVisibility = IntObservableField(View.GONE)
}
