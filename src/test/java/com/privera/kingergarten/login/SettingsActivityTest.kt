/*
 * Robolectric tests that drive the settings screen against the test server: cache size and
 * clearing, logout that works or fails, account deactivation, the version check with its update
 * dialog and download, and the agreement and privacy pages. Each test signs in as account 1 and
 * opens the screen by its route through open(). Confirmations go through the positive button of
 * the latest AlertDialog. Logout and deactivation are checked against the "app", "home" and "my"
 * key-value stores, which fillStores seeds first.
 */
package com.privera.kingergarten.login

import android.app.AlertDialog
import android.os.Looper
import android.view.View
import cachepath.CachePathUtils
import com.privera.kingergarten.common.base.AppContext
import com.privera.kingergarten.common.dialog.UpdateDialog
import com.privera.kingergarten.common.web.H5WebActivity
import com.privera.kingergarten.login.activity.LoginActivity
import com.privera.kingergarten.login.activity.SettingsActivity
import com.privera.kingergarten.testing.ServerTest
import com.privera.kingergarten.testing.idleUntil
import com.privera.kingergarten.testing.nextStarted
import com.privera.kingergarten.testing.press
import com.privera.kingergarten.testing.tap
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import session.UserSession
import standin.StandInServer
import storage.KvStoreHelper
import web.H5UrlConfig
import java.io.File
import java.time.Duration

/**
 * ServerTest gives each test a fresh server, a fresh ARouter and a reset tap clock, and destroys
 * the screens the test started when it ends.
 */
@RunWith(RobolectricTestRunner::class)
class SettingsActivityTest : ServerTest() {

    /**
     * Signs in before starting, so the screen opens with a saved token and login flag; the cast
     * throws if the route resolves to another activity.
     */
    private fun open(): SettingsActivity {
        signIn(1)
        return startRoute("/login/SettingsActivity") as SettingsActivity
    }

    /**
     * Only works when the latest dialog is an AlertDialog. press waits 600 ms first, so ClickUtils
     * does not drop this tap as too soon after the tap that opened the dialog.
     */
    private fun confirmDialog() {
        press((ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE))
    }

    /**
     * Creates the folder if needed and writes a file of the given number of zero bytes, so the
     * cache size is known in advance.
     */
    private fun file(dir: String, size: Int) = File(dir, "f.bin").apply { parentFile!!.mkdirs(); writeBytes(ByteArray(size)) }

    private fun fillStores() = listOf("app", "home", "my").forEach { KvStoreHelper.putString(it, "k", "v") }

    /**
     * True only if all three stores lost the key, so a logout that clears one or two stores still
     * fails the check.
     */
    private fun storesCleared() = listOf("app", "home", "my").all { KvStoreHelper.getString(it, "k") == null }

    @Test
    fun showsTheCacheSizeAndClearsTheCaches() {
        val context = AppContext.getContext()
        // Sizes total 1,048,576 + 524,288 + 524,288 + 10 = 2,097,162 bytes, about 2.0000095 MiB.
        // That shows as "2.00M" whether or not the 10-byte image cache file is counted.
        val files = listOf(
            file(CachePathUtils.getCachePath(context), 1024 * 1024),
            file(CachePathUtils.getTempPath(context), 512 * 1024),
            file(context.externalCacheDir!!.path, 512 * 1024),
            file(File(context.cacheDir, "image_manager_disk_cache").path, 10)
        )
        val activity = open()
        // The size appears only after the looper has run, so the test polls for the text instead
        // of reading it at once.
        idleUntil { activity.mDataBind.tvName.text.toString() == "2.00M" }
        press(activity.mDataBind.llNameChange)
        confirmDialog()
        idleUntil { activity.mDataBind.tvName.text.toString() == "0.00M" }
        assertEquals("清理成功", ShadowToast.getTextOfLatestToast())
        // Every seeded file must be gone, including those in the external cache and the image
        // cache folder; each assertion's message is the file's path.
        files.forEach { assertFalse(it.path, it.exists()) }
    }

