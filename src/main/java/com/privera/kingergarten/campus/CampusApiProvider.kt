/*
 * Hands out a CampusApi service, built by ServiceFactory against the configured base URL, on each
 * call.
 */
package com.privera.kingergarten.campus

import com.privera.kingergarten.common.network.config.NetworkConfig
import http.ServiceFactory

object CampusApiProvider {
    fun getApi(): CampusApi = ServiceFactory.create(NetworkConfig.baseUrl, CampusApi::class.java)
}
