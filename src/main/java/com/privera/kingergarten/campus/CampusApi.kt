/*
 * Declares the Retrofit service for the campus module in two groups of endpoints. The relation/
 * paths read one school's data and mostly take the school id as a query value. The teacher/ paths
 * list, add, update and delete star babies, weekly recipe types and recipes, urgent messages,
 * news, introductions, homework types and homework, and none of them take a school id argument.
 * Each method is a suspend call whose result comes back in ApiResponse, with paged lists inside
 * ApiPagerResponse. Writes send a RequestBody built by the caller unchanged, while deletes are
 * POSTs that carry only an id in the query string.
 */
package com.privera.kingergarten.campus

import com.privera.kingergarten.campus.bean.CampusBabyBean
import com.privera.kingergarten.campus.bean.CampusFoodBean
import com.privera.kingergarten.campus.bean.CampusHomeworkBean
import com.privera.kingergarten.campus.bean.CampusHomeworkTypeBean
import com.privera.kingergarten.campus.bean.CampusRecipeBean
import com.privera.kingergarten.campus.bean.CampusUrgentBean
import com.privera.kingergarten.campus.bean.IntroductionBean
import com.privera.kingergarten.common.bean.ClassInfo
import com.privera.kingergarten.common.network.statecallback.ApiPagerResponse
import com.privera.kingergarten.common.network.statecallback.ApiResponse
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * 校园模块API接口定义
 */
interface CampusApi {

    /**
     * 获取学校周食谱分类列表
     */
    @GET("relation/schoolWeekRecipeType/page")
    suspend fun getSchoolWeekRecipeTypePage(
        @Query("schoolId") schoolId: String
    ): ApiResponse<List<CampusRecipeBean>>

    /**
     * schoolId is nullable, and Retrofit leaves a null query value out of the URL, so a null id
     * requests the page with no schoolId parameter at all.
     */
    @GET("relation/schoolIntroduction/page")
    suspend fun getSchoolIntroductionPage(
        @Query("schoolId") schoolId: Int?
    ): ApiResponse<IntroductionBean>

    /**
     * The order here is pageSize then pageCurrent, the reverse of getSchoolHomeworkPage, so
     * callers passing arguments by position must follow each signature.
     */
    @GET("relation/schoolStarBaby/page")
    suspend fun getSchoolStarBabyPage(
        @Query("schoolId") schoolId: Int?,
        @Query("pageSize") pageSize: Int,
        @Query("pageCurrent") pageCurrent: Int
    ): ApiResponse<ApiPagerResponse<List<CampusBabyBean>>>

    /**
     * The star baby is looked up by its id alone, with no school id sent.
     */
    @GET("relation/schoolStarBaby/findById")
    suspend fun getSchoolStarBabyById(@Query("id") id: Int): ApiResponse<CampusBabyBean>

    /**
     * Each of the three nullable filters is dropped when null; for example, pageCurrent 1,
     * pageSize 10, schoolId 3, type 1, classAndGradeId null and schoolHomeworkTypeId 7 give
     * ?pageCurrent=1&pageSize=10&schoolId=3&type=1&schoolHomeworkTypeId=7.
     */
    @GET("relation/schoolHomework/page")
    suspend fun getSchoolHomeworkPage(
        @Query("pageCurrent") pageCurrent: Int,
        @Query("pageSize") pageSize: Int,
        @Query("schoolId") schoolId: Int?,
        @Query("type") type: Int,
        @Query("classAndGradeId") classAndGradeId: Int?,
        @Query("schoolHomeworkTypeId") schoolHomeworkTypeId: Int?

    ): ApiResponse<ApiPagerResponse<List<CampusHomeworkBean>>>

    /**
     * The homework types come back as a MutableList, which callers can change in place after the
     * call returns.
     */
    @GET("relation/schoolHomeworkType/page")
    suspend fun getSchoolHomeworkTypePage(
        @Query("schoolId") schoolId: Int?
    ): ApiResponse<MutableList<CampusHomeworkTypeBean>>

