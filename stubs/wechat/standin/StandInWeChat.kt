package standin

import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Bundle
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.modelpay.PayResp
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.SendReqCallback
import com.tencent.mm.opensdk.utils.ILog
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Stand-in for WeChat, the app and its servers, which can't be had here. The shadow of
 * WXAPIFactory hands the app this API object. WeChat counts as installed while the phone has the
 * package com.tencent.mm ([install]); every request the app sends is kept in [sent]; a pay or
 * login request is answered as WeChat answers it, by starting the app's entry activity
 * (<package>.wxapi.WXPayEntryActivity or WXEntryActivity) with the response: [answerCode] as its
 * errCode and, for a login, [authCode] as its code.
 */
class StandInWeChat : IWXAPI {
    companion object {
        @JvmField val sent = CopyOnWriteArrayList<BaseReq>()
        @JvmField var answerCode = BaseResp.ErrCode.ERR_OK
        @JvmField var authCode = ""
        /** The WeChat API level: 7.0.13's (654314752) and later take shared files by content URI. */
        @JvmField var supportApi = 654314752

        private val app get() = RuntimeEnvironment.getApplication()

        fun install(installed: Boolean) {
            val packages = shadowOf(app.packageManager)
            if (installed) packages.installPackage(PackageInfo().apply { packageName = "com.tencent.mm" })
            else packages.deletePackage("com.tencent.mm")
        }

        fun reset() {
            sent.clear()
            answerCode = BaseResp.ErrCode.ERR_OK
            authCode = ""
            supportApi = 654314752
        }

        /** The intent WeChat starts [entry] with to deliver [resp]. */
        fun answer(entry: String, resp: BaseResp): Intent {
            val bundle = Bundle().also { resp.toBundle(it) }
            return Intent().setClassName(app.packageName, "${app.packageName}.wxapi.$entry").putExtras(bundle)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
    }

    override fun registerApp(appId: String?) = true

    override fun registerApp(appId: String?, flags: Long) = true

    override fun unregisterApp() {}

    /** Reads a response that WeChat delivered and hands it to [handler]. */
    override fun handleIntent(intent: Intent?, handler: IWXAPIEventHandler): Boolean {
        val extras = intent?.extras ?: return false
        val resp: BaseResp = when (extras.getInt("_wxapi_command_type")) {
            ConstantsAPI.COMMAND_PAY_BY_WX -> PayResp()
            ConstantsAPI.COMMAND_SENDAUTH -> SendAuth.Resp()
            else -> return false
        }
        resp.fromBundle(extras)
        handler.onResp(resp)
        return true
    }

    override fun isWXAppInstalled() = try {
        app.packageManager.getPackageInfo("com.tencent.mm", 0)
        true
    } catch (e: PackageManager.NameNotFoundException) {
        false
    }

    override fun getWXAppSupportAPI() = if (isWXAppInstalled) supportApi else 0

    override fun openWXApp() = isWXAppInstalled

    override fun sendReq(req: BaseReq): Boolean {
        if (!isWXAppInstalled) return false
        sent += req
        val (entry, resp) = when (req) {
            is PayReq -> "WXPayEntryActivity" to PayResp().apply { prepayId = req.prepayId; extData = req.extData }
            is SendAuth.Req -> "WXEntryActivity" to SendAuth.Resp().apply {
                state = req.state
                if (answerCode == BaseResp.ErrCode.ERR_OK) code = authCode
            }
            else -> return true
        }
        resp.errCode = answerCode
        resp.transaction = req.transaction
        app.startActivity(answer(entry, resp))
        return true
    }

    override fun sendReq(req: BaseReq, callback: SendReqCallback?) = sendReq(req)

    override fun sendResp(resp: BaseResp?) = false

    override fun detach() {}

    override fun setLogImpl(log: ILog?) {}
}
