package com.privera.kingergarten.live.viewmodel.state

import android.view.View
import androidx.databinding.ObservableField
import com.privera.kingergarten.framework.base.callback.databind.IntObservableField
import com.privera.kingergarten.framework.base.callback.databind.StringObservableField
import com.privera.kingergarten.framework.base.viewmodel.BaseViewModel

/**
 * What the live page shows: the live view ([liveStatus], a View visibility) and its address, the
 * closed tip with the play times, the parent's VIP entry and the more-users entry.
 */
class LiveViewModel : BaseViewModel() {
    val liveStatus = ObservableField<Int>()
    val liveUrl = StringObservableField()
    val tipVisible = IntObservableField(View.GONE)
    val playTimeText = StringObservableField()
    val relationVisible = IntObservableField(View.GONE)
    val moreVisible = IntObservableField(View.GONE)
}
