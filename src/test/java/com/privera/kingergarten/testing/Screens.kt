package com.privera.kingergarten.testing

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.Postcard
import androidx.core.content.FileProvider
import com.bumptech.glide.Glide
import com.alibaba.android.arouter.launcher.ARouter
import com.privera.kingergarten.common.network.config.NetworkConfig
import com.privera.kingergarten.framework.utils.ClickUtils
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import session.UserSession
import standin.StandInServer
import java.time.Duration

/** The text views a person sees under [view], in layout order. */
fun shownTextViews(view: View): List<TextView> = when {
    !view.isShown -> emptyList()
    view is TextView -> listOf(view)
    view is ViewGroup -> (0 until view.childCount).flatMap { shownTextViews(view.getChildAt(it)) }
    else -> emptyList()
}

/** [view] and every view under it, in layout order. */
fun allViews(view: View): List<View> =
    listOf(view) + if (view is ViewGroup) (0 until view.childCount).flatMap { allViews(view.getChildAt(it)) } else emptyList()

/** The views of type [T] under [view], in layout order. */
inline fun <reified T : View> viewsOf(view: View): List<T> = allViews(view).filterIsInstance<T>()

/** The texts a person sees under [view], in layout order. */
fun visibleTexts(view: View): List<String> = shownTextViews(view).map { it.text.toString() }.filter { it.isNotBlank() }

/** The shown text view under this view whose text is [text]. */
fun View.findText(text: String): View = shownTextViews(this).first { it.text.toString() == text }

/** The item view at [position] of [list], once the list is laid out on a 1080 px wide screen. */
fun laidOutItem(list: RecyclerView, position: Int): View {
    list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST))
    list.layout(0, 0, 1080, list.measuredHeight)
    return list.findViewHolderForAdapterPosition(position)!!.itemView
}

/** Picks [option] in the list of the dialog that shows last. */
fun chooseInDialog(option: String) {
    val list = viewsOf<ListView>(ShadowDialog.getLatestDialog().window!!.decorView).single()
    val position = (0 until list.adapter.count).first { list.adapter.getItem(it) == option }
    list.performItemClick(list, position, position.toLong())
}

/** Lets the main looper, timers and the server's answers run until [done] holds (at most 5 s). */
fun idleUntil(done: () -> Boolean) {
    val end = System.currentTimeMillis() + 5000
    while (!done() && System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        Thread.sleep(10)
    }
    assertTrue("timed out", done())
}

/** Taps [view] and runs what the tap posted. */
fun tap(view: View) {
    assertTrue(view.performClick())
    shadowOf(Looper.getMainLooper()).idle()
}

/** Taps [view] as a person does, a while after the last tap (ClickUtils drops fast taps). */
fun press(view: View) {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
    tap(view)
}

/** Pulls [layout] as a person does, once its last animation has ended, until [done]. */
fun pull(layout: SmartRefreshLayout, gesture: SmartRefreshLayout.() -> Boolean, done: () -> Boolean) {
    var pulled = false
    idleUntil {
        if (!pulled && layout.state == RefreshState.None) pulled = layout.gesture()
        pulled && done()
    }
}

/** The next activity the app asked the system for, if any. */
fun nextStarted(): Intent? = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity

/**
 * A test against the stand-in server, with the app pointed at it and ARouter initialised afresh
 * (Robolectric keeps ARouter's static state between tests).
 */
abstract class ServerTest {
    lateinit var server: StandInServer

    @Before
    fun startServer() {
        server = StandInServer().start()
        NetworkConfig.baseUrl = server.baseUrl()
        ARouter.openDebug()
        ARouter.getInstance().destroy()
        ARouter.init(RuntimeEnvironment.getApplication())
        // ClickUtils keeps the last tap's time in a static, and Robolectric starts every test's
        // clock at the same time: forget the last test's taps.
        ClickUtils::class.java.getDeclaredField("lastClickTime").apply { isAccessible = true }.set(null, Long.MIN_VALUE / 2)
        // FileProvider keeps each authority's folders in a static cache; every test has new ones.
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
    }

    /** The screens this test started; they close when it ends, so no later test's events reach them. */
    private val started = mutableListOf<org.robolectric.android.controller.ActivityController<*>>()

    @After
    fun stopServer() {
        started.forEach { runCatching { it.pause().stop().destroy() } }
        server.stop()
        Glide.tearDown() // Glide is a singleton: the next test has another app and cache folder
    }

    /** Signs in as the account with [id], as a login leaves it. */
    fun signIn(id: Int) {
        UserSession.saveToken(server.signIn(server.users.first { it.id == id }))
        UserSession.setLogin(true)
    }

    /** Starts the screen at [path] as ARouter starts it, with the extras that [extras] puts. */
    fun startRoute(path: String, extras: Postcard.() -> Unit = {}): Activity {
        ARouter.getInstance().build(path).apply(extras).navigation()
        return start(nextStarted()!!)
    }

    /** Leaves [activity] as Back does: it pauses, stops and is destroyed. */
    fun leave(activity: Activity) {
        started.first { it.get() === activity }.pause().stop().destroy()
    }

    /** Starts the screen that [intent] names. */
    fun start(intent: Intent): Activity {
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<Activity>
        return Robolectric.buildActivity(type, intent).setup().also { started += it }.get()
    }

    fun requested(path: String) = server.requests.any { it.path.removePrefix("/").startsWith(path) }
}
