package com.privera.kingergarten.campus.viewmodel.state

import android.view.View
import com.privera.kingergarten.framework.base.callback.databind.IntObservableField
import com.privera.kingergarten.framework.base.viewmodel.BaseViewModel

/** What the news page shows besides the list: whether the publish button shows. */
class StoryViewModel : BaseViewModel() {
    val publishVisibility = IntObservableField(View.GONE)
}
