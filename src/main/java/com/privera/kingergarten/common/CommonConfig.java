/*
 * Shared build constants; wxAppId is the WeChat application id that the payment activity, the
 * share helper and the token request all pass to WeChat.
 */
package com.privera.kingergarten.common;

public final class CommonConfig {
  public static final boolean isDebug = false;

  public static final String packageName = "com.privera.kingergarten.common";

  public static final String buildType = "release";

  public static final String flavor = "service";

  public static final String wxAppId = "YOUR_WECHAT_APP_ID";
}
