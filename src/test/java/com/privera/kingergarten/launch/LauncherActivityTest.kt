/*
 * Robolectric tests cover LauncherActivity's first-run privacy dialog and where the app goes once
 * the user has agreed. launch builds the activity from a MAIN/LAUNCHER intent and takes it through
 * setup, and privacyDialog reads the latest dialog. agree writes both agreement flags up front, so
 * the later tests skip the dialog and check which screen the launch starts. For that, they sign in
 * users with different roles, or reroute server calls so they fail.
 */
package com.privera.kingergarten.launch

import android.app.AlertDialog
import android.content.Intent
import android.text.Spanned
import android.text.style.ClickableSpan
import android.webkit.WebView
import com.privera.kingergarten.campus.activity.FoodListActivity
import com.privera.kingergarten.campus.activity.WeekRecipeActivity
import com.privera.kingergarten.common.base.AppContext
import com.privera.kingergarten.common.utils.PrivacyUtils
import com.privera.kingergarten.common.web.H5WebActivity
import com.privera.kingergarten.launch.activity.LauncherActivity
import com.privera.kingergarten.launch.activity.MainActivity
import com.privera.kingergarten.login.activity.LoginActivity
import com.privera.kingergarten.testing.ServerTest
import com.privera.kingergarten.testing.idleUntil
import com.privera.kingergarten.testing.laidOutItem
import com.privera.kingergarten.testing.nextStarted
import com.privera.kingergarten.testing.shownTextViews
import com.privera.kingergarten.testing.tap
import com.privera.kingergarten.testing.visibleTexts
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import standin.StandInServer
import storage.KvStoreHelper
import web.H5UrlConfig

@RunWith(RobolectricTestRunner::class)
class LauncherActivityTest : ServerTest() {

    private fun launch(): LauncherActivity {
        val intent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        return Robolectric.buildActivity(LauncherActivity::class.java, intent).setup().get()
    }

    private fun privacyDialog() = ShadowDialog.getLatestDialog() as AlertDialog

    /**
     * Reads the agreement flag from the launch store, false if it was never written.
     */
    private fun agreed() = KvStoreHelper.getBoolean("launch", "is_also_show_cans_privacy_agreement", false)

    /**
     * Sets both flags that the agree button is shown to set.
     */
    private fun agree() {
        PrivacyUtils.setPrivacyAgreed(true)
        KvStoreHelper.putBoolean("launch", "is_also_show_cans_privacy_agreement", true)
    }

