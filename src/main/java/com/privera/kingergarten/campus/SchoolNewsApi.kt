/*
 * Declares the Retrofit endpoints for school news as suspend functions: two paged lists (all news
 * and the user's favourites) read by pageCurrent and pageSize, a banner list by school id, and
 * write calls for publishing, deleting, liking, commenting and collecting. Write calls take a
 * prebuilt RequestBody, so callers choose the encoding; deleteNews alone sends its id as a query
 * parameter. Every result is wrapped in ApiResponse, and it is nullable on every call except
 * addNews.
 */
package com.privera.kingergarten.campus

import com.privera.kingergarten.campus.bean.CampusBannerBean
import com.privera.kingergarten.campus.bean.CampusStoryBean
import com.privera.kingergarten.campus.bean.CommentItem
import com.privera.kingergarten.common.network.statecallback.ApiPagerResponse
import com.privera.kingergarten.common.network.statecallback.ApiResponse
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * Retrofit builds the implementation, and each method is one HTTP request with no shared state, so
 * calls can be made in any order. The two paged methods return the same ApiPagerResponse shape
 * around a list of CampusStoryBean.
 */
interface SchoolNewsApi {

    /**
     * 获取校园资讯列表
     */
    @GET("teacher/schoolNews/page")
    suspend fun getNewsPage(
        @Query("pageCurrent") pageCurrent: Int,
        @Query("pageSize") pageSize: Int,
    ): ApiResponse<ApiPagerResponse<MutableList<CampusStoryBean>>>?

    /**
     * 获取校园资讯广播图片
     */
    @GET("teacher/slideshow/findListBySchoolId")
    suspend fun getBannerList(
        @Query("schoolId") schoolId: Int?,
    ): ApiResponse<MutableList<CampusBannerBean>>?

    /**
     * 发布校园资讯
     */
    @POST("teacher/schoolNews/add")
    suspend fun addNews(
        @Body data: RequestBody,
    ): ApiResponse<String>

    /**
     * 删除校园资讯
     */
    @POST("teacher/schoolNews/del")
    suspend fun deleteNews(
        @Query("id") id: Int,
    ): ApiResponse<String>?

    /**
     * 点赞
     */
    @POST("teacher/schoolNews/like")
    suspend fun likeNews(
        @Body data: RequestBody,
    ): ApiResponse<String>?

    /**
     * 取消点赞
     */
    @POST("teacher/schoolNews/unlike")
    suspend fun unlikeNews(
        @Body data: RequestBody,
    ): ApiResponse<String>?

    /**
     * 评论
     */
    @POST("teacher/schoolNews/comment")
    suspend fun postComment(
        @Body data: RequestBody,
    ): ApiResponse<CommentItem>?

    /**
     * 删除评论
     */
    @POST("teacher/schoolNews/uncomment")
    suspend fun deleteComment(
        @Body data: RequestBody,
    ): ApiResponse<String>?

    /**
     * 收藏
     */
    @POST("teacher/schoolNews/collect")
    suspend fun collectNews(@Body data: RequestBody): ApiResponse<String>?

    @POST("teacher/schoolNews/unCollect")
    suspend fun uncollectNews(@Body data: RequestBody): ApiResponse<String>?

    /**
     * 获取我收藏的列表
     */
    @GET("teacher/schoolNews/myCollect")
    suspend fun getCollectPage(
        @Query("pageCurrent") pageCurrent: Int,
        @Query("pageSize") pageSize: Int,
    ): ApiResponse<ApiPagerResponse<MutableList<CampusStoryBean>>>?
}
