/*
 * Holds three independent requests, each writing its ResultState into its own LiveData. Nothing
 * here chains them, so the caller sets their order.
 */
package com.privera.kingergarten.launch.viewmodel

import androidx.lifecycle.MutableLiveData
import com.privera.kingergarten.common.CommonApiProvider
import com.privera.kingergarten.common.bean.ChildInfo
import com.privera.kingergarten.common.bean.UserInfo
import com.privera.kingergarten.common.view.citychoose.bean.ProvinceBean
import com.privera.kingergarten.framework.base.viewmodel.BaseViewModel
import com.privera.kingergarten.framework.ext.launchRequest
import state.ResultState

/**
 * The launcher's requests: the signed-in user, a parent's children, then the region tree.
 */
class LaunchViewModel : BaseViewModel() {
    val userInfoResult = MutableLiveData<ResultState<UserInfo>>()
    val childInfoResult = MutableLiveData<ResultState<List<ChildInfo>>>()
    val cityDataResult = MutableLiveData<ResultState<List<ProvinceBean>>>()

    /**
     * Builds a fresh loader on each call and invokes it inside the request block.
     */
    fun requestUserInfo() = launchRequest({ LaunchViewModelUserLoader()() }, userInfoResult)

    fun requestChildInfo() = launchRequest({ LaunchViewModelChildrenLoader()() }, childInfoResult)

    /**
     * The region tree comes straight from the common API, without a loader.
     */
    fun requestCityData() = launchRequest({ CommonApiProvider.getApi().getProvinces() }, cityDataResult)
}