    @Test
    fun firstStartShowsThePrivacyDialog() {
        launch()
        val dialog = privacyDialog()
        val texts = visibleTexts(dialog.window!!.decorView)
        assertEquals("用户协议和隐私政策", texts.first())
        assertTrue(texts[1].contains("《用户个人信息保护政策》") && texts[1].contains("《用户注册协议》"))
        assertEquals("同意", dialog.getButton(AlertDialog.BUTTON_POSITIVE).text.toString())
        assertEquals("不同意", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).text.toString())
    }

    @Test
    fun disagreeClosesAndStoresNothing() {
        val activity = launch()
        val first = privacyDialog()
        tap(first.getButton(AlertDialog.BUTTON_NEGATIVE))
        assertTrue(activity.isFinishing)
        assertFalse(agreed() || PrivacyUtils.isPrivacyAgreed())
        // After a refusal a new launch shows a new dialog, so nothing was remembered.
        launch()
        assertNotSame(first, privacyDialog())
    }

    @Test
    fun agreeStoresBothFlagsAndLaterStartsSkipTheDialog() {
        launch()
        val first = privacyDialog()
        tap(first.getButton(AlertDialog.BUTTON_POSITIVE))
        assertTrue(agreed() && PrivacyUtils.isPrivacyAgreed())
        // Waits until the launch has gone on to ask for the user info after agreeing.
        idleUntil { requested("teacher/user/getLoginUserInfo") }
        launch()
        // A later launch opens no new dialog, so the latest one is still the first.
        assertSame(first, privacyDialog())
    }

    @Test
    fun dialogLinksOpenTheAgreementPages() {
        val activity = launch()
        // The second shown text holds the clickable spans.
        val text = shownTextViews(privacyDialog().window!!.decorView)[1].text as Spanned
        val spans = text.getSpans(0, text.length, ClickableSpan::class.java)
        assertEquals(2, spans.size)
        val urls = spans.map { span ->
            span.onClick(activity.window.decorView)
            val intent = nextStarted()!!
            assertEquals(H5WebActivity::class.java.name, intent.component!!.className)
            assertEquals("1", intent.getStringExtra("judge_network"))
            intent.getStringExtra("h5_url")
        }
        // The privacy page link comes first and the user-agreement link second.
        assertEquals(listOf(H5UrlConfig.getTeacherPrivacyUrl(), H5UrlConfig.getUserAgreementUrl()), urls)
        val page = Robolectric.buildActivity(H5WebActivity::class.java, Intent().putExtra("h5_url", urls[1])).setup().get()
        // The WebView is the content view's first child, and its last loaded URL shows that the
        // page opened the given link.
        val webView = page.window.decorView.findViewById<android.view.ViewGroup>(android.R.id.content).getChildAt(0) as WebView
        assertEquals(urls[1], shadowOf(webView).lastLoadedUrl)
        // A plain OkHttp call to the URL checks that the server actually serves the agreement
        // page.
        val served = okhttp3.OkHttpClient().newCall(okhttp3.Request.Builder().url(urls[1]).build()).execute()
        assertTrue(served.body()!!.string().contains("用户注册协议"))
    }

    @Test
    fun withoutValidTokenTheLoginScreenOpens() {
        agree()
        val activity = launch()
        idleUntil { activity.isFinishing }
        val intent = nextStarted()!!
        assertEquals(LoginActivity::class.java.name, intent.component!!.className)
        // Without a signed-in session the login screen opens, with this page's label as its
        // source.
        assertEquals("欢迎页", intent.getStringExtra("login_from_where"))
    }

    @Test
    fun teacherWithValidTokenGoesToTheMainPage() {
        agree()
        signIn(1)
        val activity = launch()
        idleUntil { activity.isFinishing }
        assertEquals(MainActivity::class.java.name, nextStarted()!!.component!!.className)
        // A teacher's launch loads the user info and city data and sends no request for children.
        assertEquals("王老师", AppContext.getUserInfoLiveData().value!!.nickName)
        assertEquals(2, AppContext.getCityDataLiveData().value!!.size)
        assertFalse(requested("relation/relationAndStudent"))
    }

    @Test
    fun aStoredSessionIsLoggedInSoARecipeOpensItsDishes() {
        agree()
        signIn(1)
        val activity = launch()
        idleUntil { activity.isFinishing }
        nextStarted()
        // After the launch, a category tap goes straight to the dishes, so the stored session
        // counted as logged in.
        val recipes = startRoute("/campus/WeekRecipeActivity") as WeekRecipeActivity
        idleUntil { recipes.mDataBind.recyclerview.adapter!!.itemCount == 2 }
        tap(laidOutItem(recipes.mDataBind.recyclerview, 0))
        assertEquals(FoodListActivity::class.java.name, nextStarted()!!.component!!.className)
    }

    @Test
    fun parentLoadsChildrenBeforeTheMainPage() {
        agree()
        signIn(3)
        val activity = launch()
        idleUntil { activity.isFinishing }
        // A parent's launch loads the children before opening the main page.
        assertEquals(11, AppContext.getChildInfoLiveData().value!!.single().studentId)
        assertEquals(MainActivity::class.java.name, nextStarted()!!.component!!.className)
    }

    @Test
    fun parentWithoutChildrenOrWhoseChildrenFailStillReachesTheMainPage() {
        agree()
        signIn(4)
        val activity = launch()
        idleUntil { activity.isFinishing }
        assertTrue(AppContext.getChildInfoLiveData().value!!.isEmpty())
        assertEquals(MainActivity::class.java.name, nextStarted()!!.component!!.className)
        // A refused children request still lets a parent's launch reach the main page.
        server.route("GET relation/relationAndStudent/findListByRelationId") { throw StandInServer.Refusal("500", "服务器错误") }
        signIn(3)
        val again = launch()
        idleUntil { again.isFinishing }
        assertEquals(MainActivity::class.java.name, nextStarted()!!.component!!.className)
    }

    @Test
    fun aCityErrorStillOpensTheMainPage() {
        // A refused province request still lets the launch reach the main page.
        server.route("GET common/area/provinces") { throw StandInServer.Refusal("500", "服务器错误") }
        agree()
        signIn(1)
        val activity = launch()
        idleUntil { activity.isFinishing }
        assertEquals(MainActivity::class.java.name, nextStarted()!!.component!!.className)
    }
}
