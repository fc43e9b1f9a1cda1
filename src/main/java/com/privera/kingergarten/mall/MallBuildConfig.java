/*
 * Fixed release build settings for the mall package and its two flavor names.
 */
package com.privera.kingergarten.mall;

public final class MallBuildConfig {
    /**
     * A compile-time constant, so code that reads it inlines the value.
     */
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.privera.kingergarten.mall";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR_SERVICE = "service";
    public static final String FLAVOR_TEACHER = "teacher";
}
