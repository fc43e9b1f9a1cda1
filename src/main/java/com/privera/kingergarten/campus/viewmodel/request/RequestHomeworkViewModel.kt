/*
 * Issues the campus homework and homework-type requests and publishes each outcome to its own
 * LiveData for the UI to observe. Write methods build a JSON body by hand and pass a suspend API
 * call to launchRequest, together with the LiveData to update, a flag and a progress message.
 * Reads pick one of two endpoints depending on whether loginType equals "relation". Homework
 * paging keeps pageNo across calls: a refresh resets it to 1, and only a successful page moves it
 * forward.
 */
package com.privera.kingergarten.campus.viewmodel.request

import androidx.lifecycle.MutableLiveData
import com.privera.kingergarten.campus.CampusApiProvider
import com.privera.kingergarten.campus.bean.CampusHomeworkBean
import com.privera.kingergarten.campus.bean.CampusHomeworkTypeBean
import com.privera.kingergarten.common.bean.ClassInfo
import com.privera.kingergarten.common.network.statecallback.ApiPagerResponse
import com.privera.kingergarten.common.network.statecallback.ApiResponse
import com.privera.kingergarten.common.network.statecallback.ListDataUiState
import com.privera.kingergarten.framework.base.viewmodel.BaseViewModel
import com.privera.kingergarten.framework.ext.launchRequest
import okhttp3.MediaType
import okhttp3.RequestBody
import org.json.JSONObject
import state.ResultState

class RequestHomeworkViewModel: BaseViewModel(){

    var typeList: MutableLiveData<ResultState<List<CampusHomeworkTypeBean>>> = MutableLiveData<ResultState<List<CampusHomeworkTypeBean>>>()
    var addTypeResult: MutableLiveData<ResultState<String>> = MutableLiveData<ResultState<String>>()
    var updateNameResult: MutableLiveData<ResultState<String>> = MutableLiveData<ResultState<String>>()
    var deleteResult: MutableLiveData<ResultState<String>> = MutableLiveData<ResultState<String>>()
    var homeworkList: MutableLiveData<ListDataUiState<CampusHomeworkBean>> = MutableLiveData<ListDataUiState<CampusHomeworkBean>>()
    var addHomeworkResult: MutableLiveData<ResultState<String>> = MutableLiveData<ResultState<String>>()
    var updateHomeworkResult: MutableLiveData<ResultState<String>> = MutableLiveData<ResultState<String>>()
    var deleteTypeResult: MutableLiveData<ResultState<String>> = MutableLiveData<ResultState<String>>()
    var classList: MutableLiveData<ResultState<List<ClassInfo>>> = MutableLiveData<ResultState<List<ClassInfo>>>()

    /**
     * Next page that loadHomeworkPage will request. A failed load leaves it unchanged, so the
     * following call retries the same page.
     */
    private var pageNo = 1

    var homeworkDetail: MutableLiveData<ResultState<CampusHomeworkBean>> = MutableLiveData<ResultState<CampusHomeworkBean>>()

    /**
     * The body places id as a bare number but classAndGradeId inside quotes, as a JSON string.
     * Observers of updateHomeworkResult receive the outcome.
     */
    fun updateHomework(id: Int ,title: String , createName: String , description: String , classAndGradeId : Int , classAndGradeName: String ){
        // JSONObject.quote escapes and wraps each text field, so a title such as He said "hi" is
        // written as "He said \"hi\"" and cannot break the hand-built JSON.
        val json = "{\n" +
                "  \"id\": ${id},\n" +
                "  \"title\": ${JSONObject.quote(title)},\n" +
                "  \"createName\": ${JSONObject.quote(createName)},\n" +
                "  \"description\": ${JSONObject.quote(description)},\n" +
                "  \"classAndGradeId\": \"${classAndGradeId}\",\n" +
                "  \"classAndGradeName\": ${JSONObject.quote(classAndGradeName)}\n" +
                "}"
        // The JSON text is sent with a text/plain media type, and OkHttp encodes the string as
        // UTF-8 because of the charset parameter.
        val requestBody = RequestBody.create(MediaType.parse("text/plain;charset=utf-8"), json)
        launchRequest({
            CampusApiProvider.getApi().updateHomework(requestBody)
        },updateHomeworkResult, true, "正在修改...")
    }

    /**
     * Renames a homework type, sending its id and the new quoted name, and reports the outcome to
     * updateNameResult.
     */
    fun updateHomeworkType(id: Int , name: String ){
        val json = "{\n" +
                "  \"id\": ${id},\n" +
                "  \"name\": ${JSONObject.quote(name)}\n" +
                "}"
        val requestBody = RequestBody.create(MediaType.parse("text/plain;charset=utf-8"), json)
        launchRequest({
            CampusApiProvider.getApi().updateHomeworkType(requestBody)
        },updateNameResult, true, "正在修改...")
    }

    /**
     * Unlike updateHomework, this body writes classAndGradeId as a bare number and links the new
     * homework to a type through schoolHomeworkTypeId.
     */
    fun addHomework(schoolHomeworkTypeId: Int ,title: String , createName: String , description: String , classAndGradeId : Int , classAndGradeName: String ){
        val json = "{\n" +
                "  \"schoolHomeworkTypeId\": ${schoolHomeworkTypeId},\n" +
                "  \"title\": ${JSONObject.quote(title)},\n" +
                "  \"createName\": ${JSONObject.quote(createName)},\n" +
                "  \"description\": ${JSONObject.quote(description)},\n" +
                "  \"classAndGradeId\": ${classAndGradeId},\n" +
                "  \"classAndGradeName\": ${JSONObject.quote(classAndGradeName)}\n" +
                "}"
        val requestBody = RequestBody.create(MediaType.parse("text/plain;charset=utf-8"), json)
        launchRequest({
            CampusApiProvider.getApi().addHomework(requestBody)
        },addHomeworkResult, true, "正在添加...")
    }

