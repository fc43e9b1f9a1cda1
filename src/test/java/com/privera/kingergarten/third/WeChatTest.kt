/*
 * Tests the app's WeChat pay, share, login and mini-program calls against the StandInWeChat object
 * and the test server. The app's requests to WeChat are recorded in StandInWeChat.sent. An answer
 * reaches the app when the test starts the activity intent the app was asked to open, via
 * start(nextStarted()!!), and the app then passes it to the pay or login listener. StandInWeChat
 * is reset and marked installed before each test, and wxApiUrl points at the test server so
 * login's code exchange goes there. Listeners record what they heard as strings, so each test
 * compares whole lists.
 */
package com.privera.kingergarten.third

import android.Manifest
import android.graphics.Bitmap
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import com.privera.kingergarten.common.network.config.NetworkConfig
import com.privera.kingergarten.common.third.pay.PayListener
import com.privera.kingergarten.common.third.pay.PayType
import com.privera.kingergarten.common.third.pay.entity.PayBean
import com.privera.kingergarten.common.third.pay.model.wechat.WxPay
import com.privera.kingergarten.common.third.share.WxShareHelper
import com.privera.kingergarten.common.third.share.WxUtil
import com.privera.kingergarten.common.third.share.bean.ICommonShareImgBitmapBean
import com.privera.kingergarten.common.third.share.bean.ICommonShareImgDrawableBean
import com.privera.kingergarten.common.third.share.bean.ICommonShareImgFileBean
import com.privera.kingergarten.common.third.share.bean.ICommonShareImgUrlBean
import com.privera.kingergarten.common.third.share.bean.ICommonShareTxtBean
import com.privera.kingergarten.common.third.share.bean.ICommonShareVideoBean
import com.privera.kingergarten.common.third.share.bean.ICommonShareWebPageBean
import com.privera.kingergarten.common.third.share.bean.ICommonShareWebPageUrlBean
import com.privera.kingergarten.testing.ServerTest
import com.privera.kingergarten.testing.idleUntil
import com.privera.kingergarten.testing.nextStarted
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXImageObject
import com.tencent.mm.opensdk.modelmsg.WXTextObject
import com.tencent.mm.opensdk.modelmsg.WXVideoObject
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.modelpay.PayReq
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import standin.StandInWeChat
import java.io.ByteArrayOutputStream
import java.io.File

@RunWith(RobolectricTestRunner::class)
class WeChatTest : ServerTest() {
    /** What the pay listener heard: "success", or the failure's code and message. */
    private val heard = mutableListOf<String>()
    /**
     * Success is recorded as "success"; a failure as its code and message, leaving out rawCode and
     * detail.
     */
    private val payListener = object : PayListener {
        override fun onPaySuccess(type: PayType) { heard += "success" }
        override fun onPayFail(type: PayType, errorCode: Int, message: String, rawCode: String, detail: String) { heard += "$errorCode $message" }
    }

    @Before
    fun weChat() {
        StandInWeChat.reset()
        // install(true) makes WeChat count as installed; tests that need it missing call
        // install(false) afterwards.
        StandInWeChat.install(true)
        NetworkConfig.wxApiUrl = server.baseUrl()
    }

    private fun pay(): PayReq? {
        // The PayBean fields map in order to partnerId, prepayId, nonceStr, timeStamp and sign, as
        // the next test checks.
        WxPay.instance.pay(PayBean("p1", "prepay-1", "nonce", "1700000000", "signed"), payListener)
        // Waits for either a sent request or a heard failure, so that pay() also returns when
        // WeChat is missing and nothing is sent.
        idleUntil { StandInWeChat.sent.isNotEmpty() || heard.isNotEmpty() }
        return StandInWeChat.sent.firstOrNull() as PayReq?
    }

