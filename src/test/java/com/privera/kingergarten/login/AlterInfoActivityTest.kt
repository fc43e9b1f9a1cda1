/*
 * Robolectric tests for the profile editing page. Before each test, the shared storage is mounted,
 * a teacher is signed in, and that teacher's info and the province list are loaded from the test
 * server. The page then opens with editing enabled. Each test works the page through its rows and
 * dialogs. It then checks both the teacher record the server holds and the fields of the page's
 * view model, including what stays unchanged when the server refuses a request.
 */
package com.privera.kingergarten.login

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import android.widget.EditText
import android.widget.ListView
import android.widget.NumberPicker
import com.privera.kingergarten.common.CommonApiProvider
import com.privera.kingergarten.common.base.AppContext
import com.privera.kingergarten.launch.LaunchApiProvider
import com.privera.kingergarten.login.activity.AlterInfoActivity
import com.privera.kingergarten.testing.ServerTest
import com.privera.kingergarten.testing.idleUntil
import com.privera.kingergarten.testing.press
import com.privera.kingergarten.testing.shownTextViews
import com.privera.kingergarten.testing.tap
import com.privera.kingergarten.testing.viewsOf
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowToast
import standin.StandInServer
import java.io.File

@RunWith(RobolectricTestRunner::class)
class AlterInfoActivityTest : ServerTest() {
    private lateinit var activity: AlterInfoActivity
    /**
     * This reads the server's live record of the signed-in teacher, so assertions see every change
     * the page has sent.
     */
    private val teacher get() = server.users.first { it.id == 1 }

    @Before
    fun open() {
        // The external storage state is set to mounted so that picking and storing pictures can
        // proceed.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED) // the device's shared storage
        signIn(1)
        // The user info comes from the real API call against the test server rather than being
        // built by hand, so the page starts from what the server holds.
        AppContext.getUserInfoLiveData().value = runBlocking { LaunchApiProvider.provide().getTeacherUserInfo() }.data
        // The province list is what the region picker offers.
        AppContext.getCityDataLiveData().value = runBlocking { CommonApiProvider.getApi().getProvinces() }.data
        activity = startRoute("/login/AlterInfoActivity") { withBoolean("alter_is_enable", true) } as AlterInfoActivity
    }

    /**
     * The page's five displayed values, in order: nickname, sex, mobile, area and whether the
     * teacher has a child.
     */
    private fun shown() = with(activity.mViewModel) {
        listOf(nickName.get(), sex.get(), mobile.get(), area.get(), haveChild.get())
    }

    private fun updates() = server.requests.count { it.path == "/teacher/user/updateUser" }

    /** Chooses [option] in the option dialog that the row [row] opens. */
    private fun choose(row: android.view.View, option: String) {
        press(row)
        val list = viewsOf<ListView>(ShadowDialog.getLatestDialog().window!!.decorView).single()
        // Finds the first adapter position whose item equals the option text. It throws if the
        // option is absent, which fails the test.
        val position = (0 until list.adapter.count).first { list.adapter.getItem(it) == option }
        list.performItemClick(list, position, position.toLong())
    }

    @Test
    fun showsTheUser() {
        // The mobile number is shown masked, and an unset area shows "未填写".
        assertEquals(listOf("王老师", "女", "138****0001", "未填写", "无"), shown())
    }

