/*
 * Wraps the WeChat OpenSDK for login and mini-program launches through one shared instance. The
 * api is created and registered lazily; requests go out with sendReq, and WeChat's answer comes
 * back as an Intent the app hands to entryInit or entryResult, which route it into onReq or
 * onResp. A successful login answer sets off two chained network requests, code to access token,
 * then token to user profile, and the listener gets the profile as JSON. Every other outcome
 * reaches the listener as an error constant. The api and listener fields are shared by all
 * callers, and login needs the api created beforehand.
 */
package com.privera.kingergarten.common.third.share;

import android.content.Intent;
import android.text.TextUtils;

import com.privera.kingergarten.common.third.share.util.ShareUtil;
import com.privera.kingergarten.common.CommonConfig;
import com.privera.kingergarten.common.base.AppContext;
import com.privera.kingergarten.framework.logger.Logger;
import com.privera.kingergarten.framework.utils.ToastUtils;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import callback.RequestCallback;

/**
 * 微信
 */
public enum WxUtil implements IWXAPIEventHandler {
    /**
     * The single enum constant makes one process-wide instance, so api and listener are shared by
     * every caller.
     */
    INSTANCE;

    public static final String TAG = "WxUtil";
    /**
     * 结果回调
     */
    private WxResultListener listener;
    /**
     * IWXAPI 是第三方app和微信通信的OpenApi接口
     */
    private IWXAPI api;

    /**
     * 初始化并处理微信返回的 Intent
     */
    public void entryInit(Intent intent) {

        // Unlike initRegister, this creates and registers a new api on every call, replacing any
        // existing one.
        api = WXAPIFactory.createWXAPI(AppContext.getContext(), CommonConfig.wxAppId, true);

        //将应用的appId注册到微信
        api.registerApp(CommonConfig.wxAppId);

        try {
            // A false return means the SDK could not parse the intent, and the listener gets
            // ERR_PARAM; on true the SDK calls onReq or onResp on this instance.
            if (!api.handleIntent(intent, this)) {
                if (listener != null) {
                    listener.onError(WxResultListener.ERR_PARAM);
                }
            }

        } catch (Exception e) {
            // Exceptions from handleIntent are only printed, so the listener hears nothing in that
            // case.
            e.printStackTrace();
        }

    }

    /**
     * Reuses the existing api and creates one only when none exists; a false return from
     * handleIntent is ignored here, unlike in entryInit.
     */
    public void entryResult(Intent intent) {
        if (api == null) {
            INSTANCE.initRegister();
        }
        api.handleIntent(intent, this);
    }

    /**
     * 请求AccessToken
     */
    private void requestAccessToken(String code) {
        // The one-time code from onResp becomes an access token and openid, which feed
        // requestUserInfo; a failure in either request reports ERR_COMMON.
        new WeChatAccessTokenRequest(code).execute(new RequestCallback<WxAccessTokenBean>() {

            @Override
            public void onSuccess(WxAccessTokenBean bean) {
                Logger.d(TAG, "WxAccessTokenBean received");

                //通过access_token和openId来获取用户信息
                requestUserInfo(bean.getAccess_token(), bean.getOpenid());

            }

            @Override
            public void onFailure(Throwable e) {
                if (listener != null) {
                    listener.onError(WxResultListener.ERR_COMMON);
                }
            }
        });
    }

    /**
     * 获取用户信息
     */
    private void requestUserInfo(String accessToken, String openId) {

        new WxUserInfoRequest(accessToken, openId).execute(new RequestCallback<WxUserInfoBean>() {

            @Override
            public void onSuccess(WxUserInfoBean bean) {

                Logger.d(TAG, "WxUserInfoBean==" + bean.toString());
                if (listener != null) {
                    // The listener receives the whole user-info bean serialized by Gson as a JSON
                    // string.
                    listener.onSuccess(new Gson().toJson(bean));
                }
            }

            @Override
            public void onFailure(Throwable e) {
                if (listener != null) {
                    listener.onError(WxResultListener.ERR_COMMON);
                }
            }
        });

    }

