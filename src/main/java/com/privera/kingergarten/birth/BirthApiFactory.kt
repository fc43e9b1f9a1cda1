/*
 * Gives a BirthRecipeApi service at the configured base URL; the getter calls
 * ServiceFactory.create on every read.
 */
package com.privera.kingergarten.birth

import com.privera.kingergarten.common.network.config.NetworkConfig
import http.ServiceFactory

object BirthApiFactory {
    val api: BirthRecipeApi get() = ServiceFactory.create(NetworkConfig.baseUrl, BirthRecipeApi::class.java)
}
