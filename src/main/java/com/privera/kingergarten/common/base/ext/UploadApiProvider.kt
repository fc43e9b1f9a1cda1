package com.privera.kingergarten.common.base.ext

import com.privera.kingergarten.common.network.config.NetworkConfig
import com.privera.kingergarten.common.network.statecallback.ApiResponse
import http.ServiceFactory
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import java.io.File

/** The upload call: the server stores the files and answers with their addresses. */
interface UploadApi {
    @Multipart
    @POST("common/upload")
    suspend fun upload(@Part files: List<MultipartBody.Part>): ApiResponse<List<String>>
}

object UploadApiProvider {
    fun get() = this

    /** Uploads the files at [paths]; the addresses come back in the same order. */
    suspend fun uploadImages(paths: List<String>?): ApiResponse<List<String>> {
        val parts = paths.orEmpty().map { path ->
            val file = File(path)
            MultipartBody.Part.createFormData("file", file.name,
                RequestBody.create(MediaType.parse("application/octet-stream"), file))
        }
        if (parts.isEmpty()) return ApiResponse(ApiResponse.SUCCESS_CODE, "", emptyList())
        return ServiceFactory.create(NetworkConfig.baseUrl, UploadApi::class.java).upload(parts)
    }
}
