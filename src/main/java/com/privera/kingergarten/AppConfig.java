/*
 * Holds compile-time build constants; applicationId also forms the FileProvider authority that
 * WxShareHelper uses when sharing saved image files.
 */
package com.privera.kingergarten;

public final class AppConfig {
  public static final boolean isDebug = false;

  public static final String applicationId = "com.new.bht.jz.UNI55088E4";

  public static final String buildType = "release";

  public static final String flavor = "service";

  public static final int versionCode = 6;

  public static final String versionName = "1.2.2";
}
