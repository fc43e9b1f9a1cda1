/*
 * Keeps the access token and open id given at construction. Each execute builds a WxApiService for
 * getBaseUrl through ServiceFactory and subscribes the given observer to the getUserInfo call.
 */
package com.privera.kingergarten.common.third.share;

import com.privera.kingergarten.common.network.config.NetworkConfig;

import callback.RequestObserver;
import http.ServiceFactory;
import network.BaseRequest;
import network.WxApiService;

/** Loads the profile of the WeChat user that an access token stands for. */
public class WxUserInfoRequest extends BaseRequest<WxUserInfoBean> {

  private final String accessToken;
  private final String openId;

  public WxUserInfoRequest(String accessToken, String openId) {
    this.accessToken = accessToken;
    this.openId = openId;
  }

  @Override
  public void execute(RequestObserver<WxUserInfoBean> callback) {
    ServiceFactory.INSTANCE.create(getBaseUrl(), WxApiService.class)
            .getUserInfo(accessToken, openId)
            .subscribe(callback);
  }

  @Override
  public String getBaseUrl() {
    // Read at each call, so a change to NetworkConfig.wxApiUrl applies to the next request.
    return NetworkConfig.getWxApiUrl();
  }
}
