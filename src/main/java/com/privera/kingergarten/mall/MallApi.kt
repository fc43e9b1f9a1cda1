/*
 * Declares the Retrofit endpoints for the mall. They cover membership configuration and purchase,
 * goods categories, listings and details, the shopping cart, and orders from creation through
 * payment, cancellation, receipt and deletion. They also cover logistics, receive addresses and
 * points records. Every method is a suspend function that returns the ApiResponse wrapper, and
 * paged lists are further wrapped in ApiPagerResponse. Most POSTs take a prebuilt RequestBody, so
 * the caller decides its content. The exceptions are payOrder, which sends form fields, and
 * openMallVip and deleteAddress, which put their arguments in the query string.
 */
package com.privera.kingergarten.mall

import bean.IntegralRecordBean
import bean.MallVipBean
import bean.ReceiveAddressBean
import com.privera.kingergarten.common.network.statecallback.ApiPagerResponse
import com.privera.kingergarten.common.network.statecallback.ApiResponse
import com.privera.kingergarten.mall.bean.AddGoodsBean
import com.privera.kingergarten.mall.bean.CartBuyBean
import com.privera.kingergarten.mall.bean.CartListBean
import com.privera.kingergarten.mall.bean.GoodsDetailBean
import com.privera.kingergarten.mall.bean.GoodsListBean
import com.privera.kingergarten.mall.bean.GoodsTypeBean
import com.privera.kingergarten.mall.bean.LogisticsBean
import com.privera.kingergarten.mall.bean.MallVipOrderBean
import com.privera.kingergarten.mall.bean.OrderBean
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import okhttp3.RequestBody

interface MallApi {

    /**
     * APP 获取会员配置
     */
    @GET("teacher/vipConfig/getMallVip")
    suspend fun getMallVipConfig(@Query("priceTypeEnum") priceTypeEnum: String):  ApiResponse<List<MallVipBean>>

    /**
     *  APP  根据二级分类Id 获分页商品列表
     */
    @GET("teacher/goods/findAllByApp")
    suspend fun getGoods(
        @Query("goodsTwoTypeId") typeId: Int,
        @Query("goodsSort") goodsSort: String?,
        @Query("pageCurrent") pageCurrent: Int,
        @Query("pageSize") pageSize: Int
    ): ApiResponse<ApiPagerResponse<List<GoodsListBean>>>

    /**
     * APP  商品详情
     */
    @GET("teacher/goods//getOneDetails")
    suspend fun getGoodsDetail(
        @Query("id") id: Int
    ): ApiResponse<GoodsDetailBean>


    /**
     * APP  获取购物车
     */
    @GET("teacher/shoppingCart/findByUserId")
    suspend fun getCart(): ApiResponse<CartListBean>

    /**
     * APP 加入购物车
     */
    @POST("teacher/shoppingCart/add")
    suspend fun addToCart(@Body data: RequestBody): ApiResponse<AddGoodsBean>

    /**
     * Removes the cart entries described by the body in data. Like the specification and quantity
     * updates, it returns only a string inside ApiResponse. A refreshed cart therefore comes only
     * from a separate getCart call.
     */
    @POST("teacher/shoppingCart/delete")
    suspend fun removeFromCart(@Body data: RequestBody): ApiResponse<String>

    /**
     * APP 更新规格
     */
    @POST("teacher/shoppingCart/updateSpecification")
    suspend fun updateCartSpecification(@Body data: RequestBody): ApiResponse<String>

    /**
     * APP 更新商品数量
     */
    @POST("teacher/shoppingCart/updateBuyNumber")
    suspend fun updateCartQuantity(@Body data: RequestBody): ApiResponse<String>

    /**
     * APP 购买
     */
    @POST("teacher/goodsOrder/cartBuy")
    suspend fun buyFromCart(@Body data: RequestBody): ApiResponse<CartBuyBean>

    /**
     * APP 购买 - 直接购买
     */
    @POST("teacher/goodsOrder/directBuy")
    suspend fun buyDirectly(@Body data: RequestBody): ApiResponse<CartBuyBean>

    /**
     * APP 开通会员
     */
    @POST("teacher/user/openMallVip")
    suspend fun openMallVip(
        @Query("payInfoType") payInfoType: String,
        @Query("priceType") priceType: String,
        @Query("orderCount") orderCount: String
    ): ApiResponse<String>


