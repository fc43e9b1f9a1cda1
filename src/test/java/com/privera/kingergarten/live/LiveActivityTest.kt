/*
 * Robolectric tests for the live page, with the clock pinned and Rx scheduling replaced. The
 * computation scheduler becomes a TestScheduler that the tests advance by hand, so the online-user
 * polling runs only when they say. IO work runs inline on the calling thread. Each test sets the
 * time of day, opens the page as a signed-in teacher and waits for the two cameras. It then checks
 * which monitor plays in which time window, how polling is started and stopped, where the buttons
 * navigate, and the retry after a failed load.
 */
package com.privera.kingergarten.live

import android.os.Looper
import android.os.SystemClock
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.privera.kingergarten.common.base.AppContext
import com.privera.kingergarten.common.bean.ChildInfo
import com.privera.kingergarten.common.bean.UserInfo
import com.privera.kingergarten.framework.utils.TimeUtils
import com.privera.kingergarten.live.activity.LiveActivity
import com.privera.kingergarten.live.adapter.MonitorAdapter
import com.privera.kingergarten.testing.ServerTest
import com.privera.kingergarten.testing.findText
import com.privera.kingergarten.testing.idleUntil
import com.privera.kingergarten.testing.laidOutItem
import com.privera.kingergarten.testing.press
import com.privera.kingergarten.testing.tap
import com.privera.kingergarten.testing.visibleTexts
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import io.reactivex.schedulers.TestScheduler
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import smarttable.SmartTable
import standin.StandInServer
import java.time.Duration
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/** The clock is Robolectric's: TimeUtils' package is instrumented, so the test sets and advances it. */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["com.privera.kingergarten.framework.utils"])
class LiveActivityTest : ServerTest() {
    /**
     * This scheduler does nothing until triggerActions or advanceTimeBy is called, so every poll
     * happens at a moment the test chooses.
     */
    private val poll = TestScheduler()
    private lateinit var page: LiveActivity

    @Before
    fun schedulers() {
        // The handlers are installed before any page is built, so the page's Rx chains pick them
        // up.
        RxJavaPlugins.setComputationSchedulerHandler { poll }
        // Trampoline runs network subscriptions at once on the calling thread.
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
    }

    @After
    fun resetSchedulers() = RxJavaPlugins.reset()

    /**
     * Builds today's date plus the given time, for example "2024-05-06 09:00:00", and sets
     * Robolectric's system clock to it. The play windows are judged against that clock.
     */
    private fun setClock(time: String) =
        SystemClock.setCurrentTimeMillis(TimeUtils.parseMillis(TimeUtils.currentDate("yyyy-MM-dd") + " " + time, "yyyy-MM-dd HH:mm:ss"))

    /** Opens the page at [time] today, as a teacher. */
    private fun open(time: String) {
        setClock(time)
        signIn(1)
        AppContext.getUserInfoLiveData().value = UserInfo(id = 1, nickName = "王老师", loginType = "teacher", schoolId = 1)
        // The cameras are answered once the page has started, as on a phone, where the page starts
        // (and sees the load begin) before any answer can arrive.
        val started = CountDownLatch(1)
        server.hold("GET teacher/monitor/findList", started)
        page = startRoute("/live/LiveActivity") as LiveActivity
        // Releasing the latch lets the held answer reach the page; the wait that follows lasts
        // until both monitors are bound.
        started.countDown()
        idleUntil { monitors.itemCount == 2 }
    }

    private val monitors get() = page.mDataBind.monitorRecycler.adapter as MonitorAdapter
    private val live get() = page.mDataBind.liveWebView
    private val onlineRequests get() = server.requests.count { it.path.startsWith("/teacher/onlineUser/page") }

    /**
     * Taps the laid-out item view at that position, much as a finger would.
     */
    private fun tapMonitor(position: Int) = tap(laidOutItem(page.mDataBind.monitorRecycler, position))

    @Test
    fun insideAWindowTheFirstMonitorPlays() {
        open("09:00:00")
        // The monitor grid has four columns.
        assertEquals(4, (page.mDataBind.monitorRecycler.layoutManager as GridLayoutManager).spanCount)
        assertEquals(View.VISIBLE, live.visibility)
        assertEquals("https://tv.swlive.cn/external-play/live?id=live-1", shadowOf(live).lastLoadedUrl)
    }

    @Test
    fun beforeOpeningTheClosedTipShowsUntilTheCountdownOpensIt() {
        // At 07:30 the clock falls before the first window, 08:00 to 11:30, so the player stays
        // hidden and the tip lists both windows.
        open("07:30:00")
        assertEquals(View.INVISIBLE, live.visibility)
        assertTrue("视频在每天08:00到11:30和14:00到17:00期间播放" in visibleTexts(page.window.decorView))
        // Advancing the main looper by 30 minutes and 1 second carries the clock past 08:00, which
        // lets the countdown fire and start the first monitor.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(30).plusSeconds(1))
        assertEquals(View.VISIBLE, live.visibility)
        assertEquals("https://tv.swlive.cn/external-play/live?id=live-1", shadowOf(live).lastLoadedUrl)
    }

