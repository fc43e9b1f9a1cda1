/*
 * Fixed release build settings for the update package; unlike the other three, it names only the
 * service flavor.
 */
package com.privera.kingergarten.update;

public final class UpdateBuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.privera.kingergarten.update";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR_SERVICE = "service";
}
