/*
 * Declares the live module's Retrofit endpoints as suspend calls returning ApiResponse. It also
 * declares a provider that builds the interface from the configured base URL.
 */
package com.privera.kingergarten.live

import com.privera.kingergarten.common.network.config.NetworkConfig
import com.privera.kingergarten.common.network.statecallback.ApiPagerResponse
import com.privera.kingergarten.common.network.statecallback.ApiResponse
import com.privera.kingergarten.live.bean.MonitorBean
import com.privera.kingergarten.live.bean.OnlineUserBean
import http.ServiceFactory
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/** The live module's server calls: the school's cameras, who watches them, a child's live access. */
interface LiveApi {
    @GET("teacher/monitor/findList")
    suspend fun getMonitorList(): ApiResponse<List<MonitorBean>>

    /**
     * Retrofit leaves a null studentId out of the query.
     */
    @GET("relation/monitor/findList")
    suspend fun getStudentMonitorList(@Query("studentId") studentId: Int?): ApiResponse<List<MonitorBean>>

    /**
     * Paged: pageCurrent selects the page and pageSize its length, and the page wraps its rows in
     * ApiPagerResponse.
     */
    @GET("teacher/onlineUser/page")
    suspend fun getOnlineUserPage(
        @Query("pageSize") pageSize: Int,
        @Query("pageCurrent") pageCurrent: Int
    ): ApiResponse<ApiPagerResponse<List<OnlineUserBean>>>

    /**
     * The body is typed Any, so callers receive it without a fixed shape.
     */
    @GET("relation/studentLive/findByStudentId")
    suspend fun getStudentLiveInfo(@Query("studentId") studentId: Int?): ApiResponse<Any>

    /**
     * A POST whose only parameter travels in the query string.
     */
    @POST("relation/studentLive/refresh")
    suspend fun refreshStudentLiveInfo(@Query("studentId") studentId: Int?): ApiResponse<Any>
}

object LiveApiProvider {
    fun getApi(): LiveApi = ServiceFactory.create(NetworkConfig.baseUrl, LiveApi::class.java)
}
