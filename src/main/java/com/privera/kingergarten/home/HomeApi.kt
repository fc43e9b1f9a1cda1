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
import i7.a_2
import i7.o_2
import i7.s_2
import okhttp3.j0_2

/**
 * Home API calls. Every call is a suspend function returning ApiResponse. Each {name} in a path
 * string has a parameter tagged with that same name, so renaming only one side breaks the pair.
 * Ids are not typed alike: babyId is a String in getUserBabyRelation and getRelationByAdd but an
 * Int elsewhere, and dynamicId and comId are Strings. editComment sends everything, expressionType
 * included, in the path with no body. getGrowthRecords is the only call that wraps its list in
 * ApiPagerResponse; the other list calls return a plain MutableList. addVaccines and
 * addBabyVaccines differ only by the babyId segment. deleteBaby is deprecated in favour of
 * removing the user's relation through deleteUserBaby.
 */
interface HomeApi {

    /**
     * 获取宝宝详情
     */
    @o_2("home/baby/get/{id}")
    suspend fun getBabyInfo(@s_2("id") id: Int): ApiResponse<BabyInfoBean>

    /**
     * 删除宝宝
     */
    @o_2("home/baby/del/{babyId}/{userId}")
    @Deprecated("不需要删除宝宝，只删除与宝宝的关系")
    suspend fun deleteBaby(@s_2("babyId") babyId: Int, @s_2("userId") userId: Int): ApiResponse<String>

    /**
     * 编辑用户与宝宝绑定关系
     */
    @o_2("home/userBaby/edit")
    suspend fun editUserBaby(@a_2 body: j0_2): ApiResponse<AttentionBabyInfoBean>

    /**
     * 获取用户与宝宝之间的关系
     */
    @o_2("home/userBaby/getArr/{userId}/{state}")
    suspend fun getAttentionBabies(
        @s_2("userId") userId: Int,
        @s_2("state") state: Int
    ): ApiResponse<MutableList<AttentionBabyInfoBean>>

    /**
     * 获取成长记录
     */
    @o_2("home/growthRecord/getByBabyId/{babyId}")
    suspend fun getGrowthRecords(
        @s_2("babyId") babyId: Int,
        @a_2 body: j0_2
    ): ApiResponse<ApiPagerResponse<MutableList<BodyInfoBean>>>

    /**
     * 获取身高体重平均值
     */
    @o_2("home/growthRecord/getTemp")
    suspend fun getBodyAverageInfo(): ApiResponse<BodyAverageInfoBean>

    /**
     * 添加成长记录
     */
    @o_2("home/growthRecord/add")
    suspend fun addGrowthRecord(@a_2 body: j0_2): ApiResponse<BodyInfoBean>

    /**
     * 修改成长记录
     */
    @o_2("home/growthRecord/edit")
    suspend fun editGrowthRecord(@a_2 body: j0_2): ApiResponse<BodyInfoBean>

    /**
     * 删除成长记录
     */
    @o_2("home/growthRecord/del/{id}")
    suspend fun deleteGrowthRecord(@s_2("id") id: Int): ApiResponse<String>

    /**
     * 增加疫苗
     */
    @o_2("home/vaccines/add")
    suspend fun addVaccines(@a_2 body: j0_2): ApiResponse<BabyVaccinesBean>

    /**
     * 查询添加疫苗参考模板
     */
    @o_2("home/vaccines/getAddVaccinesTemp")
    suspend fun getAddVaccinesTemplate(): ApiResponse<MutableList<VaccinesAddBean>>

    /**
     * 根据用户编号获取用户信息
     */
    @o_2("home/user/getUserInfo/{userId}")
    suspend fun getUserInfo(@s_2("userId") userId: Int): ApiResponse<UserInfo>


    /**
     * 获取宝宝动态相册
     */
    @o_2("home/dynamic/getAlbumByBabyId/{babyId}/{type}")
    suspend fun getCloudAlbum(@s_2("babyId") babyId: Int, @s_2("type") type: Int): ApiResponse<MutableList<CloudAlbumBean>>


    /**
     * 添加大的事件时间线
     */
    @o_2("home/label/addLabel")
    suspend fun addLabel(@a_2 body: j0_2): ApiResponse<BigLabelBean>


    /**
     * 增加关注宝宝
     */
    @o_2("home/userBaby/add")
    suspend fun addAttentionBaby(@a_2 body: j0_2): ApiResponse<AttentionBabyInfoBean>


    /**
     * 编辑动态
     */
    @o_2("home/dynamic/edit")
    suspend fun editDynamic(@a_2 body: j0_2): ApiResponse<CircleUpdateInfoBean>

    /**
     * 查看大事件时间轴列表
     */
    @o_2("home/label/getByBabyId/{babyId}")
    suspend fun getBigLabels(@s_2("babyId") babyId: Int): ApiResponse<MutableList<BigLabelBean>>


    /**
     * 获取成长曲线
     */
    @o_2("home/growthRecord/getGrowthRecordCurve/{babyId}")
    suspend fun getGrowthCurve(@s_2("babyId") babyId: Int): ApiResponse<BodyInfo>


    /**
     * 修改宝宝信息
     */
    @o_2("home/baby/edit/{userId}")
    suspend fun editBaby(@s_2("userId") userId: Int, @a_2 body: j0_2): ApiResponse<BabyInfoBean>


