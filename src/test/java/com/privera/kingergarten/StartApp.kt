package com.privera.kingergarten

import android.app.Activity
import android.content.Intent
import android.os.Looper
import com.privera.kingergarten.common.network.config.NetworkConfig
import com.privera.kingergarten.launch.activity.LauncherActivity
import com.privera.kingergarten.testing.nextStarted
import com.privera.kingergarten.testing.visibleTexts
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import standin.StandInServer
import java.time.Duration

/**
 * The start: does the host's part. It starts the stand-in server, points the app at it, launches
 * LauncherActivity as Android does, starts each activity the app asks for, and prints what each
 * screen shows. Run by `mvn -B test -Dtest=StartApp` (see README).
 */
@RunWith(RobolectricTestRunner::class)
class StartApp {

    @Test
    fun start() {
        val server = StandInServer().start()
        NetworkConfig.baseUrl = server.baseUrl()
        var intent: Intent? = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
            .setClass(RuntimeEnvironment.getApplication(), LauncherActivity::class.java)
        while (intent != null) {
            @Suppress("UNCHECKED_CAST")
            val type = Class.forName(intent.component!!.className) as Class<Activity>
            val activity = Robolectric.buildActivity(type, intent).setup().get()
            repeat(30) { // let timers and requests finish, for about three seconds
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
                Thread.sleep(20)
            }
            println("== ${type.simpleName}")
            visibleTexts(activity.window.decorView).forEach { println(it) }
            ShadowDialog.getShownDialogs().filter { it.isShowing }.forEach { dialog ->
                println("-- dialog")
                visibleTexts(dialog.window!!.decorView).forEach { println(it) }
            }
            intent = nextStarted()
        }
        server.stop()
    }
}
