/*
 * Declares the suspend Retrofit endpoints used by the login module: login, logout, the logoutUser
 * call, requesting an SMS code, changing and resetting the password, reading and updating the
 * logged-in user's profile, and checking the app version. Calls marked FormUrlEncoded send each
 * argument as a named form field. updatePassword, forgetPassword and updateUser send a RequestBody
 * that the caller has already built. Each result comes wrapped in ApiResponse, and only
 * checkVersion's response is declared nullable, so its callers must handle a null.
 */
package com.privera.kingergarten.login

import com.privera.kingergarten.common.bean.UpdateBean
import com.privera.kingergarten.common.bean.UserInfo
import com.privera.kingergarten.common.network.statecallback.ApiResponse
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * Retrofit builds the implementation from these annotations, and because the methods are suspend
 * they must be called from a coroutine.
 */
interface LoginApi {
    //登录
    @FormUrlEncoded
    @POST("teacher/user/login")
    suspend fun login(@Field("mobile") mobile: String, @Field("pwd") pwd: String): ApiResponse<String>

    //登出
    @POST("teacher/user/loginOut")
    suspend fun logout(): ApiResponse<String>

    //注销用户
    @POST("teacher/user/logoutUser")
    suspend fun logoutUser(): ApiResponse<String>


    //获取验证码
    @FormUrlEncoded
    @POST("public/getSmsCode")
    suspend fun getSmsCode(
        @Field("uuid") uuid: String,
        @Field("imageCode") imageCode: String,
        @Field("mobile") mobile: String
    ): ApiResponse<String>


    //修改密码
    @POST("teacher/user/updatePwd")
    suspend fun updatePassword(@Body data: RequestBody): ApiResponse<String>

    //忘记密码
    @POST("teacher/user/forgetPwd")
    suspend fun forgetPassword(@Body data: RequestBody): ApiResponse<String>


    //获取人员信息
    @GET("teacher/user/getLoginUserInfo")
    suspend fun getLoginUserInfo(): ApiResponse<UserInfo>

    //更新用户信息
    @POST("teacher/user/updateUser")
    suspend fun updateUser(@Body body: RequestBody): ApiResponse<String>

    //检查APK版本
    @GET("teacher/versions/findVersions")
    suspend fun checkVersion(@Query("appVersion") appVersion: String): ApiResponse<UpdateBean>?
}
