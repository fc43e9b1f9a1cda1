package com.privera.kingergarten.campus.viewmodel.state

import android.view.View
import com.privera.kingergarten.campus.R
import com.privera.kingergarten.framework.base.callback.databind.IntObservableField
import com.privera.kingergarten.framework.base.viewmodel.BaseViewModel

/** What the homework pages show: the add and edit buttons, and the subject bar's arrow. */
class HomeworkViewModel : BaseViewModel() {
    val addVisible = IntObservableField(View.GONE)
    val arrowIcon = IntObservableField(R.drawable.bottom_icon)
    val displayRightBtn = IntObservableField(View.GONE)
}
