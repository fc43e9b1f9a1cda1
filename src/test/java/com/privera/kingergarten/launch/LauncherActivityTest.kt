package com.privera.kingergarten.launch

import android.app.AlertDialog
import android.content.Intent
import com.privera.kingergarten.launch.activity.LauncherActivity
import com.privera.kingergarten.testing.visibleTexts
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class LauncherActivityTest {

    @Test
    fun firstStartShowsThePrivacyDialog() {
        val intent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        Robolectric.buildActivity(LauncherActivity::class.java, intent).setup()

        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        val texts = visibleTexts(dialog.window!!.decorView)
        assertEquals("用户协议和隐私政策", texts.first())
        assertTrue(texts[1].contains("《用户个人信息保护政策》") && texts[1].contains("《用户注册协议》"))
        assertEquals("同意", dialog.getButton(AlertDialog.BUTTON_POSITIVE).text.toString())
        assertEquals("不同意", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).text.toString())
    }
}
