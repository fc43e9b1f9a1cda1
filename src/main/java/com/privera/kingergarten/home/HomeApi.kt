/*
 * Declares the home module's Retrofit endpoints for babies, user-to-baby relationships, growth
 * records, vaccines, dynamics, comments and timeline labels. Every endpoint is a POST suspend
 * function whose result is wrapped in ApiResponse, so callers unwrap status and data from that
 * wrapper. Identifiers travel as URL path segments. Request payloads are prebuilt okhttp
 * RequestBody objects, so callers serialize the content themselves.
 */
package com.privera.kingergarten.home

import com.privera.kingergarten.common.bean.BabyInfoBean
import com.privera.kingergarten.common.bean.UserInfo
import com.privera.kingergarten.common.network.statecallback.ApiPagerResponse
import com.privera.kingergarten.common.network.statecallback.ApiResponse
import com.privera.kingergarten.home.api.AttentionBabyInfoBean
import com.privera.kingergarten.home.api.BabyVaccinesBean
import com.privera.kingergarten.home.api.RelationshipBean
import com.privera.kingergarten.home.bean.BigLabelBean
import com.privera.kingergarten.home.bean.BodyAverageInfoBean
import com.privera.kingergarten.home.bean.BodyInfo
import com.privera.kingergarten.home.bean.BodyInfoBean
import com.privera.kingergarten.home.bean.CircleInfoBean
import com.privera.kingergarten.home.bean.CircleUpdateInfoBean
import com.privera.kingergarten.home.bean.CloudAlbumBean
import com.privera.kingergarten.home.bean.CommentBean
import com.privera.kingergarten.home.bean.VaccinesAddBean
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Path

interface HomeApi {

    /**
     * 获取宝宝详情
     */
    @POST("home/baby/get/{id}")
    suspend fun getBabyInfo(@Path("id") id: Int): ApiResponse<BabyInfoBean>

    /**
     * 删除宝宝
     */
    @POST("home/baby/del/{babyId}/{userId}")
    @Deprecated("不需要删除宝宝，只删除与宝宝的关系")
    suspend fun deleteBaby(@Path("babyId") babyId: Int, @Path("userId") userId: Int): ApiResponse<String>

    /**
     * 编辑用户与宝宝绑定关系
     */
    @POST("home/userBaby/edit")
    suspend fun editUserBaby(@Body body: RequestBody): ApiResponse<AttentionBabyInfoBean>

    /**
     * 获取用户与宝宝之间的关系
     */
    @POST("home/userBaby/getArr/{userId}/{state}")
    suspend fun getAttentionBabies(
        @Path("userId") userId: Int,
        @Path("state") state: Int
    ): ApiResponse<MutableList<AttentionBabyInfoBean>>

    /**
     * 获取成长记录
     */
    @POST("home/growthRecord/getByBabyId/{babyId}")
    suspend fun getGrowthRecords(
        @Path("babyId") babyId: Int,
        @Body body: RequestBody
    ): ApiResponse<ApiPagerResponse<MutableList<BodyInfoBean>>>

    /**
     * 获取身高体重平均值
     */
    @POST("home/growthRecord/getTemp")
    suspend fun getBodyAverageInfo(): ApiResponse<BodyAverageInfoBean>

    /**
     * 添加成长记录
     */
    @POST("home/growthRecord/add")
    suspend fun addGrowthRecord(@Body body: RequestBody): ApiResponse<BodyInfoBean>

    /**
     * 修改成长记录
     */
    @POST("home/growthRecord/edit")
    suspend fun editGrowthRecord(@Body body: RequestBody): ApiResponse<BodyInfoBean>

    /**
     * 删除成长记录
     */
    @POST("home/growthRecord/del/{id}")
    suspend fun deleteGrowthRecord(@Path("id") id: Int): ApiResponse<String>

    /**
     * 增加疫苗
     */
    @POST("home/vaccines/add")
    suspend fun addVaccines(@Body body: RequestBody): ApiResponse<BabyVaccinesBean>

    /**
     * 查询添加疫苗参考模板
     */
    @POST("home/vaccines/getAddVaccinesTemp")
    suspend fun getAddVaccinesTemplate(): ApiResponse<MutableList<VaccinesAddBean>>

    /**
     * 根据用户编号获取用户信息
     */
    @POST("home/user/getUserInfo/{userId}")
    suspend fun getUserInfo(@Path("userId") userId: Int): ApiResponse<UserInfo>


    /**
     * 获取宝宝动态相册
     */
    @POST("home/dynamic/getAlbumByBabyId/{babyId}/{type}")
    suspend fun getCloudAlbum(@Path("babyId") babyId: Int, @Path("type") type: Int): ApiResponse<MutableList<CloudAlbumBean>>


    /**
     * 添加大的事件时间线
     */
    @POST("home/label/addLabel")
    suspend fun addLabel(@Body body: RequestBody): ApiResponse<BigLabelBean>


    /**
     * 增加关注宝宝
     */
    @POST("home/userBaby/add")
    suspend fun addAttentionBaby(@Body body: RequestBody): ApiResponse<AttentionBabyInfoBean>


    /**
     * 编辑动态
     */
    @POST("home/dynamic/edit")
    suspend fun editDynamic(@Body body: RequestBody): ApiResponse<CircleUpdateInfoBean>

    /**
     * 查看大事件时间轴列表
     */
    @POST("home/label/getByBabyId/{babyId}")
    suspend fun getBigLabels(@Path("babyId") babyId: Int): ApiResponse<MutableList<BigLabelBean>>


