/*
 * Compile-time build constants for this module, each fixed at build time, with the role set to
 * teacher.
 */
package com.privera.kingergarten.birth;

public final class BirthConfig {
  public static final boolean isDebug = false;

  public static final String packageName = "com.privera.kingergarten.birth";

  public static final String buildType = "release";

  public static final String flavor = "service";

  public static final String role = "teacher";
}
