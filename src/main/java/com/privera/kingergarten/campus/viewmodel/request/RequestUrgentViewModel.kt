/*
 * Publishes urgent messages and loads them in pages of ten, from either a school-scoped or a
 * type-only endpoint. pageNumber is the shared cursor. loadUrgentList reads it, a refresh resets
 * it to 1, and only a successful response moves it forward. A failed load therefore asks for the
 * same page again next time. List results reach listState as ListDataUiState, and publishUrgent
 * hands submitResult to launchRequest.
 */
package com.privera.kingergarten.campus.viewmodel.request

import androidx.lifecycle.MutableLiveData
import com.privera.kingergarten.campus.CampusApiProvider
import com.privera.kingergarten.campus.bean.CampusUrgentBean
import com.privera.kingergarten.common.network.statecallback.ApiPagerResponse
import com.privera.kingergarten.common.network.statecallback.ApiResponse
import com.privera.kingergarten.common.network.statecallback.ListDataUiState
import com.privera.kingergarten.framework.base.viewmodel.BaseViewModel
import com.privera.kingergarten.framework.ext.launchRequest
import state.ResultState
import okhttp3.MediaType
import okhttp3.RequestBody
import org.json.JSONObject

class RequestUrgentViewModel : BaseViewModel(){
    var listState = MutableLiveData<ListDataUiState<CampusUrgentBean>>()
    val submitResult = MutableLiveData<ResultState<String>>()
    /**
     * The next page to request; it starts at 1 and is advanced only by a successful load.
     */
    private var pageNumber = 1
    fun publishUrgent(title:String,content:String){
        // Title and content are sent as JSON in a text/plain body.
        val body = RequestBody.create(
            MediaType.parse("text/plain;charset=utf-8"),
            JSONObject().put("title", title).put("description", content).toString()
        )
        launchRequest({
            CampusApiProvider.getApi().addUrgentMessage(body)
        },submitResult,true,"正在发布...")
    }

    suspend fun fetchUrgentPage(
        relation:Boolean,
        pageCurrent:Int,
        schoolId:Int?,
        type:Int
    ) : ApiResponse<ApiPagerResponse<List<CampusUrgentBean>>> {
        // relation picks the school endpoint, which also takes schoolId. Otherwise only the type
        // is sent. The type always travels as a string, with a page size of 10.
        return if(relation){
            CampusApiProvider.getApi().getSchoolUrgentMessagePage(
                schoolId, type.toString(),10, pageCurrent
            )
        }else{
            CampusApiProvider.getApi().getUrgentMessagePageByType(
                type.toString(),10, pageCurrent
            )
        }
    }

    fun loadUrgentList(
        loginType: String? = "",
        schoolId:Int?,
        type: Int,
        isRefresh: Boolean
    ){
        // A refresh restarts at page 1 before the page to ask for is read.
        if(isRefresh){
            pageNumber = 1
        }
        // Captures the page actually requested so the success callback advances from it; for
        // example, a load of page 3 sets pageNumber to 4.
        val page = pageNumber
        launchRequest(
            {
                fetchUrgentPage(
                    loginType == "relation",
                    page,
                    schoolId,
                    type
                )
            },
            {
                pageNumber = page + 1
                // Only a refresh can be flagged as first-empty, so an empty later page is not
                // reported that way.
                val isEmpty = isRefresh && it.isEmpty()
                val hasMore = it.hasMore()
                listState.value = ListDataUiState(
                    isSuccess = true,
                    isRefresh = isRefresh,
                    isFirstEmpty = isEmpty,
                    hasMore = hasMore,
                    listData = it.getDatas(),
                )
            },
            {
                // On failure the UI gets an empty list with hasMore false. pageNumber is left
                // unchanged.
                listState.value = ListDataUiState(
                    isSuccess = false,
                    isRefresh = isRefresh,
                    isEmpty = false,
                    hasMore = false,
                    listData = arrayListOf<CampusUrgentBean>(),
                )
            })
    }
}