    @Test
    fun logoutClearsTheStoresAndOpensLogin() {
        fillStores()
        val activity = open()
        press(activity.mDataBind.llLogout)
        confirmDialog()
        // The screen finishes once logout has completed, so waiting for that comes before the
        // server and store checks.
        idleUntil { activity.isFinishing }
        assertTrue(requested("teacher/user/loginOut") && storesCleared())
        assertTrue(UserSession.token() == null && !UserSession.isLogin())
        // nextStarted takes the next queued intent, which must be the login screen opened with
        // "settings" as its login_from_where extra.
        val intent = nextStarted()!!
        assertEquals(LoginActivity::class.java.name, intent.component!!.className)
        assertEquals("settings", intent.getStringExtra("login_from_where"))
    }

    @Test
    fun logoutErrorIsToastedAndClearsNothing() {
        // The logout route now fails with code "500" and this message; the test expects the
        // message as a toast, the screen still open and every store untouched.
        server.route("POST teacher/user/loginOut") { throw StandInServer.Refusal("500", "退出失败") }
        fillStores()
        val activity = open()
        press(activity.mDataBind.llLogout)
        confirmDialog()
        idleUntil { ShadowToast.getTextOfLatestToast() == "退出失败" }
        // Asserting the OR is false requires both parts to be false: the screen has not finished
        // and at least one store still holds its key.
        assertFalse(activity.isFinishing || storesCleared())
    }

    @Test
    fun deactivatingRemovesTheAccount() {
        fillStores()
        val activity = open()
        press(activity.mDataBind.llAccountSecurity)
        confirmDialog()
        idleUntil { activity.isFinishing }
        assertTrue(requested("teacher/user/logoutUser") && storesCleared())
        // After deactivation the server refuses a login with this phone and password, which shows
        // the account was removed rather than only signed out.
        assertFalse(runBlocking { LoginApiProvider.getApi().login("13800000001", "123456") }.isSuccess)
    }

    @Test
    fun newerVersionIsOfferedDownloadedAndAnnounced() {
        val activity = open()
        // The click is on the parent row of tvBuildVersionUpdate, not on the text view itself.
        press(activity.mDataBind.tvBuildVersionUpdate.parent as View)
        idleUntil { ShadowDialog.getLatestDialog() is UpdateDialog }
        // The check sends the app's version, 1.2.2, as a query parameter; sameVersionShowsNoDialog
        // relies on that value.
        assertEquals("/teacher/versions/findVersions?appVersion=1.2.2", server.requests.last().path)
        val dialog = ShadowDialog.getLatestDialog() as UpdateDialog
        assertEquals("修复已知问题", dialog.getContentText().text.toString())
        tap(dialog.getUpdateLayout()!!)
        // Tapping the update layout starts the download; when it ends, the button text changes to
        // this and the tip text becomes visible.
        idleUntil { dialog.getUpdateText()!!.text.toString() == "免流量更新" }
        assertEquals(View.VISIBLE, dialog.getTipText()!!.visibility)
        val apk = File(RuntimeEnvironment.getApplication().cacheDir, "update/app.apk")
        // The download lands in cacheDir/update/app.apk and holds exactly the body the server
        // returns.
        assertEquals("stand-in apk", apk.readText())
    }

    @Test
    fun sameVersionShowsNoDialog() {
        // Makes the server's latest versionName equal the app's own 1.2.2, so the check must find
        // nothing newer.
        server.latestVersion = server.latestVersion + ("versionName" to "1.2.2")
        val activity = open()
        press(activity.mDataBind.tvBuildVersionUpdate.parent as View)
        idleUntil { requested("teacher/versions/findVersions") }
        // The request has already been seen; 200 ms more of main-looper time gives a late dialog
        // the chance to appear, and getShownDialogs then covers every dialog shown, not only the
        // latest.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        assertTrue(ShadowDialog.getShownDialogs().none { it is UpdateDialog })
    }

    @Test
    fun agreementAndPrivacyOpenTheirPages() {
        val activity = open()
        press(activity.mDataBind.llUserInfo)
        // llUserInfo opens the user agreement URL, passed in the h5_url extra.
        assertEquals(H5UrlConfig.getUserAgreementUrl(), nextStarted()!!.getStringExtra("h5_url"))
        // press waits 600 ms, so this second tap is not dropped as too soon after the first.
        press(activity.mDataBind.tvAbout)
        val intent = nextStarted()!!
        assertEquals(H5WebActivity::class.java.name, intent.component!!.className)
        assertEquals(H5UrlConfig.getTeacherPrivacyUrl(), intent.getStringExtra("h5_url"))
    }
}
