/*
 * Build constants for the home module's release build: DEBUG is false, and two flavor names are
 * exposed as plain strings.
 */
package com.privera.kingergarten.home;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class HomeBuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String LIBRARY_PACKAGE = "com.privera.kingergarten.home";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR_service = "service";
  public static final String FLAVOR_TEACHER = "teacher";
}
