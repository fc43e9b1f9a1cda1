package com.privera.kingergarten.common.third.share

/** WeChat's answer to a login code. */
data class WxAccessTokenBean(val access_token: String? = null, val openid: String? = null, val expires_in: Int = 0)

/** A WeChat user's profile. */
data class WxUserInfoBean(val openid: String? = null, val nickname: String? = null, val headimgurl: String? = null)