    /**
     * type is a String for urgent messages, while the homework calls take an Int type.
     */
    @GET("relation/urgentMessage/page")
    suspend fun getSchoolUrgentMessagePage(
        @Query("schoolId") schoolId: Int?,
        @Query("type") type: String,
        @Query("pageSize") pageSize: Int,
        @Query("pageCurrent") pageCurrent: Int
    ): ApiResponse<ApiPagerResponse<List<CampusUrgentBean>>>

    //获取星级宝宝列表
    @GET("teacher/schoolStarBaby/page")
    suspend fun getStarBabyPage(
        @Query("pageSize") pageSize: Int,
        @Query("pageCurrent") pageCurrent: Int
    ): ApiResponse<ApiPagerResponse<List<CampusBabyBean>>>

    @POST("teacher/schoolStarBaby/add")
    suspend fun addStarBaby(@Body data: RequestBody): ApiResponse<String>

    @POST("teacher/schoolStarBaby/update")
    suspend fun updateStarBaby(@Body data: RequestBody): ApiResponse<String>

    /**
     * Deletion is a POST with no body, and the id goes in the query string.
     */
    @POST("teacher/schoolStarBaby/del")
    suspend fun deleteStarBaby(@Query("id") id: Int): ApiResponse<String>

    @GET("teacher/schoolStarBaby/findById")
    suspend fun getStarBabyById(@Query("id") id: Int): ApiResponse<CampusBabyBean>

    // ---------- 周食谱分类 ----------
    @GET("teacher/schoolWeekRecipeType/page")
    suspend fun getTeacherWeekRecipeTypePage(): ApiResponse<List<CampusRecipeBean>>

    @POST("teacher/schoolWeekRecipeType/add")
    suspend fun addWeekRecipeType(@Body data: RequestBody): ApiResponse<String>

    @POST("teacher/schoolWeekRecipeType/update")
    suspend fun updateWeekRecipeType(@Body data: RequestBody): ApiResponse<String>

    /**
     * The id is nullable, and a null id leaves the parameter out entirely, so the request carries
     * no id.
     */
    @POST("teacher/schoolWeekRecipeType/del")
    suspend fun deleteWeekRecipeType(@Query("id") id: Int?): ApiResponse<String>

    // ---------- 周食谱 ----------
    @GET("teacher/schoolWeekRecipe/page")
    suspend fun getWeekRecipePage(
        @Query("pageSize") pageSize: Int,
        @Query("pageCurrent") pageCurrent: Int,
        @Query("parentId") parentId: Int,
        @Query("name") name: String?
    ): ApiResponse<ApiPagerResponse<List<CampusFoodBean>>>

    /**
     * The body is sent as given, so the fields that tie the recipe to its category must be set by
     * the caller.
     */
    @POST("teacher/schoolWeekRecipe/add")
    suspend fun addWeekRecipe(@Body data: RequestBody): ApiResponse<String>

    @POST("teacher/schoolWeekRecipe/update")
    suspend fun updateWeekRecipe(@Body data: RequestBody): ApiResponse<String>

    /**
     * id is a String here, unlike the Int ids of the other delete calls, so callers holding an Int
     * must convert it before calling.
     */
    @POST("teacher/schoolWeekRecipe/del")
    suspend fun deleteWeekRecipe(@Query("id") id: String): ApiResponse<String>

    /**
     * This is the relation counterpart of the teacher weekly recipe page. It adds schoolId as a
     * String, and the nullable name is left out of the query when null, so a null name asks for
     * the page without a name filter.
     */
    @GET("relation/schoolWeekRecipe/page")
    suspend fun getSchoolWeekRecipePage(
        @Query("pageSize") pageSize: Int,
        @Query("pageCurrent") pageCurrent: Int,
        @Query("parentId") parentId: Int,
        @Query("name") name: String?,
        @Query("schoolId") schoolId: String
    ): ApiResponse<ApiPagerResponse<List<CampusFoodBean>>>

