/*
 * Robolectric tests for the forgotten password page. A shared helper asks for an SMS code: it
 * enters the phone, answers the image code dialog with the code the server drew, and reads back
 * the SMS code the server recorded. The tests check that each input check comes in a fixed order
 * with its own toast, then that the password is reset and a login with the new password succeeds.
 * They also check that a wrong image code sends no SMS.
 */
package com.privera.kingergarten.login

import android.app.AlertDialog
import android.widget.EditText
import com.privera.kingergarten.login.activity.ForgetActivity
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
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ForgetActivityTest : ServerTest() {

    private fun open() = startRoute("/login/forgetActivity") as ForgetActivity

    /**
     * Taps the view and returns the latest toast, which is the message the tap produced.
     */
    private fun ForgetActivity.toast(view: android.view.View): String? {
        tap(view)
        return ShadowToast.getTextOfLatestToast()
    }

    /** Asks for a code for [phone], answers the image code as the server drew it, and returns the SMS code. */
    private fun ForgetActivity.requestSmsCode(phone: String): String {
        mDataBind.etUsername.setText(phone)
        tap(mDataBind.tvGetCode)
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // The server records each image code it draws. The helper waits for one, then enters the
        // only recorded value into the dialog.
        idleUntil { server.imageCodes.isNotEmpty() }
        val input = shownTextViews(dialog.window!!.decorView).filterIsInstance<EditText>().single()
        input.setText(server.imageCodes.values.single())
        tap(dialog.getButton(AlertDialog.BUTTON_POSITIVE))
        // A recorded SMS code for the phone means the image code was accepted and a message was
        // sent.
        idleUntil { server.smsCodes[phone] != null }
        return server.smsCodes[phone]!!
    }

    @Test
    fun getCodeChecksThePhoneThenTheImageCodeThenCountsDown() {
        val activity = open()
        assertEquals("请填写用户名", activity.toast(activity.mDataBind.tvGetCode))
        activity.mDataBind.etUsername.setText("1380000")
        assertEquals("请填写有效的手机号", activity.toast(activity.mDataBind.tvGetCode))
        activity.requestSmsCode("13800000001")
        // After the code is sent, the button counts down and stays disabled.
        idleUntil { activity.mDataBind.tvGetCode.text.endsWith("s后重新获取") }
        assertFalse(activity.mDataBind.tvGetCode.isEnabled)
    }

    @Test
    fun submitChecksInOrderThenResetsThePassword() {
        val activity = open()
        val submit = activity.mDataBind.tvSubmit
        assertEquals("请填写用户名", activity.toast(submit))
        activity.mDataBind.etUsername.setText("abc")
        assertEquals("请填写有效的手机号", activity.toast(submit))
        val code = activity.requestSmsCode("13800000001")
        assertEquals("请输入短信验证码", activity.toast(submit))
        activity.mDataBind.etMsgCode.setText(code)
        // "12345" has five characters, one short of the six to twenty allowed.
        activity.mDataBind.etPassword.setText("12345")
        assertEquals("请输入6～20位密码", activity.toast(submit))
        activity.mDataBind.etPassword.setText("abcdef")
        activity.mDataBind.etConfirmPassword.setText("abcdeg")
        assertEquals("两次输入密码不一致，请重新确认", activity.toast(submit))
        activity.mDataBind.etConfirmPassword.setText("abcdef")
        // A wrong SMS code is only caught by the server; the page shows its message and stays
        // open.
        activity.mDataBind.etMsgCode.setText("000000")
        tap(submit)
        idleUntil { ShadowToast.getTextOfLatestToast() == "短信验证码错误" }
        assertFalse(activity.isFinishing)
        activity.mDataBind.etMsgCode.setText(code)
        tap(submit)
        idleUntil { activity.isFinishing }
        assertEquals("重置密码成功", ShadowToast.getTextOfLatestToast())
        // Logging in with the new password proves the reset reached the server.
        assertTrue(runBlocking { LoginApiProvider.getApi().login("13800000001", "abcdef") }.isSuccess)
    }

    @Test
    fun wrongImageCodeSendsNoSms() {
        val activity = open()
        activity.mDataBind.etUsername.setText("13800000001")
        tap(activity.mDataBind.tvGetCode)
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // "0000x" is not the drawn code. The request still goes out, but no SMS code is recorded,
        // and the button stays enabled with no countdown.
        shownTextViews(dialog.window!!.decorView).filterIsInstance<EditText>().single().setText("0000x")
        tap(dialog.getButton(AlertDialog.BUTTON_POSITIVE))
        idleUntil { requested("public/getSmsCode") }
        assertTrue(server.smsCodes.isEmpty())
        assertTrue(activity.mDataBind.tvGetCode.isEnabled)
    }
}
