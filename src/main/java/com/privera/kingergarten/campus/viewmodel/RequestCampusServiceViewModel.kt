package com.privera.kingergarten.campus.viewmodel

import androidx.lifecycle.MutableLiveData

import com.privera.kingergarten.campus.CampusNewsApiProvider
import com.privera.kingergarten.campus.R
import com.privera.kingergarten.campus.bean.CampusBannerBean
import com.privera.kingergarten.campus.bean.CampusMenuBean
import com.privera.kingergarten.campus.bean.CampusNativeBean
import com.privera.kingergarten.common.network.statecallback.ListDataUiState
import com.privera.kingergarten.framework.base.viewmodel.BaseViewModel
import com.privera.kingergarten.framework.ext.launchRequest

import state.ResultState

class RequestCampusServiceViewModel : BaseViewModel() {

    var bannerLiveData: MutableLiveData<ResultState<List<CampusBannerBean>>> = MutableLiveData()

    val nativeLiveData: MutableLiveData<ListDataUiState<CampusNativeBean>> = MutableLiveData()

    /**
     * Filled once in init, in display order; each entry has an id, a title, an icon and a route.
     */
    val menuList: MutableList<CampusMenuBean> = mutableListOf()

    init {
        menuList.add(CampusMenuBean(1, "远程监控", R.drawable.monitor_icon, "kingergarten://live"))
        menuList.add(CampusMenuBean(2, "每周食谱", R.drawable.recipe_icon, "kingergarten://recipe"))
        menuList.add(CampusMenuBean(3, "紧急消息", R.drawable.urgent_news_icon, "kingergarten://message"))
        menuList.add(CampusMenuBean(4, "学校简介", R.drawable.introduction_icon, "kingergarten://introduction"))
        menuList.add(CampusMenuBean(5, "学校作业", R.drawable.homework_icon, "kingergarten://homework"))
        menuList.add(CampusMenuBean(6, "明星宝宝", R.drawable.star_baby_icon, "kingergarten://baby"))
        menuList.add(CampusMenuBean(7, "校园新鲜事", R.drawable.campus_story_icon, "kingergarten://news"))
    }

    fun loadBanners(schoolId: Int?) {
        // launchRequest takes the API call, a success block and an error block; both outcomes set
        // bannerLiveData, so one observer handles success and failure.
        launchRequest({ CampusNewsApiProvider.getApi().getBannerList(schoolId) }, { bannerList ->
            bannerList.forEach {
                when (it.jumpUrl) {
                    "one" -> it.jumpUrl = "kingergarten://live"
                    "two" -> it.jumpUrl = "kingergarten://recipe"
                    "three" -> it.jumpUrl = "kingergarten://message"
                    "four" -> it.jumpUrl = "kingergarten://introduction"
                    "five" -> it.jumpUrl = "kingergarten://homework"
                    "six" -> it.jumpUrl = "kingergarten://baby"
                    "seven" -> it.jumpUrl = "kingergarten://news"
                    else -> it.jumpUrl = "kingergarten://loading"
                }
            }
            bannerLiveData.value = ResultState.success(bannerList)
        }, {
            bannerLiveData.value = ResultState.error(it)
        })
    }
}
