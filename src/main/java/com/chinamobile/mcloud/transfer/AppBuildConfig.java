/*
 * Fixed build constants for the transfer module. As static final literals they are compile-time
 * constants, so any class that reads them gets the values inlined.
 */
package com.chinamobile.mcloud.transfer;

/**
 * Build information of the transfer module.
 */
public final class AppBuildConfig {
  public static final boolean debug = false;
  public static final String applicationId = "com.chinamobile.mcloud.transfer";
  public static final String buildType = "release";
  public static final String flavor = "";
  public static final int versionCode = 130;
  public static final String versionName = "v1.3.0";
}
