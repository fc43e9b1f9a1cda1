/*
 * Updates the user's profile through one user-update endpoint, and each method sends the whole
 * profile as hand-built JSON. Each update method copies the other fields from the given UserInfo
 * and swaps in the one new value, so every call carries all five fields. Requests go through
 * launchRequest, which gets a suspend block, the LiveData that receives the outcome, a flag and a
 * message string. The avatar path uploads the image first and then sends the address the upload
 * returns.
 */
package com.privera.kingergarten.login.viewmodel

import androidx.lifecycle.MutableLiveData
import com.privera.kingergarten.common.base.ext.UploadApiProvider
import com.privera.kingergarten.common.bean.UserInfo
import com.privera.kingergarten.common.network.statecallback.ApiResponse
import com.privera.kingergarten.framework.base.viewmodel.BaseViewModel
import com.privera.kingergarten.framework.ext.launchRequest
import com.privera.kingergarten.framework.logger.Logger
import com.privera.kingergarten.login.LoginApiProvider
import exception.ApiException
import okhttp3.MediaType
import okhttp3.RequestBody
import state.ResultState

class RequestServiceInfoViewModel : BaseViewModel() {
    /**
     * There is one LiveData per update method, so a screen can tell which field's request
     * finished. avatarResult carries the uploaded image address.
     */
    var avatarResult: MutableLiveData<ResultState<String>> = MutableLiveData()
    var nameResult: MutableLiveData<ResultState<String>> = MutableLiveData()
    var sexResult: MutableLiveData<ResultState<String>> = MutableLiveData()
    var areaResult: MutableLiveData<ResultState<String>> = MutableLiveData()
    var childResult: MutableLiveData<ResultState<String>> = MutableLiveData()

    /**
     * 修改地区
     */
    fun updateArea(area: List<Int>, userInfo: UserInfo?) {
        // A List<Int> prints as a JSON array, so listOf(11, 1101) gives "asyncArea":[11, 1101]. If
        // userInfo is null, the quoted fields hold the text null and haveChild becomes a bare JSON
        // null.
        val json =
            "{\n  \"nickName\": \"${userInfo?.nickName.escaped()}\",\n  \"sex\": \"${userInfo?.sex}\",\n  \"headImgUrl\": \"${userInfo?.headImgUrl}\",\n  \"asyncArea\":${area},\n  \"haveChild\":${userInfo?.haveChild}\n}"
        val body = RequestBody.create(MediaType.parse("text/plain;charset=utf-8"), json)

        launchRequest(
            {
                LoginApiProvider.getApi().updateUser(body)
            }, areaResult, true, "正在修改..."
        )
    }

    /**
     * 修改是否有孩
     */
    fun updateHaveChild(haveChild: Boolean, userInfo: UserInfo?) {
        val json =
            "{\n  \"nickName\": \"${userInfo?.nickName.escaped()}\",\n  \"sex\": \"${userInfo?.sex}\",\n  \"headImgUrl\": \"${userInfo?.headImgUrl}\",\n  \"asyncArea\":${userInfo?.asyncArea},\n  \"haveChild\":${haveChild}\n}"
        val body = RequestBody.create(MediaType.parse("text/plain;charset=utf-8"), json)

        launchRequest(
            {
                LoginApiProvider.getApi().updateUser(body)
            }, childResult, true, "正在修改..."
        )
    }

    /**
     * 上传头像图片，再用返回的地址更新用户信息
     */
    suspend fun uploadAndUpdateInfo(
        resultUriPath: String,
        userInfo: UserInfo?
    ): ApiResponse<String> {
        // The upload has to run first because the profile body needs the address it returns.
        val uploadResponse = UploadApiProvider.get()
            .uploadImages(listOf(resultUriPath))
        // Throwing here stops the method before any profile update is sent.
        if (!uploadResponse.isSuccess) throw ApiException(
            uploadResponse.statusCode,
            uploadResponse.message
        )
        val ids = uploadResponse.data
        // An empty id list counts as a failure with status 300, because there is no address to
        // store.
        if (ids.isEmpty()) throw ApiException("300", "上传图片失败")
        // Only the first id is used, since the upload was given a single path.
        val avatar = ids[0]
        val json =
            "{\n  \"nickName\": \"${userInfo?.nickName.escaped()}\",\n  \"sex\": \"${userInfo?.sex}\",\n  \"headImgUrl\": \"${avatar}\",\n  \"asyncArea\":${userInfo?.asyncArea},\n  \"haveChild\":${userInfo?.haveChild}\n}"
        val body = RequestBody.create(MediaType.parse("text/plain;charset=utf-8"), json)
        // The body keeps the other stored fields, so only headImgUrl changes.
        val response = LoginApiProvider.getApi().updateUser(body)
        if (!response.isSuccess) throw ApiException(
            response.statusCode,
            response.message
        )
        Logger.info(
            "RequestInfoViewModel",
            "“updateInfo success, ${response.data}, $avatar"
        )
        // The data returned is the new image address, not the update response's data, so
        // avatarResult receives the address itself.
        return ApiResponse(response.statusCode, "", ids[0])
    }

    fun updateAvatar(resultUriPath: String, userInfo: UserInfo?) {
        launchRequest(
            {
                uploadAndUpdateInfo(resultUriPath, userInfo)
            }, avatarResult, true, "正在修改..."
        )
    }

    /**
     * The name is escaped as the stored nicknames are in the other methods. Backslashes are
     * doubled before quotes get escaped, so the backslashes added for quotes are not doubled
     * again: a"b becomes a\"b.
     */
    fun updateNickName(name: String, userInfo: UserInfo?) {
        // 转义用户输入，避免破坏 JSON 结构
        val escapedName = name.escaped()
        val json =
            "{\n  \"nickName\": \"${escapedName}\",\n  \"sex\": \"${userInfo?.sex}\",\n  \"headImgUrl\": \"${userInfo?.headImgUrl}\",\n  \"asyncArea\":${userInfo?.asyncArea},\n  \"haveChild\":${userInfo?.haveChild}\n}"
        val body = RequestBody.create(MediaType.parse("text/plain;charset=utf-8"), json)

        launchRequest(
            {
                LoginApiProvider.getApi().updateUser(body)
            }, nameResult, true, "正在修改..."
        )
    }

    fun updateSex(sex: String, userInfo: UserInfo?) {
        // sex goes into the JSON quoted but unescaped, while asyncArea and haveChild are written
        // bare.
        val json =
            "{\n  \"nickName\": \"${userInfo?.nickName.escaped()}\",\n  \"sex\": \"${sex}\",\n  \"headImgUrl\": \"${userInfo?.headImgUrl}\",\n  \"asyncArea\":${userInfo?.asyncArea},\n  \"haveChild\":${userInfo?.haveChild}\n}"
        val body = RequestBody.create(MediaType.parse("text/plain;charset=utf-8"), json)

        launchRequest(
            {
                LoginApiProvider.getApi().updateUser(body)
            }, sexResult, true, "正在修改..."
        )
    }

    /** Escapes backslashes and quotes, so the nickname stays one JSON string. */
    private fun String?.escaped() = this?.replace("\\", "\\\\")?.replace("\"", "\\\"")
}