    /**
     * 获取成长曲线
     */
    @POST("home/growthRecord/getGrowthRecordCurve/{babyId}")
    suspend fun getGrowthCurve(@Path("babyId") babyId: Int): ApiResponse<BodyInfo>


    /**
     * 修改宝宝信息
     */
    @POST("home/baby/edit/{userId}")
    suspend fun editBaby(@Path("userId") userId: Int, @Body body: RequestBody): ApiResponse<BabyInfoBean>


    /**
     * 获取宝宝所有动态
     */
    @POST("home/dynamic/getAll/{babyId}/{userId}")
    suspend fun getAllDynamics(
        @Path("babyId") babyId: Int,
        @Path("userId") userId: Int
    ): ApiResponse<MutableList<CircleInfoBean>>


    /**
     * 增加疫苗事件
     */
    @POST("home/vaccines/add/{babyId}")
    suspend fun addBabyVaccines(@Path("babyId") babyId: Int, @Body body: RequestBody): ApiResponse<BabyVaccinesBean>

    /**
     * 删除疫苗时间轴
     */
    @POST("home/vaccines/delBabyVaccines/{babyId}")
    suspend fun deleteBabyVaccines(@Path("babyId") babyId: Int, @Body body: RequestBody): ApiResponse<BabyVaccinesBean>

    /**
     * 修改疫苗事件
     */
    @POST("home/vaccines/editBabyVaccines/{babyId}")
    suspend fun editBabyVaccines(@Path("babyId") babyId: Int, @Body body: RequestBody): ApiResponse<BabyVaccinesBean>


    /**
     * 获取宝宝所有疫苗事件
     */
    @POST("home/vaccines/getByBabyId/{babyId}")
    suspend fun getBabyVaccines(@Path("babyId") babyId: Int): ApiResponse<BabyVaccinesBean>


    /**
     * 获取所有与宝宝有关的人的信息
     */
    @POST("home/userBaby/getUserArr/{babyId}")
    suspend fun getBabyUsers(@Path("babyId") babyId: Int): ApiResponse<MutableList<AttentionBabyInfoBean>>

    /**
     * 根据用户和宝宝获取关注信息
     */
    @POST("home/userBaby/getByUserIdAndBabyId/{userId}/{babyId}")
    suspend fun getUserBabyRelation(
        @Path("userId") userId: Int, @Path("babyId") babyId: String
    ): ApiResponse<AttentionBabyInfoBean>


    /**
     * 添加评论
     */
    @POST("home/comment/add")
    suspend fun addComment(
        @Body body: RequestBody
    ): ApiResponse<CommentBean>

    /**
     * 修改评论
     */
    @POST("home/comment/edit/{babyId}/{dyId}/{userId}/{expressionType}")
    suspend fun editComment(
        @Path("babyId") babyId: Int, @Path("dyId") dyId: String, @Path("userId") userId: Int, @Path("expressionType") expressionType: Int
    ): ApiResponse<CommentBean>

    /**
     * 解除与宝宝之间的关注关系
     */
    @POST("home/userBaby/delUserBaby/{userId}/{babyId}")
    suspend fun deleteUserBaby(
        @Path("userId") userId: Int, @Path("babyId") babyId: Int
    ): ApiResponse<String>


    /**
     * 获取所有关系
     */
    @POST("home/getAllRelationship")
    suspend fun getAllRelationships(): ApiResponse<MutableList<RelationshipBean>>


    /**
     * 创建宝宝
     */
    @POST("home/baby/add/{userId}/{relationship}")
    suspend fun addBaby(
        @Path("userId") userId: Int,
        @Path("relationship") relationship: String,
        @Body body: RequestBody,
    ): ApiResponse<BabyInfoBean>


    /**
     * 再添加关注之前查看关注关系
     */
    @POST("home/userBaby/getRelationByAdd/{userId}/{babyId}")
    suspend fun getRelationByAdd(
        @Path("userId") userId: Int, @Path("babyId") babyId: String
    ): ApiResponse<AttentionBabyInfoBean>

    /**
     * 检查用户与宝宝是否有关联
     */
    @POST("home/checkRelation/{userId}/{babyId}")
    suspend fun checkRelation(
        @Path("userId") userId: Int, @Path("babyId") babyId: Int
    ): ApiResponse<Boolean>

    /**
     * 获取所有大事件动态
     */
    @POST("home/dynamic/getAllBigEvent/{babyId}/{userId}")
    suspend fun getAllBigEvents(
        @Path("babyId") babyId: Int,
        @Path("userId") userId: Int,
    ): ApiResponse<MutableList<CircleInfoBean>>

    /**
     * 添加动态
     */
    @POST("home/dynamic/add")
    suspend fun addDynamic(
        @Body body: RequestBody,
    ): ApiResponse<String>

    /**
     * 删除一条动态
     */
    @POST("home/dynamic/del/{dynamicId}")
    suspend fun deleteDynamic(
        @Path("dynamicId") dynamicId: String
    ): ApiResponse<String>


    /**
     * 删除一条评论
     */
    @POST("home/comment/del/{comId}")
    suspend fun deleteComment(
        @Path("comId") comId: String
    ): ApiResponse<String>


    /**
     * 用户访问宝宝
     */
    @POST("home/userBaby/addVisitNum/{userId}/{babyId}")
    suspend fun addVisitNum(
        @Path("userId") userId: Int, @Path("babyId") babyId: Int
    ): ApiResponse<String>
}
