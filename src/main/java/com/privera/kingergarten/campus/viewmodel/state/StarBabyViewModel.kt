package com.privera.kingergarten.campus.viewmodel.state

import android.view.View
import com.privera.kingergarten.framework.base.callback.databind.IntObservableField
import com.privera.kingergarten.framework.base.viewmodel.BaseViewModel

/** What the star-baby pages show besides the list: the add and the edit buttons. */
class StarBabyViewModel : BaseViewModel() {
    val addVisibility = IntObservableField(View.GONE)
    val teacherVisibility = IntObservableField(View.GONE)
}