    @Test
    fun payingSendsTheSignedRequestAndWeChatsAnswerReachesTheListener() {
        val req = pay()!!
        // Besides the five copied fields, the request carries the fixed package value "Sign=WXPay"
        // and the app id.
        assertEquals(listOf("p1", "prepay-1", "nonce", "1700000000", "signed", "Sign=WXPay", "YOUR_WECHAT_APP_ID"),
            listOf(req.partnerId, req.prepayId, req.nonceStr, req.timeStamp, req.sign, req.packageValue, req.appId))
        // Starting the queued entry activity delivers StandInWeChat's answer; with the default
        // answer the listener hears success, and 200 ms later the entry screen is finishing.
        val entry = start(nextStarted()!!)
        assertEquals(listOf("success"), heard)
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200))
        assertTrue(entry.isFinishing)
    }

    @Test
    fun eachPayAnswerIsReportedAsItsFailure() {
        val listener = payListener
        // Answer code -2 maps to ERROR_CANCEL with "取消支付", and -1 to ERROR_OTHER with "支付失败".
        for ((code, expected) in listOf(-2 to "${listener.ERROR_CANCEL} 取消支付", -1 to "${listener.ERROR_OTHER} 支付失败")) {
            StandInWeChat.answerCode = code
            // Clearing sent and heard each round makes pay() return this round's request and the
            // assertion see only this answer.
            StandInWeChat.sent.clear()
            heard.clear()
            pay()
            start(nextStarted()!!)
            assertEquals(listOf(expected), heard)
        }
        heard.clear()
        // A login-type response (SendAuth.Resp) delivered to the pay entry activity is reported as
        // ERROR_OTHER "未知错误".
        start(StandInWeChat.answer("WXPayEntryActivity", SendAuth.Resp()))
        assertEquals(listOf("${listener.ERROR_OTHER} 未知错误"), heard)
    }

    @Test
    fun withoutWeChatPayingFailsAndNothingIsSent() {
        StandInWeChat.install(false)
        // With WeChat missing, nothing is sent, so pay() returns null after idleUntil sees the
        // failure in heard.
        assertEquals(null, pay())
        assertEquals(listOf("${payListener.ERROR_NO_WEICHAT} 没有安装微信"), heard)
        assertEquals("没有安装微信", ShadowToast.getTextOfLatestToast())
    }

    private fun bitmap() = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888)

    /**
     * Waits for at least count requests and casts every one, so any request that is not a message
     * throws here.
     */
    private fun sentMessages(count: Int): List<SendMessageToWX.Req> {
        idleUntil { StandInWeChat.sent.size >= count }
        return StandInWeChat.sent.map { it as SendMessageToWX.Req }
    }

    @Test
    fun eachShareSendsWhatItsBeanDescribesToItsScene() {
        StandInWeChat.supportApi = 0 // a WeChat older than 7.0.13 takes the bitmap itself
        // The same PNG bytes are served at img/a.png and written to a cache file, so the URL share
        // and the file share use identical images.
        val png = ByteArrayOutputStream().also { bitmap().compress(Bitmap.CompressFormat.PNG, 100, it) }.toByteArray()
        server.files["img/a.png"] = png
        val file = File(RuntimeEnvironment.getApplication().cacheDir, "a.png").apply { writeBytes(png) }
        val photo = com.privera.kingergarten.campus.R.drawable.homework_icon
        // Scenes in call order are 0, 1, 2, 0, 1, 2, 1; the thumbed web page later adds 0, which
        // gives the eight-item list checked below.
        WxShareHelper.shareText(ICommonShareTxtBean("你好", 0))
        WxShareHelper.shareImage(ICommonShareImgBitmapBean(bitmap(), 1))
        WxShareHelper.shareDrawableImage(ICommonShareImgDrawableBean(photo, 2))
        WxShareHelper.shareLocalImage(ICommonShareImgFileBean(file.path, 0))
        WxShareHelper.shareVideo(ICommonShareVideoBean("https://v/1.mp4", "视频", "说明", photo, 1))
        WxShareHelper.shareWebPage(ICommonShareWebPageBean("https://w/1", "网页", "说明", photo, 2))
        WxShareHelper.shareUrlImage(ICommonShareImgUrlBean(server.baseUrl() + "img/a.png", 1))
        sentMessages(7)
        // shareWebPageWithThumb runs on its own thread, and idleUntil waits for that thread while
        // it keeps running the main looper.
        val thread = Thread { WxShareHelper.shareWebPageWithThumb(ICommonShareWebPageUrlBean("https://w/2", "网页", "说明", server.baseUrl() + "img/a.png", 0)) }
        thread.start()
        idleUntil { !thread.isAlive }
        val sent = sentMessages(8)
        assertEquals(listOf(0, 1, 2, 0, 1, 2, 1, 0), sent.map { it.scene })
        assertEquals("你好", (sent[0].message.mediaObject as WXTextObject).text)
        // The bitmap (1), drawable (2) and URL (6) shares carry image bytes; the local-file share
        // (3) carries only its path.
        assertTrue(listOf(1, 2, 6).all { (sent[it].message.mediaObject as WXImageObject).imageData.isNotEmpty() })
        assertEquals(file.path, (sent[3].message.mediaObject as WXImageObject).imagePath)
        assertEquals("https://v/1.mp4", (sent[4].message.mediaObject as WXVideoObject).videoUrl)
        assertEquals(listOf("https://w/1", "https://w/2"), listOf(5, 7).map { (sent[it].message.mediaObject as WXWebpageObject).webpageUrl })
        // Every message except the plain text at index 0 carries a thumbnail.
        assertTrue(sent.drop(1).all { it.message.thumbData.isNotEmpty() })
    }

    @Test
    fun withoutWeChatNothingIsSharedAndAFailedDownloadSaysSo() {
        WxShareHelper.shareUrlImage(ICommonShareImgUrlBean(server.baseUrl() + "img/missing.png", 0))
        // A missing image gives this toast and sends nothing; the emptiness check below covers
        // this share as well.
        idleUntil { ShadowToast.getTextOfLatestToast() == "分享图片下载失败，请重试" }
        StandInWeChat.install(false)
        WxShareHelper.shareText(ICommonShareTxtBean("你好", 0))
        // With WeChat missing, sharing toasts "未安装微信" and sends nothing.
        assertEquals("未安装微信", ShadowToast.getTextOfLatestToast())
        assertTrue(StandInWeChat.sent.isEmpty())
    }

    @Test
    fun onAndroidRANewWeChatGetsTheBitmapAsAFileAndADeniedWriteSendsTheBitmap() {
        // Permission requests need a FragmentActivity in front, so the test starts one.
        val front = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
        WxShareHelper.shareImage(ICommonShareImgBitmapBean(bitmap(), 1))
        val path = (sentMessages(1)[0].message.mediaObject as WXImageObject).imagePath
        assertTrue(path, path.startsWith("content://com.new.bht.jz.UNI55088E4.fileprovider/share_img/"))
        val write = Manifest.permission.WRITE_EXTERNAL_STORAGE
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(write)
        shadowOf(front.packageManager).setShouldShowRequestPermissionRationale(write, true)
        WxShareHelper.shareImage(ICommonShareImgBitmapBean(bitmap(), 1))
        // The permission request shows up as an activity started for result; answering its request
        // code with -1 (PERMISSION_DENIED) makes the share fall back to sending bitmap bytes.
        front.onRequestPermissionsResult(shadowOf(front).nextStartedActivityForResult.requestCode, arrayOf(write), intArrayOf(-1))
        assertTrue((sentMessages(2)[1].message.mediaObject as WXImageObject).imageData.isNotEmpty())
        val next = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // The same denial with no rationale shown, on a new front activity, must also fall back to
        // bytes.
        shadowOf(next.packageManager).setShouldShowRequestPermissionRationale(write, false)
        WxShareHelper.shareImage(ICommonShareImgBitmapBean(bitmap(), 1))
        next.onRequestPermissionsResult(shadowOf(next).nextStartedActivityForResult.requestCode, arrayOf(write), intArrayOf(-1))
        assertTrue((sentMessages(3)[2].message.mediaObject as WXImageObject).imageData.isNotEmpty())
    }

    private val loginHeard = mutableListOf<String>()
    private val loginListener = object : WxUtil.WxResultListener {
        override fun onSuccess(value: String) { loginHeard += value }
        override fun onError(code: Int) { loginHeard += "error $code" }
    }

    @Test
    fun loginExchangesWeChatsCodeForTheUsersProfile() {
        // The server gets a code for a user with this nickname, which WeChat's answer then carries
        // back to the app.
        StandInWeChat.authCode = server.wxCode("微信用户")
        // initRegister is called before login; the error test calls it in the same order.
        WxUtil.INSTANCE.initRegister()
        WxUtil.INSTANCE.login(loginListener)
        assertEquals("snsapi_userinfo", (StandInWeChat.sent.single() as SendAuth.Req).scope)
        // Starting the entry activity delivers the code; the app exchanges it at wxApiUrl for the
        // profile, and onSuccess receives the profile JSON containing the nickname.
        start(nextStarted()!!)
        idleUntil { loginHeard.isNotEmpty() }
        assertTrue(loginHeard.single(), loginHeard.single().contains("\"nickname\":\"微信用户\""))
    }

    @Test
    fun eachLoginErrorReachesTheListener() {
        WxUtil.INSTANCE.initRegister()
        // Each code gets its own login and answer. The listener must hear them in order, mapped to
        // the six WxResultListener constants, whose values are read by reflection.
        for (code in listOf(-1, -2, -3, -4, -5, -6)) {
            StandInWeChat.answerCode = code
            WxUtil.INSTANCE.login(loginListener)
            start(nextStarted()!!)
        }
        val r = WxUtil.WxResultListener::class.java
        assertEquals(listOf("ERR_COMMON", "ERR_USER_CANCEL", "ERR_SEND_FAILED", "ERR_AUTH_DENIED", "ERR_UNSUPPORTED", "ERR_UNKNOWN")
            .map { "error ${r.getField(it).getInt(null)}" }, loginHeard)
    }

    @Test
    fun theMiniProgramIsOpenedByUserNameOnly() {
        // An empty user name sends nothing. With "gh_123", the request carries that user name, the
        // path, and the type string "2" as the integer 2.
        WxUtil.INSTANCE.goToWxApplets("", "pages/index", "1")
        assertTrue(StandInWeChat.sent.isEmpty())
        WxUtil.INSTANCE.goToWxApplets("gh_123", "pages/index", "2")
        val req = StandInWeChat.sent.single() as WXLaunchMiniProgram.Req
        assertEquals(Triple("gh_123", "pages/index", 2), Triple(req.userName, req.path, req.miniprogramType))
    }
}
