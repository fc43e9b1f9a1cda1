/*
 * Fixed release build settings for the launch package, naming the service and teacher flavors.
 */
package com.privera.kingergaten.launch;

public final class LaunchBuildConfig {
    public static final boolean DEBUG = false;
    /**
     * The application id is the same string as this package name.
     */
    public static final String APPLICATION_ID = "com.privera.kingergaten.launch";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR_SERVICE = "service";
    public static final String FLAVOR_TEACHER = "teacher";
}
