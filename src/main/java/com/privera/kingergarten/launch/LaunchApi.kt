package com.privera.kingergarten.launch

import com.privera.kingergarten.common.bean.ChildInfo
import com.privera.kingergarten.common.bean.UpdateBean
import com.privera.kingergarten.common.bean.UserInfo
import com.privera.kingergarten.common.network.statecallback.ApiResponse
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * 启动页面的api
 */
interface LaunchApi {

    /**
     * 获取家长更新信息
     */
    @GET("relation/versions/findVersions")
    suspend fun getRelationVersion(@Query("appVersion") appVersion: String): ApiResponse<UpdateBean>


    /**
     * 获取老师更新信息
     */
    @GET("teacher/versions/findVersions")
    suspend fun getTeacherVersion(@Query("appVersion") appVersion: String): ApiResponse<UpdateBean>

    /**
     * 获取家长用户信息
     */
    @GET("relation/user/getLoginUserInfo")
    suspend fun getRelationUserInfo(): ApiResponse<UserInfo>


    /**
     * 获取老师用户信息
     */
    @GET("teacher/user/getLoginUserInfo")
    suspend fun getTeacherUserInfo(): ApiResponse<UserInfo>



    /**
     * 查询家长关联的学生列表
     */
    @GET("relation/relationAndStudent/findListByRelationId")
    suspend fun getRelationChildren(): ApiResponse<List<ChildInfo>>

}
