/*
 * Robolectric tests for the login page. Helpers fill the name and password, optionally tick the
 * agreement, and press login, returning the latest toast. The tests check that the input checks
 * run in order before any request, and where the protocol links lead. They also check that a
 * successful login ends on the main page or returns OK depending on where the page was opened
 * from, and what is saved on login. Further tests cover the progress dialog, the server's error
 * message, and logging out when the page opens on an existing session.
 */
package com.privera.kingergarten.login

import android.app.Activity
import android.app.ProgressDialog
import android.os.Looper
import android.text.Spanned
import android.text.style.ClickableSpan
import com.privera.kingergarten.common.base.AppContext
import com.privera.kingergarten.common.web.H5WebActivity
import com.privera.kingergarten.launch.activity.MainActivity
import com.privera.kingergarten.login.activity.LoginActivity
import com.privera.kingergarten.testing.ServerTest
import com.privera.kingergarten.testing.idleUntil
import com.privera.kingergarten.testing.nextStarted
import com.privera.kingergarten.testing.tap
import com.privera.kingergarten.testing.visibleTexts
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import session.UserSession
import storage.KvStoreHelper
import web.H5UrlConfig
import java.time.Duration
import java.util.concurrent.CountDownLatch

@RunWith(RobolectricTestRunner::class)
class LoginActivityTest : ServerTest() {

    /**
     * The default origin is the welcome page, which makes a successful login go on to the main
     * page.
     */
    private fun open(from: String = "欢迎页") =
        startRoute("/login/LoginActivity") { withString("login_from_where", from) } as LoginActivity

    private fun LoginActivity.fill(name: String, password: String, tick: Boolean = true) {
        mDataBind.etName.setText(name)
        mDataBind.etPassword.setText(password)
        // Ticking is a tap on the protocol text, so callers tick at most once per test to avoid
        // unticking.
        if (tick) tap(mDataBind.tvProtocol)
    }

    private fun LoginActivity.login(): String? {
        tap(mDataBind.tvLogin)
        return ShadowToast.getTextOfLatestToast()
    }

    @Test
    fun checksComeInOrderEachWithItsToast() {
        val activity = open()
        assertEquals("请填写用户名", activity.login())
        activity.fill("1234", "", tick = false)
        // "1234" is not a valid phone number, so the check stops there before looking at the
        // password.
        assertEquals("请输入有效的手机号", activity.login())
        activity.fill("13800000001", "", tick = false)
        assertEquals("请填写密码", activity.login())
        activity.fill("13800000001", "12345", tick = false)
        // Both five and twenty-one characters fall outside the six to twenty allowed.
        assertEquals("请输入6～20位密码", activity.login())
        activity.fill("13800000001", "123456789012345678901", tick = false)
        assertEquals("请输入6～20位密码", activity.login())
        activity.fill("13800000001", "123456", tick = false)
        assertEquals("请先阅读并同意协议", activity.login())
        // Idling 100 ms lets the unticked protocol text move, which is seen as a nonzero
        // translationX.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        assertNotEquals(0f, activity.mDataBind.tvProtocol.translationX)
        // No check reached the network; every refusal happened on the page.
        assertTrue(server.requests.isEmpty())
    }

    @Test
    fun protocolLinksOpenTheirPages() {
        val activity = open()
        val text = activity.mDataBind.tvProtocol.text as Spanned
        // Each clickable span is clicked in turn and must open H5WebActivity with its URL. The
        // user agreement comes first and the teacher privacy page second.
        val urls = text.getSpans(0, text.length, ClickableSpan::class.java).map { span ->
            span.onClick(activity.mDataBind.tvProtocol)
            val intent = nextStarted()!!
            assertEquals(H5WebActivity::class.java.name, intent.component!!.className)
            intent.getStringExtra("h5_url")
        }
        assertEquals(listOf(H5UrlConfig.getUserAgreementUrl(), H5UrlConfig.getTeacherPrivacyUrl()), urls)
    }

    @Test
    fun loginFromTheWelcomePageGoesToTheMainPage() {
        val activity = open()
        activity.fill("13800000001", "123456")
        activity.login()
        idleUntil { activity.isFinishing }
        assertEquals(MainActivity::class.java.name, nextStarted()!!.component!!.className)
        // The server maps the saved token to user 1.
        assertEquals(1, server.tokens[UserSession.token()])
        assertTrue(UserSession.isLogin())
        assertEquals("王老师", AppContext.getAppViewModel().userInfo.value!!.nickName)
        assertEquals(true, AppContext.getAppViewModel().loginState.value)
        assertEquals("13800000001", KvStoreHelper.getString("account_id", "userName"))
        // Only the account name is saved after a login here; no password is stored.
        assertNull(KvStoreHelper.getString("account_id", "password"))
        // City data is loaded after the login completes.
        idleUntil { AppContext.getCityDataLiveData().value != null }
    }

    @Test
    fun loginFromElsewhereReturnsOk() {
        // When opened from any other page, a login finishes with RESULT_OK and starts nothing.
        val activity = open("每周食谱")
        activity.fill("13800000001", "123456")
        activity.login()
        idleUntil { activity.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertNull(nextStarted())
    }

    @Test
    fun loggingInShowsItsMessageUntilTheAnswer() {
        val answer = CountDownLatch(1)
        // Holding the login answer keeps the progress dialog up so its message can be checked; the
        // dialog is gone once the answer arrives.
        server.hold("POST teacher/user/login", answer)
        val activity = open("每周食谱")
        activity.fill("13800000001", "123456")
        activity.login()
        val dialog = ShadowDialog.getLatestDialog() as ProgressDialog
        assertTrue(dialog.isShowing && "正在登录中..." in visibleTexts(dialog.window!!.decorView))
        answer.countDown()
        idleUntil { activity.isFinishing }
        assertFalse(dialog.isShowing)
    }

    @Test
    fun wrongPasswordShowsTheServersMessage() {
        val activity = open()
        activity.fill("13800000001", "654321")
        activity.login()
        // The server's own message is toasted. The page stays open and no session is set.
        idleUntil { ShadowToast.getTextOfLatestToast() == "账号或密码错误" }
        assertTrue(!activity.isFinishing && !UserSession.isLogin())
    }

    @Test
    fun openingWhileLoggedInLogsOutAndFillsTheSavedAccount() {
        signIn(1)
        // Opening the page on an existing session sends a logout request, clears the "app" store
        // and the token, and keeps the saved account.
        KvStoreHelper.putString("app", "cache", "x")
        KvStoreHelper.putString("account_id", "userName", "13800000001")
        KvStoreHelper.putString("account_id", "password", "123456")
        val activity = open()
        idleUntil { requested("teacher/user/loginOut") }
        assertTrue(KvStoreHelper.getString("app", "cache") == null && UserSession.token() == null)
        // The saved name and password are filled back into the form.
        assertEquals("13800000001", activity.mViewModel.accountField.get())
        assertEquals("123456", activity.mDataBind.etPassword.text.toString())
    }
}