    /**
     * APP 获取订单详情
     */
    @GET("teacher/goodsOrder/findOne")
    suspend fun getOrder(@Query("goodsOrderId") id: Int): ApiResponse<OrderBean>


    /**
     * APP 下单
     */
    @POST("teacher/goodsOrder/createOrderByCart")
    suspend fun createCartOrder(@Body data: RequestBody): ApiResponse<OrderBean>

    /**
     * APP 下单
     */
    @POST("teacher/goodsOrder/createOrderByDirect")
    suspend fun createDirectOrder(@Body data: RequestBody): ApiResponse<OrderBean>


    /**
     *  APP 根据一级分类Id 获取二级分类
     */
    @GET("teacher/goodsType/findByParentId")
    suspend fun getGoodsTypesByParent(@Query("parentId") parentId: Int): ApiResponse<List<GoodsTypeBean>>

    /**
     *  APP 获取所有一级分类
     */
    @GET("teacher/goodsType/findAllOne")
    suspend fun getAllGoodsTypes(): ApiResponse<List<GoodsTypeBean>>

    /**
     * APP 订单支付
     */
    @FormUrlEncoded
    @POST("teacher/goodsOrder/goodsPay")
    suspend fun payOrder(
        @Field("payInfoType") payInfoType: String,
        @Field("goodsOrderId") goodsOrderId: Int
    ): ApiResponse<String>

    // 获取地址列表
    @GET("teacher/userReceiveAddress/findAllByUser")
    suspend fun getAddresses(): ApiResponse<List<ReceiveAddressBean>>


    /**
     * App 取消订单接口
     */
    @POST("teacher/goodsOrder/cancelOrder")
    suspend fun cancelOrder(@Body body: RequestBody): ApiResponse<String>


    /**
     * APP 收货接口
     */
    @POST("teacher/goodsOrder/receiveOrder")
    suspend fun confirmReceipt(@Body body: RequestBody): ApiResponse<String>

    /**
     * App 删除订单接口
     */
    @POST("teacher/goodsOrder/delOrder")
    suspend fun deleteOrder(@Body body: RequestBody): ApiResponse<String>


    // app 新增收货地址
    @POST("teacher/userReceiveAddress/add")
    suspend fun addAddress(@Body body: RequestBody): ApiResponse<String>

    // APP 修改收获地址
    @POST("teacher/userReceiveAddress/update")
    suspend fun updateAddress(@Body body: RequestBody): ApiResponse<String>

    //app 删除收货地址
    @POST("teacher/userReceiveAddress/delete")
    suspend fun deleteAddress(@Query("id") id: Int?): ApiResponse<String>

    /**
     * APP 分页获取订单详情
     */
    @GET("teacher/goodsOrder/findAllByUser")
    suspend fun getOrders(
        @Query("pageCurrent") pageCurrent: Int,
        @Query("pageSize") pageSize: Int,
        @Query("goodsOrderStatus") goodsOrderStatus: String,
    ): ApiResponse<ApiPagerResponse<List<OrderBean>>>

    /**
     * APP 获取商城会员分页数据
     */
    @GET("teacher/orderLists/mallVipOrderByUserId")
    suspend fun getMallVipOrders(
        @Query("pageCurrent") pageCurrent: Int,
        @Query("pageSize") pageSize: Int,
    ): ApiResponse<ApiPagerResponse<List<MallVipOrderBean>>>

    /**
     * APP 获取订单物流信息
     */
    @GET("teacher/goodsOrder/queryCourier")
    suspend fun getLogistics(
        @Query("goodsOrderId") id: Int,
    ): ApiResponse<List<LogisticsBean>>

    /**
     * Pages through the points records. Like getOrders and getMallVipOrders, it takes pageCurrent
     * and pageSize as query values and returns the list inside ApiPagerResponse. As with getCart
     * and getAddresses, no user id is passed, so the caller does not choose whose records are
     * returned.
     */
    @GET("teacher/user/userIntegralRecord")
    suspend fun getIntegralRecords(
        @Query("pageCurrent") pageCurrent: Int,
        @Query("pageSize") pageSize: Int,
    ): ApiResponse<ApiPagerResponse<List<IntegralRecordBean>>>

}
