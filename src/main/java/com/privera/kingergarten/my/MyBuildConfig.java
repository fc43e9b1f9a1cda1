/*
 * Fixed release build settings for the my package, naming the service and teacher flavors.
 */
package com.privera.kingergarten.my;

public final class MyBuildConfig {
    /**
     * Constant false, so code reading it always sees release behaviour.
     */
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.privera.kingergarten.my";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR_SERVICE = "service";
    public static final String FLAVOR_TEACHER = "teacher";
}
