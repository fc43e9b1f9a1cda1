/*
 * Builds a HomeApi client against the configured base URL through ServiceFactory.
 */
package com.privera.kingergarten.home

import com.privera.kingergarten.common.network.config.NetworkConfig
import http.ServiceFactory

object HomeServiceFactory {
    fun getService(): HomeApi = ServiceFactory.create(NetworkConfig.baseUrl, HomeApi::class.java)
}
