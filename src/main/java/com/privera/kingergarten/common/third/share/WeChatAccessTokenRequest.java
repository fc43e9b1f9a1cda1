/*
 * Exchanges a WeChat authorization code for an access token. execute puts the shared app id, the
 * authorization_code grant type and the code given to the constructor into a query map. It then
 * creates a WxApiService against the URL from getBaseUrl and subscribes the caller's observer, so
 * success and errors both arrive through that observer.
 */
package com.privera.kingergarten.common.third.share;

import com.privera.kingergarten.common.CommonConfig;
import com.privera.kingergarten.common.network.config.NetworkConfig;

import java.util.HashMap;
import java.util.Map;

import callback.RequestObserver;
import http.ServiceFactory;
import network.BaseRequest;
import network.WxApiService;

public class WeChatAccessTokenRequest extends BaseRequest<WxAccessTokenBean> {

  private String authCode;

  public WeChatAccessTokenRequest(String authCode) {
    this.authCode = authCode;
  }

  @Override
  public void execute(RequestObserver<WxAccessTokenBean> iCallBack) {
    Map<String, String> data = new HashMap<>();
    data.put("appid", CommonConfig.wxAppId);
    data.put("grant_type", "authorization_code");
    data.put("code", authCode);
    ServiceFactory.INSTANCE.create(getBaseUrl(), WxApiService.class)
            .getAccessToken(data)
            .subscribe(iCallBack);
  }

  @Override
  public String getBaseUrl() {
    return NetworkConfig.getWxApiUrl();
  }
}