    // ---------- 紧急消息 ----------
    @GET("teacher/urgentMessage/page")
    suspend fun getUrgentMessagePageByType(
        @Query("type") type: String,
        @Query("pageSize") pageSize: Int,
        @Query("pageCurrent") pageCurrent: Int
    ): ApiResponse<ApiPagerResponse<List<CampusUrgentBean>>>

    /**
     * The urgent message body is sent unchanged, and the type used to page messages must be part
     * of it if the message should appear under that type.
     */
    @POST("teacher/urgentMessage/add")
    suspend fun addUrgentMessage(@Body data: RequestBody): ApiResponse<String>

    /**
     * The news post goes to the teacher/schoolNews path, though it sits beside the urgent message
     * calls.
     */
    @POST("teacher/schoolNews/add")
    suspend fun addNews(@Body data: RequestBody): ApiResponse<String>

    // ---------- 介绍 ----------
    @GET("teacher/schoolIntroduction/page")
    suspend fun getIntroductionPage(): ApiResponse<IntroductionBean>

    /**
     * The introduction has separate add and update calls, and the read side returns one
     * IntroductionBean rather than a page.
     */
    @POST("teacher/schoolIntroduction/add")
    suspend fun addIntroduction(@Body data: RequestBody): ApiResponse<String>

    @POST("teacher/schoolIntroduction/update")
    suspend fun updateIntroduction(@Body data: RequestBody): ApiResponse<String>

    // ---------- 作业分类 ----------
    @GET("teacher/schoolHomeworkType/page")
    suspend fun getHomeworkTypePage(): ApiResponse<MutableList<CampusHomeworkTypeBean>>

    @POST("teacher/schoolHomeworkType/add")
    suspend fun addHomeworkType(@Body data: RequestBody): ApiResponse<String>

    @POST("teacher/schoolHomeworkType/update")
    suspend fun updateHomeworkType(@Body data: RequestBody): ApiResponse<String>

    /**
     * As with deleteWeekRecipeType, a null id is omitted from the query.
     */
    @POST("teacher/schoolHomeworkType/del")
    suspend fun deleteHomeworkType(@Query("id") id: Int?): ApiResponse<String>

    /**
     * Returns every class and grade in one list with no paging parameters.
     */
    @GET("teacher/classAndGrade/findAll")
    suspend fun getClassAndGradeList(): ApiResponse<List<ClassInfo>>

    // ---------- 作业 ----------
    @GET("teacher/schoolHomework/page")
    suspend fun getHomeworkPage(
        @Query("pageCurrent") pageCurrent: Int,
        @Query("pageSize") pageSize: Int,
        @Query("schoolHomeworkTypeId") schoolHomeworkTypeId: Int?,
        @Query("type") type: Int
    ): ApiResponse<ApiPagerResponse<List<CampusHomeworkBean>>>

    /**
     * The homework body is passed through unchanged, including any type and class fields the
     * caller sets.
     */
    @POST("teacher/schoolHomework/add")
    suspend fun addHomework(@Body data: RequestBody): ApiResponse<String>

    @POST("teacher/schoolHomework/update")
    suspend fun updateHomework(@Body data: RequestBody): ApiResponse<String>

    @POST("teacher/schoolHomework/del")
    suspend fun deleteHomework(@Query("id") id: Int): ApiResponse<String>

    /**
     * This is the teacher/ lookup by id; getHomeworkById below hits the relation/ path with the
     * same id argument and response type.
     */
    @GET("teacher/schoolHomework/findById")
    suspend fun getHomeworkDetail(@Query("id") id: Int): ApiResponse<CampusHomeworkBean>

    @GET("relation/schoolHomework/findById")
    suspend fun getHomeworkById(@Query("id") id: Int): ApiResponse<CampusHomeworkBean>
}
