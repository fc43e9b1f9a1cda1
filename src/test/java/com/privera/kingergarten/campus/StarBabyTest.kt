/*
 * Robolectric tests cover the star-baby list, its detail page and its create/edit page against the
 * ServerTest server. By default the server holds 12 babies served 10 per page with the highest id
 * first. open signs in user 1, starts the list through its route and stores it in list; babies,
 * openDetail and fillNewBaby all read that field, so open must run first. Detail and create pages
 * are started from the intents the list records, and pick answers their picture or video pickers
 * with a file written to cacheDir.
 */
package com.privera.kingergarten.campus

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.EditText
import android.widget.VideoView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.privera.kingergarten.campus.activity.BabyCreateActivity
import com.privera.kingergarten.campus.activity.BabyDetailActivity
import com.privera.kingergarten.campus.activity.StarBabyActivity
import com.privera.kingergarten.campus.adapter.CampusBabyAdapter
import com.privera.kingergarten.campus.adapter.CampusBabyDetailAdapter
import com.privera.kingergarten.campus.bean.CampusBabyBean
import com.privera.kingergarten.common.base.AppContext
import com.privera.kingergarten.testing.ServerTest
import com.privera.kingergarten.testing.idleUntil
import com.privera.kingergarten.testing.laidOutItem
import com.privera.kingergarten.testing.nextStarted
import com.privera.kingergarten.testing.press
import com.privera.kingergarten.testing.pull
import com.privera.kingergarten.testing.findText
import com.privera.kingergarten.testing.tap
import com.privera.kingergarten.testing.viewsOf
import com.privera.kingergarten.testing.visibleTexts
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import standin.StandInServer
import java.io.File
import java.util.concurrent.CountDownLatch

@RunWith(RobolectricTestRunner::class)
class StarBabyTest : ServerTest() {
    /**
     * Set by open or by noBabyShowsTheEmptyState; any helper used before that throws because the
     * property is lateinit.
     */
    private lateinit var list: StarBabyActivity

    /**
     * Live view of the adapter's data, read fresh on each access.
     */
    private val babies get() = (list.mDataBind.recyclerView.adapter as CampusBabyAdapter).data

    /**
     * loaded defaults to 10, the size of one page.
     */
    private fun open(loaded: Int = 10) {
        signIn(1)
        list = startRoute("/campus/StarBabyActivity") as StarBabyActivity
        idleUntil { babies.size == loaded }
    }

    private fun openDetail(position: Int): BabyDetailActivity {
        // laidOutItem lays the row out so its baby_item view exists. Tapping it records the detail
        // intent, and start builds the activity from it.
        tap(laidOutItem(list.mDataBind.recyclerView, position).findViewById(R.id.baby_item))
        return start(nextStarted()!!) as BabyDetailActivity
    }

    private fun rows(detail: BabyDetailActivity) = (detail.mDataBind.recyclerView.adapter as CampusBabyDetailAdapter).data

