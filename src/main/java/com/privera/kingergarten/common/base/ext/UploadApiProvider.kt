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

    @Multipart
    @POST("common/uploadVideo")
    suspend fun uploadVideo(@Part file: MultipartBody.Part): ApiResponse<List<UploadedVideo>>
}

/** A stored video: its address and its file name. */
class UploadedVideo(val url: String, val name: String)

object UploadApiProvider {
    fun get() = this

    /** Uploads the files at [paths], empty paths left out; the addresses come back in the same order. */
    suspend fun uploadImages(paths: List<String>?): ApiResponse<List<String>> {
        val parts = paths.orEmpty().filter { it.isNotEmpty() }.map { part(File(it)) }
        if (parts.isEmpty()) return ApiResponse(ApiResponse.SUCCESS_CODE, "", emptyList())
        return api().upload(parts)
    }

    /** Uploads a video; no file uploads nothing and answers with no address. */
    suspend fun uploadVideo(file: File?): ApiResponse<List<UploadedVideo>> =
        if (file == null) ApiResponse(ApiResponse.SUCCESS_CODE, "", emptyList()) else api().uploadVideo(part(file))

    private fun api() = ServiceFactory.create(NetworkConfig.baseUrl, UploadApi::class.java)

    private fun part(file: File) = MultipartBody.Part.createFormData("file", file.name,
        RequestBody.create(MediaType.parse("application/octet-stream"), file))
}
