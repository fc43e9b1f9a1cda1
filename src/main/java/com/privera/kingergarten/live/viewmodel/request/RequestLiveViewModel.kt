/*
 * Each method starts one request through launchRequest, and the results land in the LiveData
 * fields below. Camera, live info and refresh results use ResultState, while the online-user page
 * is turned into a ListDataUiState.
 */
package com.privera.kingergarten.live.viewmodel.request

import androidx.lifecycle.MutableLiveData
import com.privera.kingergarten.common.network.statecallback.ListDataUiState
import com.privera.kingergarten.framework.base.viewmodel.BaseViewModel
import com.privera.kingergarten.framework.ext.launchRequest
import com.privera.kingergarten.live.LiveApiProvider
import com.privera.kingergarten.live.bean.MonitorBean
import com.privera.kingergarten.live.bean.OnlineUserBean
import state.ResultState

/** The live page's requests, and the visibility of the live view as the play windows set it. */
class RequestLiveViewModel : BaseViewModel() {
    val monitorListResult = MutableLiveData<ResultState<List<MonitorBean>>>()
    val studentLiveInfoResult = MutableLiveData<ResultState<Any>>()
    val refreshLiveInfoResult = MutableLiveData<ResultState<Any>>()
    val onlineUserListState = MutableLiveData<ListDataUiState<OnlineUserBean>>()
    val liveVisibleState = MutableLiveData<Int>()

    /** The cameras; a parent ("relation") sees those of the child. Loading is posted first. */
    fun getMonitorList(loginType: String, studentId: Int?) {
        // Set through value, so this must run on the main thread, and observers see Loading before
        // the answer.
        monitorListResult.value = ResultState.Loading
        launchRequest({
            // Any login type other than "relation" gets the school-wide list.
            if (loginType == "relation") LiveApiProvider.getApi().getStudentMonitorList(studentId)
            else LiveApiProvider.getApi().getMonitorList()
        }, monitorListResult)
    }

    /** The first page of who watches now. */
    fun getOnlineUserList() {
        // Asks for page 1 with 10 rows, flagged as a refresh. hasMore and the rows come from the
        // pager, and an error keeps only its message.
        launchRequest({ LiveApiProvider.getApi().getOnlineUserPage(10, 1) }, success = {
            onlineUserListState.value = ListDataUiState(isSuccess = true, isRefresh = true, hasMore = it.hasMore(), listData = it.datas)
        }, error = {
            onlineUserListState.value = ListDataUiState(isSuccess = false, isRefresh = true, errMessage = it.errorMsg)
        })
    }

    fun getStudentLiveInfo(studentId: Int?) {
        // studentId may be null, and the request then omits it.
        launchRequest({ LiveApiProvider.getApi().getStudentLiveInfo(studentId) }, studentLiveInfoResult)
    }

    fun refreshStudentLiveInfo(studentId: Int?) {
        // Posts to a separate LiveData, so a refresh answer is told apart from a plain fetch.
        launchRequest({ LiveApiProvider.getApi().refreshStudentLiveInfo(studentId) }, refreshLiveInfoResult)
    }
}
