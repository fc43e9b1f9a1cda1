/*
 * Drives HomeworkActivity against the test server and checks the subject bar and the homework list
 * it filters. Opening selects the first subject and requests page 1 of its homework with type
 * filter 1. Taps on subjects and on the type filters start new page requests, which the tests read
 * back through lastPage. Subjects are added, renamed and deleted through dialogs opened from the
 * bar. The detail and create screens are started from the intents the list sends, and the tests
 * check that their changes reach both the list and the detail screen.
 */
package com.privera.kingergarten.campus

import android.app.AlertDialog
import android.view.View
import android.widget.EditText
import android.widget.Spinner
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.privera.kingergarten.campus.activity.HomeworkActivity
import com.privera.kingergarten.campus.activity.HomeworkCreateActivity
import com.privera.kingergarten.campus.activity.HomeworkDetailActivity
import com.privera.kingergarten.campus.bean.CampusHomeworkBean
import com.privera.kingergarten.campus.bean.CampusHomeworkTypeBean
import com.privera.kingergarten.common.base.AppContext
import com.privera.kingergarten.common.bean.UserInfo
import com.privera.kingergarten.testing.ServerTest
import com.privera.kingergarten.testing.idleUntil
import com.privera.kingergarten.testing.laidOutItem
import com.privera.kingergarten.testing.chooseInDialog
import com.privera.kingergarten.testing.nextStarted
import com.privera.kingergarten.testing.press
import com.privera.kingergarten.testing.pull
import com.privera.kingergarten.testing.shownTextViews
import com.privera.kingergarten.testing.tap
import com.privera.kingergarten.testing.viewsOf
import com.privera.kingergarten.testing.visibleTexts
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import standin.StandInServer

@RunWith(RobolectricTestRunner::class)
class HomeworkActivityTest : ServerTest() {
    private lateinit var activity: HomeworkActivity

    /**
     * Reads the adapter data on each access, so it always gives the current subjects and homework.
     */
    private val subjects get() = (activity.mDataBind.homeworkTypeRecyclerView.adapter as BaseQuickAdapter<*, *>).data.map { it as CampusHomeworkTypeBean }
    private val homework get() = (activity.mDataBind.homeworkRecyclerView.adapter as BaseQuickAdapter<*, *>).data.map { it as CampusHomeworkBean }

    private fun open() {
        signIn(1)
        AppContext.getUserInfoLiveData().value = UserInfo(id = 1, nickName = "王老师")
        activity = startRoute("/campus/HomeworkActivity") as HomeworkActivity
        idleUntil { homework.size == 10 }
    }

    /**
     * A missing name gives index -1, which laidOutItem receives as it stands.
     */
    private fun subject(name: String) = laidOutItem(activity.mDataBind.homeworkTypeRecyclerView, subjects.indexOfFirst { it.name == name })
        .findViewById<View>(R.id.type_name)

    /**
     * Uses the last homework page request only, so its query shows the filters that are currently
     * in effect.
     */
    private fun lastPage() = server.requests.last { it.path.startsWith("/teacher/schoolHomework/page") }.requestUrl

    /**
     * Expects exactly one EditText in the newest dialog, then confirms with the positive button.
     */
    private fun dialogInput(text: String) {
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        viewsOf<EditText>(dialog.window!!.decorView).single().setText(text)
        tap(dialog.getButton(AlertDialog.BUTTON_POSITIVE))
    }

    @Test
    fun openingSelectsTheFirstSubjectAndPagesItsHomework() {
        open()
        // The subject with an empty name and id -2 is the add tile at the end of the bar, not a
        // real subject.
        assertEquals(listOf("语文", "数学", ""), subjects.map { it.name })
        assertTrue(subjects[0].choose)
        assertEquals(-2, subjects.last().id)
        assertEquals("1" to "1", lastPage().queryParameter("schoolHomeworkTypeId") to lastPage().queryParameter("type"))
        // Opening makes a single page request, so choosing the first subject does not load the
        // list a second time.
        assertEquals(1, server.requests.count { it.path.startsWith("/teacher/schoolHomework/page") })
        pull(activity.mDataBind.smartRefresh, { autoLoadMore() }) { homework.size == 12 }
        assertEquals("2", lastPage().queryParameter("pageCurrent"))
    }