    /** Picks [file] in the picker that the last tap on [activity] started. */
    private fun pick(activity: Activity, file: File) = shadowOf(activity).receiveResult(
        shadowOf(activity).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))

    @Test
    fun theListPagesInTwoColumnsAndShowsTheAddButton() {
        open()
        assertEquals(2, (list.mDataBind.recyclerView.layoutManager as GridLayoutManager).spanCount)
        // The first row is baby 12, so the list runs from the highest id down.
        assertEquals("宝宝 12", babies[0].name)
        assertTrue(list.window.decorView.findText("添加").isShown)
        // Load more asks for page 2, which adds the last 2 of 12.
        pull(list.mDataBind.smartRefresh, { autoLoadMore() }) { babies.size == 12 }
        val pages = server.requests.filter { it.path.startsWith("/teacher/schoolStarBaby/page") }.map { it.requestUrl }
        assertEquals(listOf("1", "2"), pages.map { it.queryParameter("pageCurrent") })
        // pageCurrent counts from 1, and each page asks for 10.
        assertEquals("10", pages[0].queryParameter("pageSize"))
    }

    @Test
    fun aFailedPageIsAskedForAgain() {
        open()
        server.route("GET teacher/schoolStarBaby/page") { throw StandInServer.Refusal("500", "服务繁忙") }
        // Waits until the refused page-2 request has been recorded as the second request.
        pull(list.mDataBind.smartRefresh, { autoLoadMore() }) { server.requests.size == 2 }
        server.route("GET teacher/schoolStarBaby/page") { call -> server.page(call, server.babies) }
        pull(list.mDataBind.smartRefresh, { autoLoadMore() }) { babies.size == 12 }
        val pages = server.requests.filter { it.path.startsWith("/teacher/schoolStarBaby/page") }
        // The failed page 2 is asked for again rather than skipped, giving pages 1, 2, 2.
        assertEquals(listOf("1", "2", "2"), pages.map { it.requestUrl.queryParameter("pageCurrent") })
    }

    @Test
    fun aReloadDuringALoadMorePagesOnFromItsOwnFirstPage() {
        // Doubling to 24 babies gives a full second page, so a list of 20 can be told apart from
        // one of 10.
        server.babies.addAll(server.babies.toList())
        open()
        val (second, first) = CountDownLatch(1) to CountDownLatch(1)
        // Each hold keeps a matching request waiting until its latch is counted down, so the test
        // decides which page response arrives first.
        server.hold("GET teacher/schoolStarBaby/page", second) { it.param("pageCurrent") == "2" }
        server.hold("GET teacher/schoolStarBaby/page", first) { it.param("pageCurrent") == "1" }
        pull(list.mDataBind.smartRefresh, { autoLoadMore() }) { requested("teacher/schoolStarBaby/page?pageSize=10&pageCurrent=2") }
        // Asks the list to reload from page 1 while the page-2 request is still held.
        AppContext.getAppViewModel().reloadStarBaby.value = true
        // Two page-1 requests: the one from open and the reload.
        idleUntil { server.requests.count { it.path.contains("pageCurrent=1") } == 2 }
        second.countDown()
        // The held page 2 is let through first and is appended, giving 20 rows.
        idleUntil { babies.size == 20 }
        first.countDown()
        // The reload's page 1 arrives last and replaces the list with 10 rows.
        idleUntil { babies.size == 10 }
        // The next load more asks for page 2 again, so paging restarted from the reload's own
        // first page instead of going on to page 3.
        pull(list.mDataBind.smartRefresh, { autoLoadMore() }) { babies.size == 20 }
        assertEquals("2", server.requests.last { it.path.contains("schoolStarBaby/page") }.requestUrl.queryParameter("pageCurrent"))
    }

    @Test
    fun noBabyShowsTheEmptyState() {
        server.babies.clear()
        signIn(1)
        list = startRoute("/campus/StarBabyActivity") as StarBabyActivity
        idleUntil { "暂无数据" in visibleTexts(list.window.decorView) }
    }

    @Test
    fun theDetailShowsOneRowPerFilledPartAndEditsTheBaby() {
        // Only baby 12 gets a video, so its detail has one more row than a baby without one.
        server.babies[0]["video"] = server.baseUrl() + "uploads/v.mp4"
        open()
        val detail = openDetail(0)
        idleUntil { rows(detail).size == 3 }
        // Lays out the third row so its texts count as visible.
        laidOutItem(detail.mDataBind.recyclerView, 2)
        assertTrue(visibleTexts(detail.window.decorView).containsAll(listOf("宝宝 12", "大一班", "爱画画")))
        // One row for each filled part, with item types 0, 1 and 2.
        assertEquals(listOf(0, 1, 2), rows(detail).map { it.itemType })
        assertEquals(server.baseUrl() + "uploads/v.mp4", shadowOf(viewsOf<VideoView>(detail.window.decorView).single()).videoURIString)
        // The last request is the detail fetch, keyed by the baby's id.
        assertEquals("12", server.requests.last().requestUrl.queryParameter("id"))
        tap(detail.window.decorView.findText("编辑"))
        val intent = nextStarted()!!
        // Edit passes is_update true and the current bean, so the create page opens prefilled.
        assertTrue(intent.getBooleanExtra("is_update", false))
        assertEquals(12, (intent.getSerializableExtra("campus_baby") as CampusBabyBean).id)
        val create = start(intent) as BabyCreateActivity
        // Only the first field changes, and no new media is picked, so saving must send no upload
        // and keep the description.
        viewsOf<EditText>(create.window.decorView)[0].setText("小明星")
        tap(create.window.decorView.findText("保存"))
        idleUntil { create.isFinishing }
        assertTrue(server.requests.none { it.path.startsWith("/common/upload") })
        assertEquals("爱画画", server.babies[0]["description"])
        idleUntil { "小明星" in visibleTexts(detail.window.decorView) }
        // Both the open detail and the list show the new name.
        idleUntil { babies[0].name == "小明星" }
    }

    @Test
    fun aBabyWithNeitherVideoNorDescriptionIsOneRow() {
        open()
        val detail = openDetail(1)
        idleUntil { rows(detail).isNotEmpty() }
        // Baby 11 has neither a video nor a description, so its detail is the single name row.
        assertEquals(listOf("宝宝 11"), rows(detail).map { it.name })
    }

    @Test
    fun longPressDeletesAfterConfirming() {
        open()
        // Row 1 is baby 11, given the highest-id-first order.
        laidOutItem(list.mDataBind.recyclerView, 1).performLongClick()
        tap((ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE))
        idleUntil { babies.none { it.id == 11 } }
        assertTrue(server.babies.none { it["id"] == 11 })
    }

    private fun fillNewBaby(): BabyCreateActivity {
        press(list.window.decorView.findText("添加"))
        val intent = nextStarted()!!
        // The default true makes the check fail if the extra is missing instead of false.
        assertFalse(intent.getBooleanExtra("is_update", true))
        val create = start(intent) as BabyCreateActivity
        // EditTexts in layout order: name, class, description; the first ImageView opens the
        // head-picture picker.
        viewsOf<EditText>(create.window.decorView).let { it[0].setText("新宝宝"); it[1].setText("大二班"); it[2].setText("会唱歌") }
        tap(viewsOf<android.widget.ImageView>(create.window.decorView).first())
        pick(create, File(create.cacheDir, "head.png").apply { writeText("png") })
        return create
    }

    @Test
    fun anAddedBabyUploadsItsMediaThenLeadsTheList() {
        open()
        val create = fillNewBaby()
        tap(create.window.decorView.findText("选择视频"))
        pick(create, File(create.cacheDir, "dance.mp4").apply { writeText("mp4") })
        tap(create.window.decorView.findText("保存"))
        idleUntil { create.isFinishing }
        // A new baby is stored at index 0, in front of the existing 12.
        val added = server.babies[0]
        assertEquals("新宝宝" to "会唱歌", added["name"] to added["description"])
        assertTrue((added["headUrl"] as String).startsWith(server.baseUrl() + "uploads/"))
        // The stored video URL maps back to an uploaded file whose bytes are the picked file's
        // text.
        assertEquals("mp4", String(server.files[(added["video"] as String).removePrefix(server.baseUrl())]!!))
        idleUntil { babies[0].name == "新宝宝" }
    }

    @Test
    fun aMissingVideoStopsTheAddBeforeAnythingIsWritten() {
        open()
        val create = fillNewBaby()
        tap(create.window.decorView.findText("保存"))
        // Without a video the save stops at a toast: the page stays open, no add request is sent
        // and the server still holds 12 babies.
        idleUntil { ShadowToast.getTextOfLatestToast() == "上传视频失败" }
        assertFalse(create.isFinishing)
        assertTrue(server.requests.none { it.path.startsWith("/teacher/schoolStarBaby/add") })
        assertEquals(12, server.babies.size)
    }
}
