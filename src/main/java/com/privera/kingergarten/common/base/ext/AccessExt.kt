package com.privera.kingergarten.common.base.ext

import android.app.Activity
import com.privera.kingergarten.common.base.AppContext
import com.privera.kingergarten.framework.utils.ToastUtils

/** A parent must pick a child before using [feature]; says so and answers true when none is picked. */
fun Activity.isNoSelectedChild(feature: String): Boolean {
    val missing = AppContext.getUserInfoLiveData().value?.loginType == "relation" && AppContext.childInfo().value == null
    if (missing) ToastUtils.show("请先选择孩子再使用$feature")
    return missing
}

/** Only a garden leader may change [feature]; says so and answers true for anyone else. */
fun isPermissionDenied(activity: Activity, feature: String): Boolean {
    val denied = AppContext.getUserInfoLiveData().value?.loginType != "gardenLeader"
    if (denied) ToastUtils.show("没有修改${feature}的权限")
    return denied
}