    @Test
    fun subjectsAndFiltersReloadAndTheBarFolds() {
        open()
        tap(subject("数学"))
        // The maths subject has one homework item, of type 1. Its type-2 filter therefore shows
        // the empty text.
        idleUntil { homework.map { it.title } == listOf("数学作业") }
        press(activity.window.decorView.findText("类型二"))
        idleUntil { "暂无数据" in visibleTexts(activity.window.decorView) }
        press(activity.window.decorView.findText("类型一"))
        idleUntil { homework.map { it.title } == listOf("数学作业") }
        tap(subject("语文"))
        idleUntil { homework.size == 10 }
        press(activity.window.decorView.findText("类型二"))
        idleUntil { homework.map { it.title } == listOf("语文周末作业") }
        // Switching subjects keeps the type filter that was last chosen, so the Chinese list
        // reloads with type=2.
        assertEquals("2", lastPage().queryParameter("type"))
        press(activity.window.decorView.findText("类型一"))
        idleUntil { homework.size == 10 }
        // The first toggle turns the bar into a grid with the up arrow, and the second turns it
        // back into a horizontal row with the down arrow.
        activity.mDataBind.click!!.onToggleExpandClick()
        assertTrue(activity.mDataBind.homeworkTypeRecyclerView.layoutManager is GridLayoutManager)
        assertEquals(R.drawable.top_icon, activity.mViewModel.arrowIcon.get())
        activity.mDataBind.click!!.onToggleExpandClick()
        assertEquals(LinearLayoutManager.HORIZONTAL, (activity.mDataBind.homeworkTypeRecyclerView.layoutManager as LinearLayoutManager).orientation)
        assertEquals(R.drawable.bottom_icon, activity.mViewModel.arrowIcon.get())
    }

    private fun View.findText(text: String): View = shownTextViews(this).first { it.text.toString() == text }

    @Test
    fun subjectsAreAddedRenamedAndDeleted() {
        open()
        tap(subject("数学"))
        idleUntil { homework.map { it.title } == listOf("数学作业") }
        // The last item in the bar is the add tile, and its header view opens the input dialog.
        tap(laidOutItem(activity.mDataBind.homeworkTypeRecyclerView, subjects.size - 1).findViewById(R.id.header_view))
        dialogInput("英语")
        idleUntil { subjects.any { it.name == "英语" } }
        // Adding a subject does not change which subject is selected.
        assertTrue(subjects.first { it.name == "数学" }.choose)
        subject("英语").performLongClick()
        chooseInDialog("编辑")
        dialogInput("外语")
        idleUntil { subjects.any { it.name == "外语" } }
        assertEquals("外语", server.homeworkTypes.last()["name"])
        // Saves the renamed subject's id, so that selecting it can be matched against the page
        // request.
        val foreign = server.homeworkTypes.last()["id"].toString()
        subject("语文").performLongClick()
        chooseInDialog("删除")
        idleUntil { subjects.none { it.name == "语文" } }
        assertTrue(server.homeworkTypes.none { it["name"] == "语文" })
        tap(subject("外语"))
        // A new subject has no homework, so its list is empty.
        idleUntil { lastPage().queryParameter("schoolHomeworkTypeId") == foreign && homework.isEmpty() }
        subject("外语").performLongClick()
        chooseInDialog("删除")
        // Deleting the selected subject moves the selection to the maths subject and reloads its
        // homework.
        idleUntil { subjects.none { it.name == "外语" } && homework.map { it.title } == listOf("数学作业") }
        assertTrue(subjects.first { it.name == "数学" }.choose)
    }

