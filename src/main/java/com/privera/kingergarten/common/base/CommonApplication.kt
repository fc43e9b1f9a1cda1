package com.privera.kingergarten.common.base

import android.app.Application
import com.alibaba.android.arouter.launcher.ARouter
import com.privera.kingergarten.AppConfig
import com.privera.kingergarten.common.third.skip.SkipManager

/**
 * The application: sets up the app context and the router at start; what needs the user's
 * consent waits for [delayedInit].
 */
class CommonApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        AppContext.application = this
        registerActivityLifecycleCallbacks(SkipManager.getInstance())
        if (AppConfig.isDebug) {
            ARouter.openLog()
            ARouter.openDebug()
        }
        ARouter.init(this)
    }

    companion object {
        /** 1 once the launcher has started this process's UI. */
        private var appStatus = 0

        /** Set once the user agreed to the privacy policy and [delayedInit] ran. */
        @JvmStatic
        var isDelayedInitDone = false
            private set

        @JvmStatic
        fun setAppStatus(status: Int) {
            appStatus = status
        }

        /** Runs once, after the privacy agreement. */
        @JvmStatic
        fun delayedInit() {
            if (isDelayedInitDone) return
            isDelayedInitDone = true
        }
    }
}
