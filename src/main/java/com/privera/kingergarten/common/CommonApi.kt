package com.privera.kingergarten.common

import com.privera.kingergarten.common.network.statecallback.ApiResponse
import com.privera.kingergarten.common.view.citychoose.bean.ProvinceBean
import retrofit2.http.GET

/**
 * Calls that every module shares.
 */
interface CommonApi {
    /** The region tree: provinces with their cities and districts. */
    @GET("common/area/provinces")
    suspend fun getProvinces(): ApiResponse<List<ProvinceBean>>
}