    /**
     * 去往微信小程序
     *
     * @param userName 小程序的 userName
     * @param path     小程序页面路径，为空时打开首页
     * @param type     0是正式版 1是开发版 2是体验版
     */
    public void goToWxApplets(String userName, String path, String type) {

        // The install check goes through ShareUtil with the app context, so it does not need the
        // api and runs before initRegister.
        if (!ShareUtil.INSTANCE.isWeChatInstalled(AppContext.getContext())) {
            ToastUtils.show("未安装微信");
            return;
        }

        // A null or empty userName returns without a toast or request.
        if (TextUtils.isEmpty(userName)) {
            return;
        }

        // Makes sure the api exists; this does nothing if it was already created.
        initRegister();

        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = userName;

        if (!TextUtils.isEmpty(path)) {
            req.path = path;
        }

        // Null, "" or "0" gives the release build, "1" test, "2" preview; any other value, such as
        // "3", leaves miniprogramType at the Req's default.
        if (TextUtils.isEmpty(type) || TextUtils.equals(type, "0")) {
            req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 正式版 开发版 体验版

        } else if (TextUtils.equals(type, "1")) {
            req.miniprogramType = WXLaunchMiniProgram.Req.MINIPROGRAM_TYPE_TEST;

        } else if (TextUtils.equals(type, "2")) {
            req.miniprogramType = WXLaunchMiniProgram.Req.MINIPROGRAM_TYPE_PREVIEW;
        }

        api.sendReq(req);

    }

    /**
     * Returns null until entryInit, entryResult, initRegister or goToWxApplets has created the
     * api.
     */
    public IWXAPI getApi() {

        return api;
    }

    /**
     * 注册给微信
     */
    public void initRegister() {
        // Creates and registers the api at most once here; entryInit can still replace it later.
        if (api != null) {
            return;
        }

        api = WXAPIFactory.createWXAPI(AppContext.getContext(), CommonConfig.wxAppId, true);

        //将应用的appId注册到微信
        api.registerApp(CommonConfig.wxAppId);
    }

    /**
     * 微信登录
     */
    public void login(WxResultListener listener) {
        // Login does not create the api, so with a null api it shows the not-installed toast and
        // returns without storing the listener.
        if (api==null || !api.isWXAppInstalled()){
            ToastUtils.show("未安装微信");
            return;
        }

        // The listener is stored before sending because the answer arrives later through onResp,
        // not from this call.
        this.listener = listener;
        SendAuth.Req req = new SendAuth.Req();

        //授权作用域
        req.scope = "snsapi_userinfo";

        //由第三方定义的状态标识，授权回调时原样带回
        req.state = "wx_login_state";

        api.sendReq(req);
    }

    /**
     * 微信发送信息给第三方应用程序
     */
    @Override
    public void onReq(BaseReq baseReq) {

        // The request is serialized only for the debug log.
        String baseRepStr = new Gson().toJson(baseReq);

        Logger.d(TAG, "onReq baseRep = " + baseRepStr);

        // Only the show-message-from-WeChat type is handled, and only by logging its extInfo;
        // other types are ignored.
        switch (baseReq.getType()) {
            //从微信启动的消息
            case ConstantsAPI.COMMAND_SHOWMESSAGE_FROM_WX:

                if (baseReq instanceof ShowMessageFromWX.Req) {
                    ShowMessageFromWX.Req wxReq = (ShowMessageFromWX.Req) baseReq;
                    Logger.d(TAG, "onReq extInfo = " + wxReq.message.messageExt);

                }

                break;
        }

    }

