/*
 * Reads the app's own versionName, giving an empty string when the package sets none.
 */
package com.privera.kingergarten.framework.utils

import android.content.Context

object AppUtils {
    @JvmStatic
    fun getVersionName(context: Context): String =
        context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
}
