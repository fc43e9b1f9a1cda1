/*
 * Receives WeChat SDK callbacks after a payment and passes the outcome to whatever PayListener
 * sits in the static field. onCreate and onNewIntent hand each incoming intent to the SDK, which
 * calls back onReq or onResp on this activity. onResp turns the response code into onPaySuccess or
 * onPayFail, then closes the screen after a short delay. The listener has to be set before the
 * payment starts; with a null listener the outcome is dropped and the screen still closes.
 */
package com.privera.kingergarten.ai.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;

import com.privera.kingergarten.common.CommonConfig;
import com.privera.kingergarten.common.third.pay.PayListener;
import com.privera.kingergarten.common.third.pay.PayType;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

  private IWXAPI wxApi;

  /**
   * Static, so it outlives any single activity instance and is shared by every payment; nothing
   * here clears it, and a later setPayListener simply replaces it.
   */
  public static PayListener payListener;

  public static PayListener getPayListener() {
    return payListener;
  }

  public static void setPayListener(PayListener payListener) {
    WXPayEntryActivity.payListener = payListener;
  }

  /**
   * Builds one diagnostic string for onPayFail, writing null or empty text fields as empty
   * strings; a null response gives an empty string.
   */
  private String describeResp(BaseResp resp) {
    if (resp == null) return "";
    return "errCode=" + resp.errCode
            + ",errStr=" + (TextUtils.isEmpty(resp.errStr) ? "" : resp.errStr)
            + ",openId=" + (TextUtils.isEmpty(resp.openId) ? "" : resp.openId)
            + ",transaction=" + (TextUtils.isEmpty(resp.transaction) ? "" : resp.transaction) + ",type=" + resp.getType();
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    //隐藏状态栏
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    getWindow().setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
    );

    wxApi = WXAPIFactory.createWXAPI(this, CommonConfig.wxAppId, true);

    wxApi.handleIntent(getIntent(), this);
    Log.d("wechatPayLog---", "WXPayEntryActivity onCreate");
  }

  @Override
  public void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    setIntent(intent);
    // The stored intent is replaced first so later getIntent() calls see the newest one, then the
    // SDK dispatches it to this handler.
    wxApi.handleIntent(intent, this);
    Log.d("wechatPayLog--", "WXPayEntryActivity onNewIntent");
  }

  @Override
  public void onReq(BaseReq baseReq) {
    Log.d("wechatPayLog---", "WXPayEntryActivity onReq");
  }

  @Override
  public void onResp(BaseResp resp) {
    Log.d("wechatPayLog---", "WXPayEntryActivity onResp");
    // Only pay-type responses are mapped: ERR_OK is success, ERR_USER_CANCEL is a cancel failure
    // and any other code is a general failure; responses of every other type are reported as an
    // unknown error.
    if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
      if (payListener != null) {
        if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
          payListener.onPaySuccess(PayType.WECHATPAY);
        } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
          payListener.onPayFail(PayType.WECHATPAY, payListener.getERROR_CANCEL(), "取消支付", String.valueOf(resp.errCode), describeResp(resp));
        } else {
          payListener.onPayFail(PayType.WECHATPAY, payListener.getERROR_OTHER(), "支付失败", String.valueOf(resp.errCode), describeResp(resp));
        }
      }
    } else {
      if (payListener != null) {
        payListener.onPayFail(PayType.WECHATPAY, payListener.getERROR_OTHER(), "未知错误", String.valueOf(resp.errCode), describeResp(resp));
      }
    }
    // Closes this screen 200 ms after every response, whether or not a listener was notified.
    new Handler().postDelayed(() -> finish(), 200);
  }
}
