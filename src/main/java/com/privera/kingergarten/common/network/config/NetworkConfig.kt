package com.privera.kingergarten.common.network.config

/**
 * Where the app's backend is: every API and H5 page lives under [baseUrl]. The system property
 * "kingergarten.baseUrl" sets it, and so may a caller before the first request.
 */
object NetworkConfig {
    @JvmStatic
    var baseUrl: String = System.getProperty("kingergarten.baseUrl", "http://localhost:8080/")

    /** WeChat's web API, for the login token and profile; "kingergarten.wxApiUrl" sets it. */
    @JvmStatic
    var wxApiUrl: String = System.getProperty("kingergarten.wxApiUrl", "https://api.weixin.qq.com/")
}
