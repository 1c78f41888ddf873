/*
 * Compile-time build constants for the launcher module: a release build with debugging off, its
 * application id, and its version code and name.
 */
package com.chinamobile.mcloud.sdk.launcher;

public final class LauncherBuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.chinamobile.mcloud.sdk.launcher";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 130;
  public static final String VERSION_NAME = "v1.3.0";
}
