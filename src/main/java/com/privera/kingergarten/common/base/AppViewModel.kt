package com.privera.kingergarten.common.base

import androidx.lifecycle.MutableLiveData
import com.privera.kingergarten.common.bean.ChildInfo
import com.privera.kingergarten.common.bean.UserInfo
import com.privera.kingergarten.common.view.citychoose.bean.ProvinceBean

/** The state that every screen shares: who is signed in, their children, the region tree. */
class AppViewModel {
    val userInfo = MutableLiveData<UserInfo?>()
    val loginState = EventLiveData<Boolean>()
    val childInfoList = MutableLiveData<List<ChildInfo>>()

    /** The child a parent is looking at; none for the school's staff. */
    val childInfo = MutableLiveData<ChildInfo?>()

    /** The urgent-message list reloads when this fires. */
    val refreshEmergency = EventLiveData<Boolean>()

    /** Pages that show a record reload it when this fires. */
    val refreshEvent = EventLiveData<Boolean>()

    /** The star-baby list reloads when this fires; clearAndReload empties it first. */
    val reloadStarBaby = EventLiveData<Boolean>()
    val clearAndReload = EventLiveData<Boolean>()

    /** A parent paid for, or the server renewed, the live monitor's VIP: the monitors reload. */
    val vipPaidEvent = EventLiveData<Boolean>()
    val vipUpdateEvent = EventLiveData<Boolean>()

    /** A teacher changed a record: its detail page reloads. */
    val teacherChanged = EventLiveData<Boolean>()
    val cityData = MutableLiveData<List<ProvinceBean>>()
}

val appViewModel = AppViewModel()
