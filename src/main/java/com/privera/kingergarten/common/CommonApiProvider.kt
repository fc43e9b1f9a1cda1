/*
 * Builds the shared CommonApi against the configured base URL.
 */
package com.privera.kingergarten.common

import com.privera.kingergarten.common.network.config.NetworkConfig
import http.ServiceFactory

object CommonApiProvider {
    fun getApi(): CommonApi = ServiceFactory.create(NetworkConfig.baseUrl, CommonApi::class.java)
}