    /**
     * 微信对第三方应用程序请求的响应
     * sendReq(req) 之后会收到微信的回复 onResp(baseResp)
     * errCode 0 成功 -1 一般错误 -2 用户取消 -3 发送失败 -4 认证被否决 -5 不支持
     */
    @Override
    public void onResp(BaseResp baseResp) {

        Logger.d(TAG,
                "onResp baseResp = " + new Gson().toJson(baseResp));

        Logger.d(TAG, baseResp.errStr + "," + baseResp.openId + "," +
                baseResp.transaction + "," + baseResp.errCode);


        // Each error case forwards the listener constant with the same numeric value as the SDK
        // code, e.g. user cancel -2 becomes ERR_USER_CANCEL -2; any unlisted code becomes
        // ERR_UNKNOWN, 2.
        switch (baseResp.errCode) {

            case BaseResp.ErrCode.ERR_OK:

                Logger.d(TAG, "发送成功");
                if (baseResp instanceof SendAuth.Resp) {
                    // A login answer carries the code that is exchanged for the user's token and
                    // profile; the listener hears the profile, as JSON.
                    requestAccessToken(((SendAuth.Resp) baseResp).code);
                } else if (listener != null) {
                    // Successful responses other than a login answer give the listener the string
                    // "0".
                    listener.onSuccess(String.valueOf(baseResp.errCode));
                }

                break;

            case BaseResp.ErrCode.ERR_COMM:
                if (listener != null) {
                    listener.onError(WxResultListener.ERR_COMMON);
                }

                break;

            case BaseResp.ErrCode.ERR_USER_CANCEL:
                if (listener != null) {
                    listener.onError(WxResultListener.ERR_USER_CANCEL);
                }

                break;

            case BaseResp.ErrCode.ERR_SENT_FAILED:
                if (listener != null) {
                    listener.onError(WxResultListener.ERR_SEND_FAILED);
                }

                break;

            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                if (listener != null) {
                    listener.onError(WxResultListener.ERR_AUTH_DENIED);
                }

                break;

            //不支持的错误
            case BaseResp.ErrCode.ERR_UNSUPPORT:
                if (listener != null) {
                    listener.onError(WxResultListener.ERR_UNSUPPORTED);
                }

                break;

            //默认错误
            default:
                if (listener != null) {
                    listener.onError(WxResultListener.ERR_UNKNOWN);
                }
                break;

        }

    }

    /**
     * After this, results from onResp and from requests still in flight are dropped, since every
     * notification checks for a null listener.
     */
    public void removeListener(){
        this.listener = null;
    }

    /**
     * 设置监听
     */
    public void setListener(WxResultListener listener) {
        // Replaces any earlier listener; login also replaces it when it sends.
        this.listener = listener;
    }

    /**
     * 获取错误信息
     */
    public String getErrorMsg(int type) {

        // Maps listener codes to the user-facing Chinese messages; an unmatched code, such as 0,
        // returns an empty string.
        if (type == WxResultListener.ERR_PARAM) {
            return "微信SDK 识别参数错误";
        } else if (type == WxResultListener.ERR_USER_CANCEL) {
            return "用户取消";
        } else if (type == WxResultListener.ERR_AUTH_DENIED) {
            return "认证被否决";
        } else if (type == WxResultListener.ERR_SEND_FAILED) {
            return "发送失败";
        } else if (type == WxResultListener.ERR_COMMON) {
            return "一般错误";
        } else if (type == WxResultListener.ERR_UNSUPPORTED) {
            return "不支持错误";
        } else if (type == WxResultListener.ERR_UNKNOWN) {
            return "未知错误";
        }

        return "";
    }

    /**
     * 微信结果回调
     */
    public interface WxResultListener {
        /**
         * ERR_PARAM 1 and ERR_UNKNOWN 2 are positive, so they cannot collide with the SDK-matching
         * codes -1 to -5.
         */
        int ERR_PARAM = 1;
        int ERR_COMMON = -1;
        int ERR_USER_CANCEL = -2;
        int ERR_AUTH_DENIED = -4;
        int ERR_UNSUPPORTED = -5;
        int ERR_SEND_FAILED = -3;
        int ERR_UNKNOWN = 2;

        void onSuccess(String value);

        void onError(int code);
    }

}
