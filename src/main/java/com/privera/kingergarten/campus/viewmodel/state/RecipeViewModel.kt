package com.privera.kingergarten.campus.viewmodel.state

import android.view.View
import com.privera.kingergarten.framework.base.callback.databind.IntObservableField
import com.privera.kingergarten.framework.base.viewmodel.BaseViewModel

/** What the week-recipe page shows besides the categories: the add button. */
class RecipeViewModel : BaseViewModel() {
    val addVisibility = IntObservableField(View.GONE)
}
