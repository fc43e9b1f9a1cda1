/*
 * Robolectric tests drive IntroductionActivity and UrgentActivity against the in-process server
 * from ServerTest. Each test signs a user in and seeds or reroutes server data. It then taps views
 * and dialogs and uses idleUntil to wait until the screen or the server's recorded requests match.
 * Every test reaches its activity through open, which publishes the account into AppContext before
 * routing, so the activity knows the user's role from its first load. The helpers save and publish
 * fill the latest AlertDialog's EditTexts in layout order and press its positive button, so the
 * right dialog must already be open when they run.
 */
package com.privera.kingergarten.campus

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.EditText
import com.chad.library.adapter.base.BaseQuickAdapter
import com.privera.kingergarten.campus.activity.IntroductionActivity
import com.privera.kingergarten.campus.activity.UrgentActivity
import com.privera.kingergarten.campus.bean.CampusUrgentBean
import com.privera.kingergarten.campus.widget.CampusBanner
import com.privera.kingergarten.common.base.AppContext
import com.privera.kingergarten.common.bean.UserInfo
import com.privera.kingergarten.testing.ServerTest
import com.privera.kingergarten.testing.idleUntil
import com.privera.kingergarten.testing.nextStarted
import com.privera.kingergarten.testing.press
import com.privera.kingergarten.testing.pull
import com.privera.kingergarten.testing.shownTextViews
import com.privera.kingergarten.testing.tap
import com.privera.kingergarten.testing.viewsOf
import com.privera.kingergarten.testing.visibleTexts
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import com.scwang.smart.refresh.layout.constant.RefreshState
import standin.StandInServer
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class IntroductionAndUrgentTest : ServerTest() {

    /**
     * Signs in, then copies the server's user with that id into the app-wide user LiveData; first
     * throws if no server user has userId. The route call only records a started intent, and
     * buildActivity with nextStarted creates the activity from that intent, while setup takes it
     * through create, start and resume.
     */
    private fun <T : Activity> open(userId: Int, path: String, type: Class<T>): ActivityController<T> {
        signIn(userId)
        // This is set before navigating so the activity reads the role during its first load: user
        // 2 gets publish and edit, user 1 gets neither.
        AppContext.getUserInfoLiveData().value = server.users.first { it.id == userId }
            .let { UserInfo(id = it.id, nickName = it.nickName, loginType = it.loginType, schoolId = it.schoolId) }
        com.alibaba.android.arouter.launcher.ARouter.getInstance().build(path).navigation()
        return Robolectric.buildActivity(type, nextStarted()!!).setup()
    }

    /**
     * Returns the first shown TextView under this view whose whole text equals text, or null;
     * tests use null to assert that a button is absent.
     */
    private fun View.text(text: String) = shownTextViews(this).firstOrNull { it.text.toString() == text }

    private fun seedIntroduction() {
        // Stored under key 1 with schoolId 1, the school the signed-in user reads; slideshow names
        // two comma-separated pictures, so the banner has pages 0 and 1.
        server.introductions[1] = mutableMapOf("id" to 9, "schoolId" to 1, "title" to "阳光幼儿园", "description" to "快乐成长",
            "slideshow" to "a.png,b.png", "createTime" to "2026-12-01")
    }

    @Test
    fun introductionShowsAndItsBannerPlaysOnlyInFront() {
        seedIntroduction()
        val controller = open(1, "/campus/IntroductionAcitivty", IntroductionActivity::class.java)
        val page = controller.get()
        idleUntil { "阳光幼儿园" in visibleTexts(page.window.decorView) }
        assertTrue("快乐成长" in visibleTexts(page.window.decorView))
        // User 1 may only read, so neither action button is shown.
        assertFalse("发布" in visibleTexts(page.window.decorView) || "编辑" in visibleTexts(page.window.decorView))
        val banner = page.mDataBind.banner
        // One interval on the main looper turns the banner once, from page 0 to page 1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(CampusBanner.INTERVAL_MS))
        assertEquals(1, banner.current)
        controller.pause()
        // After pause, two more intervals leave the page at 1, which shows that autoplay stops
        // while the activity is not in front.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(CampusBanner.INTERVAL_MS * 2))
        assertEquals(1, banner.current)
    }

    @Test
    fun noIntroductionShowsTheEmptyState() {
        val page = open(1, "/campus/IntroductionAcitivty", IntroductionActivity::class.java).get()
        idleUntil { "暂无数据" in visibleTexts(page.window.decorView) }
    }

    /** Fills the introduction dialog, picks one picture and saves. */
    private fun IntroductionActivity.save(title: String) {
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // The first EditText takes the title and the second the description.
        viewsOf<EditText>(dialog.window!!.decorView).let { it[0].setText(title); it[1].setText("简介正文") }
        tap(dialog.window!!.decorView.text("添加图片")!!)
        // The picker result goes to the activity's pending startActivityForResult, so the
        // add-picture tap must come first; a file holding a short text is enough to be uploaded.
        val picture = File(cacheDir, "intro.png").apply { writeText("png") }
        shadowOf(this).receiveResult(shadowOf(this).nextStartedActivityForResult.intent, Activity.RESULT_OK,
            Intent().setData(Uri.fromFile(picture)))
        tap(dialog.getButton(AlertDialog.BUTTON_POSITIVE))
    }

    @Test
    fun aGardenLeaderPublishesThenEdits() {
        val page = open(2, "/campus/IntroductionAcitivty", IntroductionActivity::class.java).get()
        // The publish button appears only once the empty introduction has loaded for this leader,
        // and edit is absent until one exists.
        idleUntil { page.window.decorView.text("发布") != null }
        assertTrue(page.window.decorView.text("编辑") == null)
        press(page.window.decorView.text("发布")!!)
        page.save("新简介")
        idleUntil { "新简介" in visibleTexts(page.window.decorView) }
        // The picture was uploaded before the save, so the stored slideshow holds a server uploads
        // URL rather than the local file path.
        assertTrue((server.introductions[1]!!["slideshow"] as String).startsWith(server.baseUrl() + "uploads/"))
        // Once an introduction exists, edit takes the place of publish and reopens the same
        // dialog.
        press(page.window.decorView.text("编辑")!!)
        page.save("改后的简介")
        idleUntil { "改后的简介" in visibleTexts(page.window.decorView) }
        assertEquals("改后的简介", server.introductions[1]!!["title"])
    }

    /**
     * Reads the list straight from the adapter's data, casting each item, so it reflects what the
     * screen holds at that moment.
     */
    private val UrgentActivity.messages
        get() = (mDataBind.recyclerview.adapter as BaseQuickAdapter<*, *>).data.map { it as CampusUrgentBean }

    private fun UrgentActivity.publish(title: String, text: String) {
        press(window.decorView.text("发布")!!)
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // zip pairs only the first two EditTexts with title and text.
        viewsOf<EditText>(dialog.window!!.decorView).zip(listOf(title, text)).forEach { (input, value) -> input.setText(value) }
        tap(dialog.getButton(AlertDialog.BUTTON_POSITIVE))
    }

    @Test
    fun urgentTabsPageByType() {
        val page = open(2, "/campus/UrgentActivity", UrgentActivity::class.java).get()
        // The default tab loads a first page of 10, all of type 1.
        idleUntil { page.messages.size == 10 }
        assertTrue(page.messages.all { it.type == 1 })
        // Loading more brings the last 2, so the server holds 12 messages of that type.
        pull(page.mDataBind.smartRefresh, { autoLoadMore() }) { page.messages.size == 12 }
        // The emergency tab asks for type 2 and replaces the list rather than appending to it.
        press(page.window.decorView.text("紧急通知")!!)
        idleUntil { page.messages.map { it.title } == listOf("停课通知") }
        assertEquals("2", server.requests.last { it.path.contains("urgentMessage/page") }.requestUrl.queryParameter("type"))
        page.publish("家长会", "周五下午三点")
        // A published message shows at the top without waiting for a reload.
        idleUntil { page.messages.firstOrNull()?.title == "家长会" }
        // The page-request count is taken before pulling, so the wait can tell that a new request
        // went out and that the refresh has finished (state None).
        val loads = server.requests.count { it.path.contains("urgentMessage/page") }
        pull(page.mDataBind.smartRefresh, { autoRefresh() }) {
            server.requests.count { it.path.contains("urgentMessage/page") } > loads && page.mDataBind.smartRefresh.state == RefreshState.None
        }
        // The refresh after publishing asks for type 1, not the emergency tab's type 2.
        assertEquals("1", server.requests.last { it.path.contains("urgentMessage/page") }.requestUrl.queryParameter("type"))
        server.urgentMessages.clear()
        press(page.window.decorView.text("普通消息")!!)
        // With the server emptied, switching tabs shows the empty-state text instead of the old
        // rows.
        idleUntil { "暂无数据" in visibleTexts(page.window.decorView) }
    }

    @Test
    fun onlyALeaderSeesTheEmergencyTab() {
        val page = open(1, "/campus/UrgentActivity", UrgentActivity::class.java).get()
        idleUntil { page.messages.size == 10 }
        // User 1 is not a leader, so the emergency tab is never shown.
        assertTrue(page.window.decorView.text("紧急通知") == null)
    }

    @Test
    fun publishingNeedsTitleAndTextThenLeadsTheList() {
        val page = open(1, "/campus/UrgentActivity", UrgentActivity::class.java).get()
        idleUntil { page.messages.size == 10 }
        press(page.window.decorView.text("发布")!!)
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // Saving with both fields empty only shows the title prompt and keeps the dialog open, so
        // the same inputs can be filled in afterwards.
        tap(dialog.getButton(AlertDialog.BUTTON_POSITIVE))
        assertEquals("请输入标题", ShadowToast.getTextOfLatestToast())
        val inputs = viewsOf<EditText>(dialog.window!!.decorView)
        inputs[0].setText("家长会")
        tap(dialog.getButton(AlertDialog.BUTTON_POSITIVE))
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast())
        inputs[1].setText("周五下午三点")
        tap(dialog.getButton(AlertDialog.BUTTON_POSITIVE))
        idleUntil { page.messages.firstOrNull()?.title == "家长会" }
        // From here the add route refuses with code 500, and its message is expected to reach a
        // toast.
        server.route("POST teacher/urgentMessage/add") { throw StandInServer.Refusal("500", "发布失败") }
        page.publish("放假", "周一放假")
        idleUntil { ShadowToast.getTextOfLatestToast() == "发布失败" }
    }
}
