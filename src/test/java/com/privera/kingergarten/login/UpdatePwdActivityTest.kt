/*
 * Tests the change-password screen against the test server as account 1. change() fills the first
 * three shown EditTexts in layout order, taps the button labelled "保存" and returns the latest
 * toast. The three validation checks are expected in a fixed order, and no update request may be
 * sent while any of them fails. A valid change must let the account log in with the new password,
 * and a wrong old password must toast the server's message and keep the screen open.
 */
package com.privera.kingergarten.login

import android.os.Looper
import android.view.ViewGroup
import android.widget.EditText
import com.privera.kingergarten.login.activity.UpdatePwdActivity
import com.privera.kingergarten.testing.ServerTest
import com.privera.kingergarten.testing.idleUntil
import com.privera.kingergarten.testing.shownTextViews
import com.privera.kingergarten.testing.tap
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class UpdatePwdActivityTest : ServerTest() {

    private lateinit var activity: UpdatePwdActivity

    /** Types the old, new and confirming passwords and taps save; returns the toast. */
    private fun change(old: String, new: String, confirm: String): String? {
        val root = activity.window.decorView as ViewGroup
        // Fields are matched by position: index 0 is the old password, 1 the new one and 2 the
        // confirmation. This holds only while these are the first three shown EditTexts.
        val inputs = shownTextViews(root).filterIsInstance<EditText>()
        listOf(old, new, confirm).forEachIndexed { i, text -> inputs[i].setText(text) }
        // Waiting 600 ms before the tap keeps ClickUtils from dropping it as too soon after the
        // previous save.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
        tap(shownTextViews(root).first { it.text.toString() == "保存" })
        // If this tap shows no toast, the previous toast's text comes back, so each case must
        // produce a message that differs from the one before it.
        return ShadowToast.getTextOfLatestToast()
    }

    private fun open() {
        signIn(1)
        activity = startRoute("/login/UpdatePwdActivity") as UpdatePwdActivity
    }

    @Test
    fun checksComeInOrder() {
        open()
        // Each case passes the earlier checks so that it reaches the next one: an empty new
        // password, then "12345" (5 characters, below the minimum of 6), then confirmation
        // "654320" that differs from "654321".
        assertEquals("输入密码（至少6位）", change("123456", "", ""))
        assertEquals("密码长度不应小于6位", change("123456", "12345", "12345"))
        assertEquals("两次密码输入不一致", change("123456", "654321", "654320"))
        assertTrue(server.requests.none { it.path.contains("updatePwd") })
    }

    @Test
    fun changedPasswordLogsIn() {
        open()
        change("123456", "654321", "654321")
        idleUntil { activity.isFinishing }
        // A direct API login with the new password must succeed once the screen has finished.
        assertTrue(runBlocking { LoginApiProvider.getApi().login("13800000001", "654321") }.isSuccess)
    }

    @Test
    fun wrongOldPasswordShowsTheServersMessage() {
        open()
        // The old password "000000" passes the local checks, so the rejection and its message come
        // from the server.
        change("000000", "654321", "654321")
        idleUntil { ShadowToast.getTextOfLatestToast() == "原密码错误" }
        assertFalse(activity.isFinishing)
    }
}
