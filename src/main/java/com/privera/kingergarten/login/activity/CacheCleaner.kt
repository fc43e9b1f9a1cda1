/*
 * Wipes WebView local storage, two WebView database files and two private app directories;
 * SettingsActivity calls it on successful logout and deactivation. Each phase has its own try
 * block, so a failure while deleting the databases still lets the directory deletion run. Failures
 * are only logged and never reach the caller.
 */
package com.privera.kingergarten.login.activity

import android.content.Context
import android.webkit.WebStorage
import com.privera.kingergarten.common.base.AppContext
import com.privera.kingergarten.framework.logger.Logger
import com.privera.kingergarten.framework.utils.FileUtils
import java.io.File

object CacheCleaner {

    fun clearWebViewCache(context: Context) {
        // 清除 WebView 缓存和数据库
        try {
            WebStorage.getInstance().deleteAllData() // 清除 WebView 的本地存储数据

            context.deleteDatabase("webview.db") // 删除 WebView 缓存数据库
            context.deleteDatabase("webviewCache.db") // 删除 WebView 缓存数据库
        } catch (e: Exception) {
            e.printStackTrace()
            Logger.info("SettingActivity", "webview缓存数据库删除失败")
        }

        // 删除缓存目录
        val appCacheDir =
            File(AppContext.getContext().getDir("cache", Context.MODE_PRIVATE).path)
        // getDir creates the directory if it is missing, so the exists checks below normally pass
        // and the whole folder is removed.
        val webViewCacheDir = File(AppContext.getContext().getDir("db", Context.MODE_PRIVATE).path)
        Logger.info("SettingActivity", "appCacheDir path = $appCacheDir")
        Logger.info("SettingActivity", "webViewCacheDir path = $webViewCacheDir")
        try {
            if (appCacheDir.exists()) {
                FileUtils.deleteFolder(appCacheDir.absolutePath) // 删除应用缓存目录
            }
            if (webViewCacheDir.exists()) {
                FileUtils.deleteFolder(webViewCacheDir.absolutePath) // 删除 WebView 缓存目录
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Logger.info("SettingActivity", "webView 缓存文件删除失败")
        }
    }
}
