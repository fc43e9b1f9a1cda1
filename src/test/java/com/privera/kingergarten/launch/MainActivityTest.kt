/*
 * Robolectric tests for the launch module, run against the scripted server and request log that
 * ServerTest provides. After sign-in they check that the main page shows its banners and menu
 * entries, and that each entry opens its screen. They also check that opening the page offers a
 * newer version in a dialog, that version strings compare part by part, and that the
 * "/launch/service" route opens the main page.
 */
package com.privera.kingergarten.launch

import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.privera.kingergarten.common.base.AppContext
import com.privera.kingergarten.launch.activity.MainActivity
import com.privera.kingergarten.launch.api.ILaunchService
import com.privera.kingergarten.testing.ServerTest
import com.privera.kingergarten.testing.idleUntil
import com.privera.kingergarten.testing.nextStarted
import com.privera.kingergarten.testing.shownTextViews
import com.privera.kingergarten.testing.tap
import com.privera.kingergarten.common.dialog.UpdateDialog
import com.privera.kingergarten.update.UpdateDispatcher
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.robolectric.shadows.ShadowDialog
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class MainActivityTest : ServerTest() {

    /** The screen that the manifest maps the link of the entry titled [title] to. */
    private fun screenOf(views: List<TextView>, title: String): String {
        // Taps the entry and takes the intent it started. The intent is resolved through the
        // package manager, so the test follows the manifest's mapping rather than an explicit
        // component. The result is the simple class name, for example "LiveActivity". The `!!`
        // fails the test if nothing was started or nothing resolves.
        tap(views.first { it.text == title })
        val intent = nextStarted()!!
        return RuntimeEnvironment.getApplication().packageManager.resolveActivity(intent, 0)!!.activityInfo.name
            .substringAfterLast('.')
    }

    @Test
    fun showsTheMenuAndBannersAndOpensTheirScreens() {
        // The user info supplies schoolId 1, which the banner request sends as its query, as
        // checked at the end.
        signIn(1)
        AppContext.getUserInfoLiveData().value = com.privera.kingergarten.common.bean.UserInfo(id = 1, schoolId = 1)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Nine views are expected: two banners followed by seven menu entries.
        idleUntil { shownTextViews(activity.window.decorView).size == 9 }
        val views = shownTextViews(activity.window.decorView)
        assertEquals(
            listOf("开学典礼", "本周食谱", "远程监控", "每周食谱", "紧急消息", "学校简介", "学校作业", "明星宝宝", "校园新鲜事"),
            views.map { it.text.toString() }
        )
        // Only the seven menu entries are expected to carry a drawable at index 0, the left or
        // start position.
        views.drop(2).forEach { assertNotNull(it.compoundDrawables[0]) }
        assertEquals(
            listOf("LiveActivity", "WeekRecipeActivity", "UrgentActivity", "IntroductionActivity", "HomeworkActivity",
                "StarBabyActivity", "CampusStoryActivity"),
            views.drop(2).map { screenOf(views, it.text.toString()) }
        )
        // The first banner's link leads to the same screen as the last menu entry.
        assertEquals("CampusStoryActivity", screenOf(views, "开学典礼"))
        // a banner whose code names no screen opens nothing
        server.slideshows[1]!!.add(mapOf("id" to 3, "schoolId" to 1, "title" to "旧活动", "url" to "b3.png", "jumpUrl" to "eight"))
        // A fresh page is built because the first page had already loaded its banners before the
        // new one was added.
        val again = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idleUntil { shownTextViews(again.window.decorView).any { it.text == "旧活动" } }
        tap(shownTextViews(again.window.decorView).first { it.text == "旧活动" })
        // A null here means the tap on the banner with code "eight" started no activity.
        assertNull(nextStarted())
        assertEquals("schoolId=1", server.requests.last { it.path.contains("slideshow") }.requestUrl.query())
    }

    @Test
    fun openingOffersANewerVersionOnce() {
        signIn(1)
        Robolectric.buildActivity(MainActivity::class.java).setup()
        // Opening the page fetches the versions and shows an UpdateDialog; its content text is the
        // server's release note.
        idleUntil { ShadowDialog.getLatestDialog() is UpdateDialog }
        assertEquals("修复已知问题", (ShadowDialog.getLatestDialog() as UpdateDialog).getContentText().text.toString())
        // Exactly one version request proves the offer was fetched once and not repeated.
        assertEquals(1, server.requests.count { it.path.startsWith("/teacher/versions/findVersions") })
    }

    @Test
    fun versionsCompareByTheirParts() {
        // Parts compare as numbers, so 10 beats 9 even though "10" sorts before "9" as text.
        assertTrue(UpdateDispatcher.isNewer("1.2.10", "1.2.9"))
        // The decision falls at the first differing part, so the shorter "1.3" still wins against
        // "1.2.2".
        assertTrue(UpdateDispatcher.isNewer("1.3", "1.2.2"))
        assertFalse(UpdateDispatcher.isNewer("1.2.2", "1.2.2"))
        // Per this assertion, a version that differs only by a trailing ".0" is not treated as
        // newer.
        assertFalse(UpdateDispatcher.isNewer("1.2", "1.2.0"))
        assertFalse(UpdateDispatcher.isNewer("1.1.9", "1.2.2"))
        // A missing version is never newer.
        assertFalse(UpdateDispatcher.isNewer(null, "1.2.2"))
    }

    @Test
    fun launchServiceOpensTheMainPage() {
        (ARouter.getInstance().build("/launch/service").navigation() as ILaunchService).toMainPage("登录")
        // The service is looked up by route, and the started intent must name MainActivity
        // explicitly.
        assertEquals(MainActivity::class.java.name, nextStarted()!!.component!!.className)
    }
}
