/*
 * A random UUID as 32 hex characters without hyphens.
 */
package com.privera.kingergarten.framework.utils

import java.util.UUID

object UuidUtils {
    @JvmStatic
    fun getUUID(): String = UUID.randomUUID().toString().replace("-", "")
}
