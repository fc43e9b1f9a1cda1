/*
 * Builds a LaunchApi client against the configured base URL through ServiceFactory.
 */
package com.privera.kingergarten.launch

import com.privera.kingergarten.common.network.config.NetworkConfig
import http.ServiceFactory

object LaunchApiProvider {
    fun provide(): LaunchApi = ServiceFactory.create(NetworkConfig.baseUrl, LaunchApi::class.java)
}
