package com.privera.kingergarten.update

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.privera.kingergarten.common.bean.UpdateBean
import com.privera.kingergarten.common.dialog.UpdateDialog
import com.privera.kingergarten.common.event.ApkInstallEvent
import com.privera.kingergarten.common.network.config.NetworkConfig
import com.privera.kingergarten.framework.logger.Logger
import com.privera.kingergarten.update.event.UpdateNoticeMainEvent
import com.privera.kingergarten.update.update.NotificationInstallCreator
import okhttp3.OkHttpClient
import okhttp3.Request
import org.greenrobot.eventbus.EventBus
import java.io.File
import kotlin.concurrent.thread

/**
 * Downloads an update's apk off the main thread, then offers it for install and posts
 * [ApkInstallEvent].
 */
class UpdateController private constructor() {
    private var installCreator: NotificationInstallCreator? = null

    fun getInstallCreator(): NotificationInstallCreator? = installCreator

    fun download(context: Context, updateBean: UpdateBean, dialog: UpdateDialog) {
        EventBus.getDefault().post(UpdateNoticeMainEvent(updateBean, dialog, this))
        val url = updateBean.downloadUrl ?: return
        val app = context.applicationContext
        thread {
            try {
                val apk = File(app.cacheDir, "update/app.apk").apply { parentFile?.mkdirs() }
                val request = Request.Builder().url(if (url.startsWith("http")) url else NetworkConfig.baseUrl + url).build()
                OkHttpClient().newCall(request).execute().use { response ->
                    check(response.isSuccessful) { "download failed: ${response.code()}" }
                    apk.outputStream().use { response.body()!!.byteStream().copyTo(it) }
                }
                Handler(Looper.getMainLooper()).post {
                    installCreator = NotificationInstallCreator(app).apply { install(apk) }
                    EventBus.getDefault().post(ApkInstallEvent(apk))
                }
            } catch (e: Exception) {
                Logger.error("UpdateController", e, "下载更新失败")
            }
        }
    }

    companion object {
        private val instance = UpdateController()

        @JvmStatic
        fun getInstance() = instance
    }
}
