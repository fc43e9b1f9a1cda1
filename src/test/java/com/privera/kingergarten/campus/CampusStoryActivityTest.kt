/*
 * Drives CampusStoryActivity against the test server and checks the story feed from the user's
 * side: paging, refresh, empty and error states, likes, collections, comments, deletion and
 * publishing. Each test signs in and opens the screen through startRoute, then waits with
 * idleUntil until the adapter data or the server's records match the expected state. Rows are read
 * through the BaseQuickAdapter data, and row() forces a layout so that a view holder exists for a
 * story. With the default server data, the first page holds 10 of 12 stories, newest id first.
 */
package com.privera.kingergarten.campus

import android.app.Activity
import android.app.AlertDialog
import java.util.concurrent.CountDownLatch
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.privera.kingergarten.campus.activity.CampusStoryActivity
import com.privera.kingergarten.campus.activity.CreateStoryActivity
import com.privera.kingergarten.campus.bean.CampusStoryBean
import com.privera.kingergarten.campus.widget.CampusCommentListView
import com.privera.kingergarten.campus.widget.CampusExpandTextView
import com.privera.kingergarten.campus.widget.MultiImageView
import com.privera.kingergarten.common.base.AppContext
import com.privera.kingergarten.common.bean.UserInfo
import com.privera.kingergarten.testing.ServerTest
import com.privera.kingergarten.testing.idleUntil
import com.privera.kingergarten.testing.nextStarted
import com.privera.kingergarten.testing.press
import com.privera.kingergarten.testing.pull
import com.privera.kingergarten.testing.tap
import com.privera.kingergarten.testing.visibleTexts
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import standin.StandInServer
import java.io.File

@RunWith(RobolectricTestRunner::class)
class CampusStoryActivityTest : ServerTest() {
    private lateinit var activity: CampusStoryActivity
    /**
     * Each getter reads the adapter again, so it reflects the list as it is when called.
     */
    private val adapter get() = activity.mDataBind.recyclerView.adapter!!
    private val stories get() = (adapter as com.chad.library.adapter.base.BaseQuickAdapter<*, *>).data.map { it as CampusStoryBean }

    private fun open(collect: Boolean = false, expectRows: Int = 10) {
        // Story 10 belongs to user 1 and story 11 does not, which the delete-button test relies
        // on.
        signIn(1)
        AppContext.getUserInfoLiveData().value = UserInfo(id = 1, nickName = "王老师")
        activity = startRoute("/campus/CampusStoryActivity") { withBoolean("is_collect", collect) } as CampusStoryActivity
        idleUntil { stories.size == expectRows }
    }

