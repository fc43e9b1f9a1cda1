package com.privera.kingergarten.common.third.share.util

import android.content.Context
import android.content.pm.PackageManager

object ShareUtil {
    /** Whether the WeChat app is on the phone. */
    fun isWeChatInstalled(context: Context): Boolean = try {
        context.packageManager.getPackageInfo("com.tencent.mm", 0)
        true
    } catch (e: PackageManager.NameNotFoundException) {
        false
    }
}