    @Test
    fun aRefusedSubjectIsToastedAndTheBarReloaded() {
        open()
        server.route("POST teacher/schoolHomeworkType/add") { throw StandInServer.Refusal("500", "学科已存在") }
        // Counts the subject-bar loads before the refused add, so that exactly one reload can be
        // checked afterwards.
        val loads = server.requests.count { it.path == "/teacher/schoolHomeworkType/page" }
        tap(laidOutItem(activity.mDataBind.homeworkTypeRecyclerView, subjects.size - 1).findViewById(R.id.header_view))
        dialogInput("语文")
        idleUntil { ShadowToast.getTextOfLatestToast() == "学科已存在" }
        idleUntil { server.requests.count { it.path == "/teacher/schoolHomeworkType/page" } == loads + 1 }
    }

    @Test
    fun aFailedLaterPageKeepsTheListAndSaysWhy() {
        open()
        server.route("GET teacher/schoolHomework/page") { throw StandInServer.Refusal("500", "服务器错误") }
        // A failed load-more shows the server's message and keeps the 10 rows already loaded.
        pull(activity.mDataBind.smartRefresh, { autoLoadMore() }) { ShadowToast.getTextOfLatestToast() == "服务器错误" }
        assertEquals(10, homework.size)
    }

    @Test
    fun homeworkIsDeletedOnLongPress() {
        open()
        // The first row is homework 101, and a long press asks for confirmation before deleting
        // it.
        laidOutItem(activity.mDataBind.homeworkRecyclerView, 0).performLongClick()
        tap((ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE))
        idleUntil { homework.none { it.id == 101 } }
        assertTrue(server.homework.none { it["id"] == 101 })
    }

    @Test
    fun detailShowsTheHomeworkAndEditsReachListAndDetail() {
        open()
        // The detail screen receives the homework id in the intent and loads the title, class and
        // content itself.
        tap(laidOutItem(activity.mDataBind.homeworkRecyclerView, 0).findViewById(R.id.homework_item))
        val intent = nextStarted()!!
        assertEquals(101, intent.getIntExtra("homework_id", -1))
        val detail = Robolectric.buildActivity(HomeworkDetailActivity::class.java, intent).setup().get()
        idleUntil { "语文作业 1" in visibleTexts(detail.window.decorView) }
        assertTrue(visibleTexts(detail.window.decorView).containsAll(listOf("大一班", "语文作业 1 的内容")))
        tap(detail.window.decorView.findText("编辑"))
        val create = Robolectric.buildActivity(HomeworkCreateActivity::class.java, nextStarted()!!).setup().get()
        // Waits until the spinner has an adapter, so the form is loaded before text is entered.
        idleUntil { viewsOf<Spinner>(create.window.decorView).single().adapter != null }
        viewsOf<EditText>(create.window.decorView).first().setText("改过的作业")
        tap(create.window.decorView.findText("提交"))
        idleUntil { create.isFinishing }
        idleUntil { "改过的作业" in visibleTexts(detail.window.decorView) }
        // The edit made on the create screen reaches both the detail screen and the list, where
        // the edited homework is shown first.
        idleUntil { homework.firstOrNull()?.title == "改过的作业" }
    }

    @Test
    fun newHomeworkJoinsTheSelectedSubject() {
        open()
        press(activity.window.decorView.findText("添加"))
        val intent = nextStarted()!!
        // The add button passes the id of the selected subject, and the new homework is saved
        // under that same subject.
        assertEquals(1, intent.getIntExtra("type_id", -1))
        val create = Robolectric.buildActivity(HomeworkCreateActivity::class.java, intent).setup().get()
        idleUntil { viewsOf<Spinner>(create.window.decorView).single().adapter != null }
        val inputs = viewsOf<EditText>(create.window.decorView)
        inputs[0].setText("新作业")
        inputs[1].setText("读一本书")
        tap(create.window.decorView.findText("提交"))
        idleUntil { create.isFinishing }
        idleUntil { homework.firstOrNull()?.title == "新作业" }
        assertEquals(1, server.homework.first()["schoolHomeworkTypeId"])
    }
}