    /**
     * 获取宝宝所有动态
     */
    @o_2("home/dynamic/getAll/{babyId}/{userId}")
    suspend fun getAllDynamics(
        @s_2("babyId") babyId: Int,
        @s_2("userId") userId: Int
    ): ApiResponse<MutableList<CircleInfoBean>>


    /**
     * 增加疫苗事件
     */
    @o_2("home/vaccines/add/{babyId}")
    suspend fun addBabyVaccines(@s_2("babyId") babyId: Int, @a_2 body: j0_2): ApiResponse<BabyVaccinesBean>

    /**
     * 删除疫苗时间轴
     */
    @o_2("home/vaccines/delBabyVaccines/{babyId}")
    suspend fun deleteBabyVaccines(@s_2("babyId") babyId: Int, @a_2 body: j0_2): ApiResponse<BabyVaccinesBean>

    /**
     * 修改疫苗事件
     */
    @o_2("home/vaccines/editBabyVaccines/{babyId}")
    suspend fun editBabyVaccines(@s_2("babyId") babyId: Int, @a_2 body: j0_2): ApiResponse<BabyVaccinesBean>


    /**
     * 获取宝宝所有疫苗事件
     */
    @o_2("home/vaccines/getByBabyId/{babyId}")
    suspend fun getBabyVaccines(@s_2("babyId") babyId: Int): ApiResponse<BabyVaccinesBean>


    /**
     * 获取所有与宝宝有关的人的信息
     */
    @o_2("home/userBaby/getUserArr/{babyId}")
    suspend fun getBabyUsers(@s_2("babyId") babyId: Int): ApiResponse<MutableList<AttentionBabyInfoBean>>

    /**
     * 根据用户和宝宝获取关注信息
     */
    @o_2("home/userBaby/getByUserIdAndBabyId/{userId}/{babyId}")
    suspend fun getUserBabyRelation(
        @s_2("userId") userId: Int, @s_2("babyId") babyId: String
    ): ApiResponse<AttentionBabyInfoBean>


    /**
     * 添加评论
     */
    @o_2("home/comment/add")
    suspend fun addComment(
        @a_2 body: j0_2
    ): ApiResponse<CommentBean>

    /**
     * 修改评论
     */
    @o_2("home/comment/edit/{babyId}/{dyId}/{userId}/{expressionType}")
    suspend fun editComment(
        @s_2("babyId") babyId: Int, @s_2("dyId") dyId: String, @s_2("userId") userId: Int, @s_2("expressionType") expressionType: Int
    ): ApiResponse<CommentBean>

    /**
     * 解除与宝宝之间的关注关系
     */
    @o_2("home/userBaby/delUserBaby/{userId}/{babyId}")
    suspend fun deleteUserBaby(
        @s_2("userId") userId: Int, @s_2("babyId") babyId: Int
    ): ApiResponse<String>


    /**
     * 获取所有关系
     */
    @o_2("home/getAllRelationship")
    suspend fun getAllRelationships(): ApiResponse<MutableList<RelationshipBean>>


    /**
     * 创建宝宝
     */
    @o_2("home/baby/add/{userId}/{relationship}")
    suspend fun addBaby(
        @s_2("userId") userId: Int,
        @s_2("relationship") relationship: String,
        @a_2 body: j0_2,
    ): ApiResponse<BabyInfoBean>


    /**
     * 再添加关注之前查看关注关系
     */
    @o_2("home/userBaby/getRelationByAdd/{userId}/{babyId}")
    suspend fun getRelationByAdd(
        @s_2("userId") userId: Int, @s_2("babyId") babyId: String
    ): ApiResponse<AttentionBabyInfoBean>

    /**
     * 检查用户与宝宝是否有关联
     */
    @o_2("home/checkRelation/{userId}/{babyId}")
    suspend fun checkRelation(
        @s_2("userId") userId: Int, @s_2("babyId") babyId: Int
    ): ApiResponse<Boolean>

    /**
     * 获取所有大事件动态
     */
    @o_2("home/dynamic/getAllBigEvent/{babyId}/{userId}")
    suspend fun getAllBigEvents(
        @s_2("babyId") babyId: Int,
        @s_2("userId") userId: Int,
    ): ApiResponse<MutableList<CircleInfoBean>>

    /**
     * 添加动态
     */
    @o_2("home/dynamic/add")
    suspend fun addDynamic(
        @a_2 body: j0_2,
    ): ApiResponse<String>

    /**
     * 删除一条动态
     */
    @o_2("home/dynamic/del/{dynamicId}")
    suspend fun deleteDynamic(
        @s_2("dynamicId") dynamicId: String
    ): ApiResponse<String>


    /**
     * 删除一条评论
     */
    @o_2("home/comment/del/{comId}")
    suspend fun deleteComment(
        @s_2("comId") comId: String
    ): ApiResponse<String>


    /**
     * 用户访问宝宝
     */
    @o_2("home/userBaby/addVisitNum/{userId}/{babyId}")
    suspend fun addVisitNum(
        @s_2("userId") userId: Int, @s_2("babyId") babyId: Int
    ): ApiResponse<String>
}
