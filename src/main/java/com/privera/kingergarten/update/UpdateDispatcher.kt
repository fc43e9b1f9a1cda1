package com.privera.kingergarten.update

import android.app.Activity
import com.privera.kingergarten.common.bean.UpdateBean
import com.privera.kingergarten.common.dialog.UpdateDialog
import com.privera.kingergarten.framework.utils.AppUtils

/**
 * Decides whether a published version is newer than the running one and, if so, offers it in the
 * update dialog, whose button starts the download.
 */
class UpdateDispatcher private constructor() {

    interface Callback

    fun showUpdate(
        updateBean: UpdateBean, dialog: UpdateDialog, activity: Activity, networkType: Int,
        controller: UpdateController, forceType: Int, extra: Any?, callback: Callback
    ) {
        if (!isNewer(updateBean.versionName, AppUtils.getVersionName(activity))) return
        dialog.setTitle("发现新版本 ${updateBean.versionName}")
        dialog.getContentText().text = updateBean.content
        dialog.getUpdateText()!!.text = "立即更新"
        dialog.getUpdateLayout()!!.setOnClickListener {
            it.isEnabled = false
            dialog.getUpdateText()!!.text = "下载中..."
            controller.download(activity, updateBean, dialog)
        }
        dialog.setCancelable(forceType == 0)
        dialog.show()
    }

    companion object {
        private val instance = UpdateDispatcher()

        @JvmStatic
        fun getInstance() = instance

        /** Compares dotted version names part by part: "1.2.10" is newer than "1.2.9". */
        fun isNewer(published: String?, running: String): Boolean {
            val a = published?.split('.')?.map { it.toIntOrNull() ?: 0 } ?: return false
            val b = running.split('.').map { it.toIntOrNull() ?: 0 }
            for (i in 0 until maxOf(a.size, b.size)) {
                val diff = a.getOrElse(i) { 0 } - b.getOrElse(i) { 0 }
                if (diff != 0) return diff > 0
            }
            return false
        }
    }
}