    /** The row of the story with [id], laid out. */
    private fun row(id: Int): View {
        val position = stories.indexOfFirst { it.id == id }
        val list = activity.mDataBind.recyclerView
        list.scrollToPosition(position)
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    private fun text(row: View, id: Int) = row.findViewById<TextView>(id).text.toString()

    @Test
    fun listPagesAndShowsEachRow() {
        open()
        // 12 stories on the server minus a page of 10 leaves ids 12 down to 3.
        assertEquals((12 downTo 3).toList(), stories.map { it.id })
        val row = row(11)
        assertTrue(visibleTexts(row).containsAll(listOf("李园长", "校园新鲜事 11", "99+")))
        // Grey is the count colour for a story the user has not liked. The like test below checks
        // the red one.
        assertEquals(0xFF999999.toInt(), row.findViewById<TextView>(R.id.dolike_count).currentTextColor)
        val content = row.findViewById<CampusExpandTextView>(R.id.contentTv)
        // Long content starts folded, and a tap lifts the line limit entirely.
        assertEquals(CampusExpandTextView.FOLDED_LINES, content.maxLines)
        tap(content)
        assertEquals(Int.MAX_VALUE, content.maxLines)
        assertEquals(2, row(12).findViewById<MultiImageView>(R.id.multiImageView).childCount)
        // Loading more asks for page 2 and appends the last two stories. Refreshing afterwards
        // asks for page 1 again and cuts the list back to 10.
        pull(activity.mDataBind.smartRefresh, { autoLoadMore() }) { stories.size == 12 }
        assertTrue(server.requests.last { it.path.contains("schoolNews/page") }.path.contains("pageCurrent=2"))
        pull(activity.mDataBind.smartRefresh, { autoRefresh() }) { stories.size == 10 }
        assertTrue(server.requests.last { it.path.contains("schoolNews/page") }.path.contains("pageCurrent=1"))
    }

    @Test
    fun emptyAndErrorStatesAndRetry() {
        server.news.clear()
        open(expectRows = 0)
        idleUntil { "暂无数据" in visibleTexts(activity.window.decorView) }
        // Replacing the route makes every page request fail, so the refresh shows the retry text
        // instead of rows.
        server.route("GET teacher/schoolNews/page") { throw StandInServer.Refusal("500", "服务器错误") }
        activity.mDataBind.smartRefresh.autoRefresh()
        idleUntil { "加载失败，点击重试" in visibleTexts(activity.window.decorView) }
        server.news.add(StandInServer.News(1, 1, "恢复", "", "2026-12-18"))
        // Restores a working route that serves the one new story, so that the retry tap can
        // succeed.
        server.route("GET teacher/schoolNews/page") { call -> server.page(call, server.news.map { server.newsView(it, server.users[0]) }) }
        tap(activity.window.decorView.findViewsWithText("加载失败，点击重试"))
        idleUntil { stories.size == 1 }
    }

    /**
     * Returns the first shown TextView whose text matches exactly, and throws if there is none.
     */
    private fun View.findViewsWithText(text: String): View =
        com.privera.kingergarten.testing.shownTextViews(this).first { it.text.toString() == text }

    @Test
    fun collectPageListsMyCollectionAndHidesPublishing() {
        // Adds user 1 to the collectors of the first two stories, so the collection page lists
        // exactly those two.
        server.news.take(2).forEach { it.collects += 1 }
        open(collect = true, expectRows = 2)
        // The collection mode uses only the myCollect endpoint and never requests the news page.
        assertTrue(server.requests.any { it.path.startsWith("/teacher/schoolNews/myCollect") })
        assertFalse(server.requests.any { it.path.startsWith("/teacher/schoolNews/page") })
        assertFalse("发布" in visibleTexts(activity.window.decorView))
        // uncollecting here drops the row
        press(row(12).findViewById(R.id.collectBtn))
        idleUntil { stories.size == 1 }
        // Uncollecting removes the row locally and also removes user 1 from the story's collectors
        // on the server.
        assertTrue(1 !in server.news.first { it.id == 12 }.collects)
    }

    @Test
    fun likeAndCollectChangeCountsAndColours() {
        open()
        assertTrue("发布" in visibleTexts(activity.window.decorView))
        press(row(10).findViewById(R.id.dolike))
        idleUntil { text(row(10), R.id.dolike_count) == "1" }
        assertEquals(0xFFD81E06.toInt(), row(10).findViewById<TextView>(R.id.dolike_count).currentTextColor)
        press(row(10).findViewById(R.id.dolike))
        // A count of zero is shown as empty text, not "0".
        idleUntil { text(row(10), R.id.dolike_count) == "" }
        assertTrue(server.news.first { it.id == 10 }.likes.isEmpty())
        press(row(10).findViewById(R.id.collectBtn))
        idleUntil { text(row(10), R.id.collect_count) == "1" }
        assertEquals(setOf(1), server.news.first { it.id == 10 }.collects)
        // A refused like shows the server's message as a toast and leaves the count as it was.
        server.route("POST teacher/schoolNews/like") { throw StandInServer.Refusal("500", "操作失败") }
        press(row(10).findViewById(R.id.dolike))
        idleUntil { ShadowToast.getTextOfLatestToast() == "操作失败" }
        assertEquals("", text(row(10), R.id.dolike_count))
    }

    @Test
    fun uncollectingInMyCollectionRefreshesTheNewsPageFromPageOne() {
        server.news.first { it.id == 12 }.collects += 1
        open()
        // Keeps the first screen so that its list can be checked after the collection screen
        // changes something.
        val newsPage = activity
        val loads = server.requests.count { it.path.startsWith("/teacher/schoolNews/page") }
        open(collect = true, expectRows = 1)
        press(row(12).findViewById(R.id.collectBtn))
        // Uncollecting on the collection screen must make the news screen reload from page 1,
        // keeping its 10 rows.
        idleUntil { server.requests.count { it.path.startsWith("/teacher/schoolNews/page") } > loads }
        assertTrue(server.requests.last { it.path.startsWith("/teacher/schoolNews/page") }.path.contains("pageCurrent=1"))
        assertEquals(10, (newsPage.mDataBind.recyclerView.adapter as com.chad.library.adapter.base.BaseQuickAdapter<*, *>).data.size)
    }

    @Test
    fun commentIsPostedShownCopiedAndDeleted() {
        open()
        press(row(10).findViewById(R.id.commentBtn))
        assertEquals(View.VISIBLE, activity.mDataBind.includeLayout.commentLayout.visibility)
        press(activity.mDataBind.includeLayout.sendBtn)
        assertEquals("评论内容不能为空", ShadowToast.getTextOfLatestToast())
        press(row(10).findViewById(R.id.commentBtn))
        activity.mDataBind.includeLayout.circleEt.setText("好消息")
        press(activity.mDataBind.includeLayout.sendBtn)
        idleUntil { stories.first { it.id == 10 }.commentItem.size == 1 }
        val comments = row(10).findViewById<CampusCommentListView>(R.id.commentList)
        assertEquals("好消息", (comments.getChildAt(0) as TextView).text.toString())
        comments.getChildAt(0).performLongClick()
        val dialog = ShadowDialog.getLatestDialog()
        tap(dialog.findViewById(R.id.copyTv))
        val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals("好消息", clipboard.primaryClip!!.getItemAt(0).text.toString())
        row(10).findViewById<CampusCommentListView>(R.id.commentList).getChildAt(0).performLongClick()
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.deleteTv))
        tap((ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE))
        idleUntil { stories.first { it.id == 10 }.commentItem.isEmpty() }
        assertTrue(server.news.first { it.id == 10 }.comments.isEmpty())
    }

    @Test
    fun deleteButtonOnlyOnMyNewsAndDeletes() {
        open()
        assertEquals(View.GONE, row(11).findViewById<View>(R.id.deleteBtn).visibility)
        // The latch holds the delete response, so the like below is sent while the delete is still
        // pending. Story 10 only disappears once the latch is released.
        val answer = CountDownLatch(1)
        server.hold("POST teacher/schoolNews/del", answer)
        press(row(10).findViewById(R.id.deleteBtn))
        tap((ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE))
        idleUntil { requested("teacher/schoolNews/del") }
        press(row(11).findViewById(R.id.dolike))
        idleUntil { requested("teacher/schoolNews/like") }
        answer.countDown()
        idleUntil { stories.none { it.id == 10 } }
        assertTrue(stories.any { it.id == 11 })
        assertTrue(server.news.none { it.id == 10 })
    }

    @Test
    fun aReusedRowShowsNoTextForAStoryWithout() {
        // Story 11 is swapped for one with empty content, so binding it onto story 12's holder
        // shows whether the old text is cleared.
        server.news[1] = StandInServer.News(11, 2, "", "", "2026-12-11")
        open()
        val holder = activity.mDataBind.recyclerView.getChildViewHolder(row(12))
        @Suppress("UNCHECKED_CAST")
        (adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>).bindViewHolder(holder, stories.indexOfFirst { it.id == 11 })
        assertEquals("", text(holder.itemView, R.id.contentTv))
    }

    @Test
    fun tappingAPicturePreviewsIt() {
        open()
        // Tapping the second picture of story 12 opens a preview dialog.
        tap(row(12).findViewById<MultiImageView>(R.id.multiImageView).getChildAt(1))
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
    }

    @Test
    fun publishedNewsLeadsTheList() {
        open()
        press(activity.window.decorView.findViewsWithText("发布"))
        val intent = nextStarted()!!
        assertEquals(CreateStoryActivity::class.java.name, intent.component!!.className)
        val create = Robolectric.buildActivity(CreateStoryActivity::class.java, intent).setup().get()
        val root = create.window.decorView
        // Each round taps the add-picture button and answers the started picker with a file URI,
        // so two distinct files are attached.
        repeat(2) { i ->
            tap(root.findViewsWithText("添加图片"))
            val picture = File(create.cacheDir, "p$i.png").apply { writeText("png$i") }
            shadowOf(create).receiveResult(shadowOf(create).nextStartedActivityForResult.intent, Activity.RESULT_OK,
                Intent().setData(Uri.fromFile(picture)))
        }
        com.privera.kingergarten.testing.viewsOf<android.widget.EditText>(root).single().setText("运动会")
        tap(root.findViewsWithText("发表"))
        idleUntil { create.isFinishing }
        // The new story is placed first in the server's list, and its pictures are stored as one
        // comma-separated field.
        val published = server.news.first()
        assertEquals("运动会", published.description)
        assertEquals(2, published.picture.split(",").size)
        // The feed reloads and shows the new story at the top with both pictures.
        idleUntil { stories.firstOrNull()?.description == "运动会" }
        assertEquals(2, row(stories.first().id).findViewById<MultiImageView>(R.id.multiImageView).childCount)
    }
}
