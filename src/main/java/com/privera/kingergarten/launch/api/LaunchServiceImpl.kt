/*
 * A routed launch service: it logs who asks, then opens the main page by its route path.
 */
package com.privera.kingergarten.launch.api

import android.content.Context
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.privera.kingergarten.framework.logger.Logger

@Route(path = "/launch/service")
class LaunchServiceImpl : ILaunchService {
    override fun init(context: Context?) {}

    override fun toMainPage(from: String) {
        Logger.info("LaunchService", "toMainPage from $from")
        // The path must match MainActivity's @Route for the navigation to land.
        ARouter.getInstance().build("/launch/MainActivity").navigation()
    }
}
