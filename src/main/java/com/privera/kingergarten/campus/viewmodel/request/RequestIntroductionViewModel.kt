/*
 * Backs the campus introduction screen with three actions: add, load and modify. Each public
 * method hands a suspend request block and the matching LiveData to launchRequest. Add and modify
 * first upload the image list, merge the returned image strings into one slideshow value, and
 * build a JSON text body by hand before calling the campus API. Load picks a school-specific or a
 * default endpoint from the login type. A failed upload or an empty upload result ends the block
 * with an ApiException, so the introduction call is never made.
 */
package com.privera.kingergarten.campus.viewmodel.request

import androidx.lifecycle.MutableLiveData
import com.privera.kingergarten.campus.CampusApiProvider
import com.privera.kingergarten.campus.bean.IntroductionBean
import com.privera.kingergarten.common.base.ext.UploadApiProvider
import com.privera.kingergarten.common.network.statecallback.ApiResponse
import com.privera.kingergarten.framework.base.viewmodel.BaseViewModel
import com.privera.kingergarten.framework.ext.launchRequest
import exception.ApiException
import okhttp3.MediaType
import okhttp3.RequestBody
import org.json.JSONObject
import state.ResultState

/**
 * Each operation reports into its own LiveData, so observers of one action never see another
 * action's results.
 */
class RequestIntroductionViewModel : BaseViewModel() {
    //园所介绍
    var introductionResult: MutableLiveData<ResultState<IntroductionBean>> = MutableLiveData()
    //添加园所介绍
    var addResult: MutableLiveData<ResultState<String>> = MutableLiveData()

    //修改园所介绍
    var modifyResult: MutableLiveData<ResultState<String>> = MutableLiveData()

    //添加园所介绍
    private suspend fun requestAddIntroduction(
        title: String,
        desc: String,
        array: List<String>?
    ): ApiResponse<String> {
        // The upload must finish before the body is built, because the slideshow value comes from
        // the upload response rather than from the caller's list.
        var result: ApiResponse<List<String>> =
            UploadApiProvider.get().uploadImages(array)
        if (result.isSuccess) {
            var imgBack = result.data
            // An empty upload result counts as a failure with code "300", even when the upload
            // call itself reported success.
            if (imgBack!!.isNotEmpty()) {

                var slideshow = ""
                // Both branches give the same string for one image: ["a"] gives "a", and ["a","b"]
                // gives "a,b".
                if (imgBack.size == 1) {
                    slideshow = imgBack[0]
                } else {
                    slideshow = imgBack.joinToString(separator = ",")
                }
                //基本信息
                var parameters: String =
                    "{\n" +
                            "  \"title\": ${JSONObject.quote(title)},\n" +
                            "  \"description\": ${JSONObject.quote(desc)},\n" +
                            "  \"slideshow\": ${JSONObject.quote(slideshow)}\n" +
                            "}"
                // JSONObject.quote escapes and wraps each value, so quotes or line breaks in the
                // title or description still give valid JSON. The text is sent with a text/plain
                // media type.
                val requestBody = RequestBody.create(MediaType.parse("text/plain;charset=utf-8"), parameters)

                return CampusApiProvider.getApi().addIntroduction(requestBody)
            } else {
                throw ApiException("300", "上传图片失败")
            }
        } else {
            throw ApiException(result.statusCode, result.message)
        }
    }

    /**
     * This follows the same upload-then-send order as the add request. The only difference is the
     * extra id field in the body.
     */
    private suspend fun requestModifyIntroduction(
        id: Int?,
        title: String,
        desc: String,
        array: List<String>?
    ): ApiResponse<String> {
        var result: ApiResponse<List<String>> =
            UploadApiProvider.get().uploadImages(array)
        if (result.isSuccess) {
            var imgBack = result.data
            if (imgBack!!.isNotEmpty()) {
                var slideshow = ""
                if (imgBack.size == 1) {
                    slideshow = imgBack[0]
                } else {
                    slideshow = imgBack.joinToString(separator = ",")
                }

                //基本信息
                var parameters: String =
                    "{\n" +
                            "  \"id\": \"${id}\",\n" +
                            " \"title\": ${JSONObject.quote(title)},\n" +
                            "  \"description\": ${JSONObject.quote(desc)},\n" +
                            "  \"slideshow\": ${JSONObject.quote(slideshow)}\n" +
                            "}"
                // The id is written as a quoted string, so 5 becomes "5" and a null id becomes the
                // text "null".
                val requestBody = RequestBody.create(MediaType.parse("text/plain;charset=utf-8"), parameters)

                return CampusApiProvider.getApi().updateIntroduction(requestBody)
            } else {
                throw ApiException("300", "上传图片失败")
            }
        } else {
            throw ApiException(result.statusCode, result.message)
        }
    }

    /**
     * 获取园区介绍
     */
    private suspend fun requestIntroduction(
        isSchoolSystem: Boolean,
        schoolId: Int?
    ): ApiResponse<IntroductionBean> {
        //学校系统登录按园所id获取介绍，否则获取默认介绍
        var result: ApiResponse<IntroductionBean>? = null
        // schoolId is only used on the school-system path. Otherwise it is ignored.
        if (isSchoolSystem) {
            result = CampusApiProvider.getApi().getSchoolIntroductionPage(schoolId)
        } else {
            result = CampusApiProvider.getApi().getIntroductionPage()
        }
        return result

    }

    fun addIntroduction(
        title: String,
        desc: String,
        images: List<String>?
    ) {
        // Add and modify pass true and a progress text to launchRequest. Load passes neither.
        launchRequest(
            {
                requestAddIntroduction(
                    title,
                    desc,
                    images

                )
            },
            addResult,
            true,
            "正在添加..."
        )

    }

    fun loadIntroduction(
        loginType: String? = "",
        schoolId: Int?
    ) {

        launchRequest(
            {
                // Only a loginType exactly equal to "relation" selects the school endpoint. The
                // default "", null and any other value fall back to the default introduction.
                requestIntroduction(loginType == "relation", schoolId)
            },
            introductionResult
        )
    }
    fun modifyIntroduction(
        id: Int?,
        title: String,
        desc: String,
        images: List<String>?
    ) {
        launchRequest(
            {
                requestModifyIntroduction(id, title, desc, images)
            },
            modifyResult,
            true,
            "正在修改..."
        )
    }
}
