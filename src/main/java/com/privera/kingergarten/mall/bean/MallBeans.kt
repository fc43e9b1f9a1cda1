package com.privera.kingergarten.mall.bean

// The answers of MallApi, which nothing in this app calls: no field is read, so none is declared.

class AddGoodsBean

class CartBuyBean

class CartListBean

class GoodsDetailBean

class GoodsListBean

class GoodsTypeBean

class LogisticsBean

class MallVipOrderBean

class OrderBean
