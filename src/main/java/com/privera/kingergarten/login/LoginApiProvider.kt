/*
 * Builds a LoginApi client against the configured base URL through ServiceFactory.
 */
package com.privera.kingergarten.login

import com.privera.kingergarten.common.network.config.NetworkConfig
import http.ServiceFactory

object LoginApiProvider {
    fun getApi(): LoginApi = ServiceFactory.create(NetworkConfig.baseUrl, LoginApi::class.java)
}