    fun addHomeworkType(name: String ){
        val json = "{\n" +
                "  \"name\": ${JSONObject.quote(name)}\n" +
                "}"
        val requestBody = RequestBody.create(MediaType.parse("text/plain;charset=utf-8"), json)
        launchRequest({
            CampusApiProvider.getApi().addHomeworkType(requestBody)
        },addTypeResult, true, "正在添加...")
    }

    /**
     * Deletes a homework type and reports to deleteResult.
     */
    fun deleteSubject(id: Int ){
        launchRequest({
            CampusApiProvider.getApi().deleteHomeworkType(id)
        },deleteResult, true, "正在删除...")
    }

    /**
     * Deletes a single homework, and its outcome is posted to deleteTypeResult, so observers of
     * that field see homework deletions.
     */
    fun deleteHomework(id: Int ){
        launchRequest({
            CampusApiProvider.getApi().deleteHomework(id)
        },deleteTypeResult, true, "正在删除...")
    }

    /**
     * Passes no flag or message, so launchRequest's own defaults apply to this call.
     */
    fun loadClassList(  ){
        launchRequest({
            CampusApiProvider.getApi().getClassAndGradeList()
        },classList)
    }

    /**
     * Only the exact value "relation" selects getHomeworkById. Any other value, including an empty
     * string, uses getHomeworkDetail.
     */
    fun loadHomeworkDetail(loginType: String ,  id: Int ){
        launchRequest({
            if (loginType == "relation"){
                CampusApiProvider.getApi().getHomeworkById(id)
            }else{
                CampusApiProvider.getApi().getHomeworkDetail(id)
            }
        },homeworkDetail)
    }

    /**
     * The page size is fixed at 10. Only the relation branch filters by schoolId and
     * classAndGradeId; the other branch ignores both arguments.
     */
    suspend fun fetchHomeworkPage(relation: Boolean, pageNo: Int, schoolHomeworkTypeId: Int?, type: Int, schoolId: Int?, classAndGradeId: Int?): ApiResponse<ApiPagerResponse<List<CampusHomeworkBean>>> =
        if (relation) {
            CampusApiProvider.getApi().getSchoolHomeworkPage(pageNo, 10, schoolId, type, classAndGradeId, schoolHomeworkTypeId)
        } else {
            CampusApiProvider.getApi().getHomeworkPage(pageNo, 10, schoolHomeworkTypeId, type)
        }

    /**
     * A null loginType, or the default empty one, takes the non-relation path. With isRefresh
     * false and pageNo 3, page 3 is requested and pageNo becomes 4 on success. With isRefresh
     * true, page 1 is requested and pageNo becomes 2.
     */
    fun loadHomeworkPage(loginType: String? = "" , schoolHomeworkTypeId: Int? , type: Int , isRefresh: Boolean, schoolId: Int?, classAndGradeId: Int?){
        if (isRefresh){
            pageNo = 1
        }
        // The page is copied before the request starts, so the success handler counts on from the
        // page that was actually sent, even if pageNo changes meanwhile. isFirstEmpty is set only
        // when a refresh returns an empty page. An error publishes an empty list with the refresh
        // flag, and the UI decides what to keep.
        val page = pageNo
        launchRequest(
            block = { fetchHomeworkPage(loginType == "relation", page, schoolHomeworkTypeId, type, schoolId, classAndGradeId) },
            success = { data ->
                pageNo = page + 1
                val listDataUiState = ListDataUiState(
                    isSuccess = true,
                    isRefresh = isRefresh,
                    hasMore = data.hasMore(),
                    isFirstEmpty = isRefresh && data.isEmpty(),
                    listData = data.getDatas(),
                )
                homeworkList.value = listDataUiState
            },
            error = { error ->
                val listDataUiState = ListDataUiState(
                    isSuccess = false,
                    isRefresh = isRefresh,
                    errMessage = error.errorMsg,
                    listData = arrayListOf<CampusHomeworkBean>()
                )
                homeworkList.value = listDataUiState
            }
        )
    }

    /**
     * Both branches return a MutableList, which is what lets loadHomeworkTypes append to the
     * result directly.
     */
    suspend fun fetchHomeworkTypes(relation: Boolean, schoolId: Int?): ApiResponse<MutableList<CampusHomeworkTypeBean>> =
        if (relation) {
            CampusApiProvider.getApi().getSchoolHomeworkTypePage(schoolId)
        } else {
            CampusApiProvider.getApi().getHomeworkTypePage()
        }

    /**
     * On success the published list always has one more entry than the server returned. An empty
     * response therefore still yields a one-element list. Errors are forwarded unchanged as
     * ResultState.error.
     */
    fun loadHomeworkTypes(loginType: String? = "", schoolId: Int?){
        launchRequest(
            block = { fetchHomeworkTypes(loginType == "relation", schoolId) },
            success = { data ->
                // placeholder entry appended after the loaded types
                data.add(CampusHomeworkTypeBean("" ,-2 ,false , "" , -1 , false , 0 ))
                typeList.value = ResultState.success(data)
            },
            error = { error ->
                typeList.value = ResultState.error(error)
            }
        )
    }
}
