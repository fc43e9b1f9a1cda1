/*
 * Declares the Retrofit service for the birth module, where each suspend method maps to one HTTP
 * endpoint and returns the server payload wrapped in ApiResponse, with paged lists further wrapped
 * in ApiPagerResponse. The interface holds no state, and the request helpers reach an instance
 * through BirthApiFactory.api. Reads pass ids and paging as query, path or form values. Like,
 * collect, comment and food-record writes take a RequestBody built by the caller and send it
 * unchanged, so the caller decides its content.
 */
package com.privera.kingergarten.birth

import category.EncyclopediaType
import category.IngredientsType
import com.privera.kingergarten.birth.bean.BirthCanEatBean
import com.privera.kingergarten.birth.bean.BirthCanEatListBean
import com.privera.kingergarten.birth.bean.BirthCollectBean
import com.privera.kingergarten.birth.bean.BirthCommentBean
import com.privera.kingergarten.birth.bean.BirthEatDetailBean
import com.privera.kingergarten.birth.bean.BirthFoodRecordBean
import com.privera.kingergarten.birth.bean.BirthRecipeListBean
import com.privera.kingergarten.common.network.statecallback.ApiPagerResponse
import com.privera.kingergarten.common.network.statecallback.ApiResponse
import com.privera.kingergarten.home.api.AttentionBabyInfoBean
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface BirthRecipeApi {

    @GET("relation/recipeType/page")
    suspend fun getCanEatTypePage(): ApiResponse<List<BirthCanEatBean>>

    /**
     * Paging goes in the query string; for example, parentId 4, pageCurrent 2 and pageSize 20 give
     * relation/recipe/page?parentId=4&pageCurrent=2&pageSize=20.
     */
    @GET("relation/recipe/page")
    suspend fun getCanEatPage(
        @Query("parentId") parentId: Int,
        @Query("pageCurrent") pageCurrent: Int,
        @Query("pageSize") pageSize: Int
    ): ApiResponse<ApiPagerResponse<List<BirthCanEatListBean>>>

    /**
     * FormUrlEncoded is needed for the Field parameters, so id and type travel in the POST body as
     * id=..&type=.. rather than in the URL.
     */
    @FormUrlEncoded
    @POST("relation/recipe/one")
    suspend fun getRecipeDetail(
        @Field("id") eatId: Int,
        @Field("type") type: Int
    ): ApiResponse<BirthEatDetailBean>

    /**
     * Nothing in this interface adds an id or user to the body, so whatever names the recipe and
     * user must already be inside the RequestBody passed in.
     */
    @POST("relation/recipe/like")
    suspend fun likeRecipe(@Body body: RequestBody): ApiResponse<String>

    @POST("relation/recipe/unlike")
    suspend fun unlikeRecipe(@Body body: RequestBody): ApiResponse<String>

    @POST("relation/recipe/collect")
    suspend fun collectRecipe(@Body body: RequestBody): ApiResponse<String>

    @POST("relation/recipe/unCollect")
    suspend fun uncollectRecipe(@Body body: RequestBody): ApiResponse<String>

    /**
     * The Kotlin parameter page is sent under the query name pageCurrent.
     */
    @GET("relation/recipe/myCollect")
    suspend fun getCollectPage(
        @Query("userId") userId: Int,
        @Query("type") type: Int,
        @Query("pageCurrent") page: Int,
        @Query("pageSize") pageSize: Int
    ): ApiResponse<ApiPagerResponse<List<BirthCollectBean>>>

    @POST("relation/recipe/comment")
    suspend fun addComment(@Body body: RequestBody): ApiResponse<BirthCommentBean>

    @POST("relation/recipe/uncomment")
    suspend fun uncommentRecipe(@Body body: RequestBody): ApiResponse<String>

    /**
     * eatId is sent as parentId, so comments are requested by the item's id under that name, with
     * type and paging beside it.
     */
    @GET("relation/recipe/commentList")
    suspend fun getCommentPage(
        @Query("parentId") eatId: Int,
        @Query("type") type: Int,
        @Query("pageCurrent") page: Int,
        @Query("pageSize") pageSize: Int
    ): ApiResponse<ApiPagerResponse<List<BirthCommentBean>>>

    @POST("relation/foodrecords/add")
    suspend fun addFoodRecord(@Body body: RequestBody): ApiResponse<String>

    /**
     * Unlike the other paged calls, no page number or size is sent, only userId and startTime,
     * which goes into the query exactly as the caller formatted it.
     */
    @GET("relation/foodrecords/page")
    suspend fun getFoodRecordPage(
        @Query("userId") userId: Int,
        @Query("startTime") startTime: String
    ): ApiResponse<ApiPagerResponse<List<BirthFoodRecordBean>>>

    @POST("relation/foodrecords/update")
    suspend fun updateFoodRecord(@Body body: RequestBody): ApiResponse<String>

    /**
     * The id goes in a form-encoded body, not the query string.
     */
    @FormUrlEncoded
    @POST("relation/foodrecords/del")
    suspend fun deleteFoodRecord(@Field("id") id: Int): ApiResponse<String>

    /**
     * Both values are placed into the path; for example, userId 12 and state 1 give
     * home/userBaby/getArr/12/1, posted with no body.
     */
    @POST("home/userBaby/getArr/{userId}/{state}")
    suspend fun getUserBabies(
        @Path("userId") userId: Int,
        @Path("state") state: Int
    ): ApiResponse<List<AttentionBabyInfoBean>>

    /**
     * This is a POST whose only argument is a query parameter, so parentId sits in the URL and the
     * request has no body.
     */
    @POST("relation/ingredients/oneByParentId")
    suspend fun getIngredientsByParent(
        @Query("parentId") parentId: Int
    ): ApiResponse<BirthRecipeListBean>

    @GET("relation/ingredientsRecipe/page")
    suspend fun getIngredientRecipePage(
        @Query("parentId") parentId: Int,
        @Query("pageCurrent") pageCurrent: Int,
        @Query("pageSize") pageSize: Int
    ): ApiResponse<ApiPagerResponse<List<BirthRecipeListBean>>>

    /**
     * type is a String here, while getRecipeDetail sends type as an Int form field; all three
     * values go in the URL.
     */
    @POST("relation/ingredientsRecipe/one")
    suspend fun getIngredientRecipeById(
        @Query("id") id: Int,
        @Query("type") type: String,
        @Query("userId") userId: Int
    ): ApiResponse<BirthRecipeListBean>

    @POST("admin/ingredientsType/getAllType/{parentId}")
    suspend fun getAdminIngredientTypes(
        @Path("parentId") parentId: Int
    ): ApiResponse<List<IngredientsType>>

    @POST("encyclopedias/type/getAllType/{parentId}")
    suspend fun getEncyclopediaTypesByParent(
        @Path("parentId") parentId: Int
    ): ApiResponse<List<EncyclopediaType>>

    @POST("encyclopedias/type/getAllImportant")
    suspend fun getImportantEncyclopediaTypes(): ApiResponse<List<EncyclopediaType>>

    /**
     * All three values are form fields in the POST body, with type as a String.
     */
    @FormUrlEncoded
    @POST("encyclopedias/type/getTypeInfo")
    suspend fun getEncyclopediaTypeInfo(
        @Field("id") id: Int,
        @Field("type") type: String,
        @Field("userId") userId: Int
    ): ApiResponse<EncyclopediaType>
}
