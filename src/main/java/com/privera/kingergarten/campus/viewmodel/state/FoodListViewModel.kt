package com.privera.kingergarten.campus.viewmodel.state

import android.view.View
import com.privera.kingergarten.framework.base.callback.databind.IntObservableField
import com.privera.kingergarten.framework.base.callback.databind.StringObservableField
import com.privera.kingergarten.framework.base.viewmodel.BaseViewModel

/** What the dish page shows besides the dishes: the category's name and the add button. */
class FoodListViewModel : BaseViewModel() {
    val title = StringObservableField()
    val editVisibility = IntObservableField(View.GONE)
}
