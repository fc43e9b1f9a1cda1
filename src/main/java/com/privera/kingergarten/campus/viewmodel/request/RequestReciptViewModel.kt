/*
 * Backs the recipe-type screens. Each public method hands a suspend block to launchRequest
 * together with a LiveData, so the UI watches recipes, addState, deleteState or updateState for
 * the ResultState. Add and edit run in two steps: they upload the one chosen image, then post a
 * hand-built JSON body that carries the first returned URL. A failed or empty upload throws
 * ApiException inside that same launched block, so the error reaches the caller's state.
 */
package com.privera.kingergarten.campus.viewmodel.request

import androidx.lifecycle.MutableLiveData
import com.privera.kingergarten.campus.CampusApiProvider
import com.privera.kingergarten.campus.bean.CampusRecipeBean
import com.privera.kingergarten.common.base.ext.UploadApiProvider
import com.privera.kingergarten.common.network.statecallback.ApiResponse
import com.privera.kingergarten.framework.base.viewmodel.BaseViewModel
import com.privera.kingergarten.framework.ext.launchRequest
import exception.ApiException
import state.ResultState
import okhttp3.MediaType
import okhttp3.RequestBody
import org.json.JSONObject

class RequestReciptViewModel : BaseViewModel() {

    var  recipes= MutableLiveData<ResultState<List<CampusRecipeBean>>>()

    // "relation" logins load the school's recipes, others the teacher's
    private suspend fun getRecipePage(relation: Boolean, schoolId: String): ApiResponse<List<CampusRecipeBean>> =
        if (relation) {
            CampusApiProvider.getApi().getSchoolWeekRecipeTypePage(schoolId)
        } else {
            CampusApiProvider.getApi().getTeacherWeekRecipeTypePage()
        }


    var addState = MutableLiveData<ResultState<String>>()
    private suspend fun requestAddRecipe(name: String, images: String): ApiResponse<String> {
        val fileResult = UploadApiProvider.get().uploadImages(listOf(images))
        if (!fileResult.isSuccess) {
            throw ApiException(fileResult.statusCode, fileResult.message)
        }
        // Guards the data[0] read below: an empty URL list becomes ApiException with code "300"
        // instead of an index error.
        if (fileResult.data.size<1){
            throw ApiException("300","上传图片失败")
        }
        val requestBody =
            RequestBody.create(
                MediaType.parse("text/plain;charset=utf-8"),
                "{\"name\": ${JSONObject.quote(name)},\"pictureUrl\": \"${fileResult.data[0]}\"}"
            )
        return CampusApiProvider.getApi().addWeekRecipeType(requestBody)
    }

    var deleteState = MutableLiveData<ResultState<String>>()

    var updateState = MutableLiveData<ResultState<String>>()
    private suspend fun updateRecipe(
        id: Int,
        name: String,
        image: String
    ): ApiResponse<String> {
        val fileResult = UploadApiProvider.get().uploadImages(listOf(image))
        if (!fileResult.isSuccess) {
            throw ApiException(fileResult.statusCode, fileResult.message)
        }
        if (fileResult.data.size<1){
            throw ApiException("300","上传图片失败")
        }
        val requestBody =
            RequestBody.create(
                MediaType.parse("text/plain;charset=utf-8"),
                "{\"id\": $id,\"name\": ${JSONObject.quote(name)},\"pictureUrl\": \"${fileResult.data[0]}\"}"
            )
        return CampusApiProvider.getApi().updateWeekRecipeType(requestBody)
    }

    fun addRecipe(name: String, image: String){
        launchRequest({
            // Upload and add share one block, so an upload failure ends the request before
            // addWeekRecipeType is called.
            requestAddRecipe(name, image)
        }, addState,true,"正在添加...")
    }

    fun deleteRecipe(id: Int?) {
        launchRequest({
            CampusApiProvider.getApi().deleteWeekRecipeType(id)
        }, deleteState,true,"正在删除...")
    }

    fun loadRecipes(loginType: String = "", schoolId: String) {
        launchRequest({
            // Only the exact string "relation" selects the school endpoint. The default "" and
            // every other value fall to the teacher endpoint, which ignores schoolId.
            getRecipePage(loginType == "relation", schoolId)
        }, recipes)
    }

    fun editRecipe(id: Int, name: String, image: String) {
        launchRequest({
            updateRecipe(id,name,image)
        }, updateState,true,"正在修改...")
    }

}
