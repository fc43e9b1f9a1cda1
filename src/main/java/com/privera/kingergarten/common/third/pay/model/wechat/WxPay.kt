/*
 * Starts a WeChat app payment from order fields supplied in a PayBean. pay first checks that the
 * WeChat package is installed. If it is, pay creates the SDK API handle, hands the listener to
 * WXPayEntryActivity, and then builds a PayReq on the main thread and sends it. If WeChat is
 * missing, pay shows a toast and reports failure through the listener straight away. msgApi and
 * req belong to the shared singleton and are replaced on every pay call.
 */
package com.privera.kingergarten.common.third.pay.model.wechat

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.util.Log
import com.privera.kingergarten.ai.wxapi.WXPayEntryActivity
import com.privera.kingergarten.common.CommonConfig
import com.privera.kingergarten.common.base.AppContext
import com.privera.kingergarten.common.third.pay.PayListener
import com.privera.kingergarten.common.third.pay.PayType
import com.privera.kingergarten.common.third.pay.entity.PayBean
import com.privera.kingergarten.framework.utils.ToastUtils
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

class WxPay {

    companion object {
        /**
         * There is one lazily created instance shared by all callers. Its initialization is
         * synchronized, so concurrent first calls still get the same object.
         */
        val instance: WxPay by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            WxPay()
        }
    }

    private var msgApi: IWXAPI? = null
    private var req: PayReq? = null
    private var partNerSecret: String = ""

    /**
     * Only copies fields into a new PayReq. The sign is taken from the bean as given and is not
     * computed here.
     */
    private fun genPayReq(bean: PayBean) {
        req = PayReq()
        req?.appId = CommonConfig.wxAppId
        req?.partnerId = bean.partnerid
        req?.prepayId = bean.prepayid
        req?.packageValue = "Sign=WXPay"
        req?.nonceStr = bean.noncestr
        req?.timeStamp = bean.timestamp
        req?.sign = bean.sign
    }


    /**
     * 判断应用是否安装
     */
    private fun isAppInstalled(context: Context, packageName: String): Boolean {
        // getPackageInfo throws NameNotFoundException when the package is absent, and that
        // exception becomes false.
        synchronized(context) {
            val pManager = context.packageManager
            return try {
                pManager.getPackageInfo(
                    packageName,
                    PackageManager.GET_SIGNING_CERTIFICATES
                )
                true
            } catch (e: PackageManager.NameNotFoundException) {
                false
            }
        }
    }

    /**
     * 起支付
     */
    private fun sendPayReq() {
        // Does nothing unless both req and msgApi are set. pay assigns msgApi before scheduling,
        // and genPayReq fills req just before this call. The app id is registered right before the
        // request is sent.
        req?.let {
            msgApi?.let { api ->
                api.registerApp(CommonConfig.wxAppId)
                api.sendReq(it)
            }
        }
    }


    /**
     * 起支付
     */
    @SuppressLint("CheckResult")
    fun pay(bean: PayBean, payListener: PayListener) {
        Log.d("wechatPayLog---", "微信支付开始")
        if (isAppInstalled(AppContext.getContext(), "com.tencent.mm")) {
            msgApi = WXAPIFactory.createWXAPI(AppContext.getContext(), null)
            WXPayEntryActivity.setPayListener(payListener)
            Log.d("weChatPayLog---", "微信支付生成支付参数")
            // A zero-second timer emits once. Because of observeOn, request building and sending
            // run on the main thread after pay has already returned.
            Observable.timer(0L, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())//在主线程处理
                .subscribe {
                    genPayReq(bean)
                    Log.d("weChatPayListener---", "微信支付吊起支付前")
                    sendPayReq()
                    Log.d("weCahtPayListener---", "微信支付吊起支付")
                }

        } else {
            ToastUtils.show("没有安装微信")
            // The same error code is passed both as an Int and as its string form.
            payListener.onPayFail(
                PayType.WECHATPAY,
                payListener.ERROR_NO_WEICHAT,
                "没有安装微信",
                payListener.ERROR_NO_WEICHAT.toString(),
                "没有安装微信"
            )
        }


    }
}