    @Test
    fun theWindowsShowInsideAndNothingBetweenOrAfter() {
        // The pairs probe the window edges: 11:29 and 14:00 fall inside a window, 12:00 falls
        // between the windows and 17:00:01 falls after the last one. Each pair opens a new page.
        for ((time, shown) in listOf("11:29:00" to View.VISIBLE, "12:00:00" to View.INVISIBLE,
                "14:00:00" to View.VISIBLE, "17:00:01" to View.INVISIBLE)) {
            open(time)
            assertEquals(time, shown, live.visibility)
        }
    }

    @Test
    fun tappingAnotherMonitorShowsItAndTappingItAgainChangesNothing() {
        open("10:30:00")
        assertEquals(View.VISIBLE, live.visibility)
        tapMonitor(1)
        // At 10:30 the second monitor is outside both of its windows, 09:00 to 10:00 and 15:00 to
        // 16:00, so choosing it hides the player and shows its own tip.
        assertEquals(View.INVISIBLE, live.visibility)
        assertTrue("视频在每天09:00到10:00和15:00到16:00期间播放" in visibleTexts(page.window.decorView))
        setClock("15:30:00")
        // At 15:30 the second monitor is in its window. Tapping it again still leaves the player
        // hidden, which shows that reselecting the current monitor changes nothing.
        tapMonitor(1)
        assertEquals(View.INVISIBLE, live.visibility)
        tapMonitor(0)
        // The first monitor's window of 14:00 to 17:00 covers 15:30, so switching back to it
        // plays.
        assertEquals(View.VISIBLE, live.visibility)
    }

    @Test
    fun onlineUsersArePolledEvery30sWithoutStackingUntilThePageCloses() {
        open("09:00:00")
        // Runs the first poll, which is due immediately; the first answer fills the table with 10
        // rows.
        poll.triggerActions()
        idleUntil { onlineRequests == 1 && rows().size == 10 }
        assertTrue("更多" in visibleTexts(page.window.decorView))
        // The VIP event reloads the monitors, as the second monitor request shows, and restarts
        // the polling.
        AppContext.getAppViewModel().vipUpdateEvent.value = true
        idleUntil { server.requests.count { it.path.startsWith("/teacher/monitor/findList") } == 2 }
        poll.triggerActions()
        idleUntil { onlineRequests == 2 }
        // Thirty seconds bring exactly one more request, to 3. Had the first poll survived the
        // restart, there would be two.
        poll.advanceTimeBy(30, TimeUnit.SECONDS)
        idleUntil { onlineRequests == 3 }
        leave(page)
        // After the page is left, a further 60 seconds brings no requests, so the poll ends with
        // the page.
        poll.advanceTimeBy(60, TimeUnit.SECONDS)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(3, onlineRequests)
    }

    /**
     * SmartTable keeps its rows in a private field named "data", so the rows are read by
     * reflection.
     */
    @Suppress("UNCHECKED_CAST")
    private fun rows() = SmartTable::class.java.getDeclaredField("data").apply { isAccessible = true }
        .get(page.mDataBind.onlineUserTable) as List<Any>

    @Test
    fun theVipAndOnlineUserButtonsNavigate() {
        // The child info is set before the page opens and is cleared at the end, because
        // AppContext's value outlives this test.
        AppContext.childInfo().value = ChildInfo(studentId = 11)
        open("09:00:00")
        page.mDataBind.click!!.openRemoteMonitorVip()
        // The toast text is expected to contain the route that the button navigated to.
        assertTrue(ShadowToast.getTextOfLatestToast().contains("/live/VipInfoActivity"))
        poll.triggerActions()
        idleUntil { rows().isNotEmpty() }
        press(page.window.decorView.findText("更多"))
        assertTrue(ShadowToast.getTextOfLatestToast().contains("/live/OnlineUserActivity"))
        AppContext.childInfo().value = null
    }

    @Test
    fun aFailedMonitorLoadShowsTheErrorViewAndRetryReloads() {
        // The first load is refused with a 500, so the page shows its error view instead of the
        // monitors.
        server.route("GET teacher/monitor/findList") { throw StandInServer.Refusal("500", "服务器错误") }
        setClock("09:00:00")
        signIn(1)
        page = startRoute("/live/LiveActivity") as LiveActivity
        idleUntil { "加载失败，点击重试" in visibleTexts(page.window.decorView) }
        // The route is swapped back to the normal monitor list before the retry, so tapping the
        // error text reloads successfully.
        server.route("GET teacher/monitor/findList") { server.monitors }
        tap(page.window.decorView.findText("加载失败，点击重试"))
        idleUntil { monitors.itemCount == 2 }
    }
}
