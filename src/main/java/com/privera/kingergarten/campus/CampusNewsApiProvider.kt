/*
 * Hands out a SchoolNewsApi service, built by ServiceFactory against the configured base URL, on
 * each call.
 */
package com.privera.kingergarten.campus

import com.privera.kingergarten.common.network.config.NetworkConfig
import http.ServiceFactory

object CampusNewsApiProvider {
    fun getApi(): SchoolNewsApi = ServiceFactory.create(NetworkConfig.baseUrl, SchoolNewsApi::class.java)
}