    @Test
    fun avatarFromTheAlbumIsUploadedAndPreviewed() {
        press(activity.mDataBind.llAvatar)
        val items = (ShadowDialog.getLatestDialog() as AlertDialog).listView
        // The first item of the avatar menu asks for the camera.
        items.performItemClick(items, 0, 0)
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(activity).nextStartedActivityForResult.intent.action)
        press(activity.mDataBind.llAvatar)
        val again = (ShadowDialog.getLatestDialog() as AlertDialog).listView
        // The second item picks from the album. Its result is delivered with a file URI, which the
        // page uploads.
        again.performItemClick(again, 1, 1)
        val request = shadowOf(activity).nextStartedActivityForResult
        val picture = File(activity.cacheDir, "picked.png").apply { writeText("png") }
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picture)))
        idleUntil { teacher.headImgUrl != null }
        val url = teacher.headImgUrl!!
        // The upload is stored under "uploads/" on the server, and its bytes are the file's text
        // "png". The profile then points at that URL.
        assertTrue(url.startsWith(server.baseUrl() + "uploads/"))
        assertEquals("png", String(server.files[url.removePrefix(server.baseUrl())]!!))
        idleUntil { activity.mViewModel.avatar.get() == url }
        // The new URL also reaches the shared user info, not just the page.
        assertEquals(url, AppContext.getUserInfoLiveData().value!!.headImgUrl)
        // Pressing the avatar image opens a preview dialog.
        press(activity.mDataBind.ivAvatar)
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
    }

    @Test
    fun failedUploadChangesNothing() {
        // With the upload refused, the server's message is toasted, no profile update is sent and
        // the avatar stays unset.
        server.route("POST common/upload") { throw StandInServer.Refusal("500", "上传失败") }
        press(activity.mDataBind.llAvatar)
        val items = (ShadowDialog.getLatestDialog() as AlertDialog).listView
        items.performItemClick(items, 1, 1)
        val picture = File(activity.cacheDir, "picked.png").apply { writeText("png") }
        shadowOf(activity).receiveResult(shadowOf(activity).nextStartedActivityForResult.intent, Activity.RESULT_OK,
            Intent().setData(Uri.fromFile(picture)))
        idleUntil { ShadowToast.getTextOfLatestToast() == "上传失败" }
        assertEquals(0, updates())
        assertNull(teacher.headImgUrl)
    }

    @Test
    fun aQuotedNicknameThenSexKeepsBoth() {
        press(activity.mDataBind.llNick)
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // The nickname contains double quotes, which must survive the round trip to the server
        // unchanged.
        shownTextViews(dialog.window!!.decorView).filterIsInstance<EditText>().single().setText("小\"王\"")
        tap(dialog.getButton(AlertDialog.BUTTON_POSITIVE))
        idleUntil { teacher.nickName == "小\"王\"" }
        idleUntil { activity.mViewModel.nickName.get() == "小\"王\"" }
        // A later sex change must not disturb the quoted nickname; the server stores the sex as
        // "man".
        choose(activity.mDataBind.llSex, "男")
        idleUntil { activity.mViewModel.sex.get() == "男" }
        assertEquals("man" to "小\"王\"", teacher.sex to teacher.nickName)
    }

    @Test
    fun emptyNicknameIsRefusedAndServerErrorsAreShown() {
        press(activity.mDataBind.llNick)
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // A nickname of only a space is refused on the page, and no update request is made.
        shownTextViews(dialog.window!!.decorView).filterIsInstance<EditText>().single().setText(" ")
        tap(dialog.getButton(AlertDialog.BUTTON_POSITIVE))
        assertEquals(0, updates())
        // Once the update is refused, the server's message is toasted and the child field keeps
        // its old value "无".
        server.route("POST teacher/user/updateUser") { throw StandInServer.Refusal("500", "服务器繁忙") }
        choose(activity.mDataBind.llChild, "有")
        idleUntil { ShadowToast.getTextOfLatestToast() == "服务器繁忙" }
        assertEquals("无", activity.mViewModel.haveChild.get())
    }

    @Test
    fun childAndRegionAreSavedAndShown() {
        choose(activity.mDataBind.llChild, "有")
        idleUntil { teacher.haveChild == true }
        idleUntil { activity.mViewModel.haveChild.get() == "有" }
        press(activity.mDataBind.llRegion)
        val root = ShadowDialog.getLatestDialog().window!!.decorView
        // The region dialog shows three pickers: province, city and district.
        assertEquals(3, viewsOf<NumberPicker>(root).size)
        // Confirming the default selection saves the area codes 44, 4401 and 440106 and shows them
        // as "广东省-广州市-天河区".
        tap(root.findViewById(com.github.gzuliyujiang.basepicker.R.id.confirm_picker_ok))
        idleUntil { teacher.asyncArea == listOf(44, 4401, 440106) }
        idleUntil { activity.mViewModel.area.get() == "广东省-广州市-天河区" }
        // The area update must keep the child flag that was saved earlier.
        assertEquals(true, teacher.haveChild)
    }
}
