/*
 * A view model for a paged weekly recipe list under a parent entry, with add, edit and delete.
 * Adding, and editing with a new picture, first upload one image through UploadApiProvider and
 * fail if the upload errs or returns no URL. They then post a JSON body that uses the first
 * returned URL, while plain editing posts the given URL as it is. Each action runs through
 * launchRequest, which feeds its outcome into its own LiveData. List loads write ListDataUiState
 * into foodListState, and pageNumber is shared across loadFoodList calls.
 */
package com.privera.kingergarten.campus.viewmodel.request

import androidx.lifecycle.MutableLiveData

import com.privera.kingergarten.campus.bean.CampusFoodBean
import com.privera.kingergarten.campus.CampusApiProvider
import com.privera.kingergarten.common.base.ext.UploadApiProvider
import com.privera.kingergarten.common.network.statecallback.ListDataUiState
import com.privera.kingergarten.framework.base.viewmodel.BaseViewModel
import com.privera.kingergarten.framework.logger.Logger
import com.privera.kingergarten.framework.ext.launchRequest

import exception.ApiException

import state.ResultState

import okhttp3.MediaType
import okhttp3.RequestBody

import org.json.JSONObject

class RequestFoodListViewModel : BaseViewModel() {
    /**
     * Gets one ListDataUiState per loadFoodList call, whether it succeeds or fails; isRefresh
     * tells the observer whether to replace or append.
     */
    var foodListState = MutableLiveData<ListDataUiState<CampusFoodBean>>()
    var deleteState = MutableLiveData<ResultState<String>>()
    var updateState = MutableLiveData<ResultState<String>>()
    var addState = MutableLiveData<ResultState<String>>()
    /**
     * The next page to request, counting from 1; a refresh resets it, and a successful load sets
     * it to the fetched page plus one, so a failed load retries the same page.
     */
    var pageNumber: Int = 1

    suspend fun uploadAndAddFood(parentId: Int, name: String, desc: String, images: String) =
            UploadApiProvider.get().uploadImages(listOf(images)).let { uploadResult ->
                if (!uploadResult.isSuccess()) {
                    // Thrown inside the launched block, so launchRequest routes it into addState
                    // as a failure and the add endpoint is never called.
                    throw ApiException(uploadResult.statusCode, uploadResult.message)
                }
                if (uploadResult.data.isEmpty()) {
                    // A successful upload that returns an empty URL list still counts as a
                    // failure, since data[0] below needs at least one entry.
                    throw ApiException("300", "上传图片失败")
                }
                // 这个地方表示上传图片成功，然后请求新增接口
                val addJson = """{"parentId": "$parentId","name": ${JSONObject.quote(name)},"description": ${JSONObject.quote(desc)},"pictureUrl": ${JSONObject.quote(uploadResult.data[0])}}"""
                val body: RequestBody = RequestBody.create(MediaType.parse("text/plain;charset=utf-8"), addJson)
                CampusApiProvider.getApi().addWeekRecipe(body)
            }

    // 新增
    fun addFood(parentId: Int, name: String, desc: String, images: String) {
        launchRequest({ uploadAndAddFood(parentId, name, desc, images) }, addState, true, "正在添加...")
    }

    fun deleteFood(id: String) {
        launchRequest({ CampusApiProvider.getApi().deleteWeekRecipe(id) }, deleteState, true, "正在删除...")
    }


    // relation 身份按学校查询
    suspend fun fetchFoodPage(
            relation: Boolean,
            pageCurrent: Int,
            parentId: Int,
            schoolId: String,
            name: String?
    ) = if (relation) {
        // The page size is fixed at 10 in both branches; only the relation branch also filters by
        // schoolId.
        CampusApiProvider.getApi().getSchoolWeekRecipePage(10, pageCurrent, parentId, name, schoolId)
    } else {
        CampusApiProvider.getApi().getWeekRecipePage(10, pageCurrent, parentId, name)
    }

    // 分页查询
    fun loadFoodList(
            loginType: String? = "",
            parentId: Int,
            schoolId: String,
            name: String?,
            isRefresh: Boolean,
    ) {
        if (isRefresh) {
            pageNumber = 1
        }
        // The page is captured before launching, so success sets the next page from the page
        // actually fetched: fetching page 3 sets pageNumber to 4.
        val page = pageNumber
        launchRequest(
                block = {
                    fetchFoodPage(loginType == "relation", page, parentId, schoolId, name)
                },
                success = {
                    Logger.d("RequestFoodListViewModel", "datas: ${it.datas}")
                    pageNumber = page + 1
                    foodListState.value = ListDataUiState(
                            isSuccess = true,
                            isRefresh = isRefresh,
                            isFirstEmpty = isRefresh && it.isEmpty(),
                            hasMore = it.hasMore(),
                            listData = it.datas,
                    )
                },
                error = {
                    foodListState.value = ListDataUiState(
                            isSuccess = false,
                            isRefresh = isRefresh,
                            listData = arrayListOf(),
                    )
                }
        )
    }

    /**
     * Follows the same upload-then-post flow as uploadAndAddFood; the pictureUrl argument is the
     * image to upload, and the uploaded URL is what gets sent.
     */
    suspend fun uploadAndUpdateFood(
            id: Int,
            parentId: Int,
            name: String,
            description: String,
            pictureUrl: String
    ) = UploadApiProvider.get().uploadImages(listOf(pictureUrl)).let { uploadResult ->
        if (!uploadResult.isSuccess()) {
            throw ApiException(uploadResult.statusCode, uploadResult.message)
        }
        if (uploadResult.data.isEmpty()) {
            throw ApiException("300", "上传图片失败")
        }
        // 这个地方表示上传图片成功，然后请求修改接口
        val updateJson =
                """{"id": $id,"parentId": $parentId,"name": ${JSONObject.quote(name)},"description": ${JSONObject.quote(description)},"pictureUrl": ${JSONObject.quote(uploadResult.data[0])}}"""
        val body: RequestBody = RequestBody.create(MediaType.parse("text/plain;charset=utf-8"), updateJson)
        CampusApiProvider.getApi().updateWeekRecipe(body)
    }

    // 编辑
    fun updateFoodWithImage(
            id: Int,
            parentId: Int,
            name: String,
            description: String,
            pictureUrl: String
    ) {
        launchRequest(
                { uploadAndUpdateFood(id, parentId, name, description, pictureUrl) },
                updateState, true, "正在修改..."
        )
    }

    /**
     * Sends pictureUrl as given with no upload step, unlike updateFoodWithImage.
     */
    fun updateFood(
            id: Int,
            parentId: Int,
            name: String,
            description: String,
            pictureUrl: String
    ) {
        val updateJson =
                """{"id": $id,"parentId": $parentId,"name": ${JSONObject.quote(name)},"description": ${JSONObject.quote(description)},"pictureUrl": ${JSONObject.quote(pictureUrl)}}"""
        val body: RequestBody = RequestBody.create(MediaType.parse("text/plain;charset=utf-8"), updateJson)
        // The body is built before launching, so serialization happens on the calling thread.
        launchRequest({ CampusApiProvider.getApi().updateWeekRecipe(body) }, updateState, true, "正在修改...")
    }
}
