package com.chinamobile.mcloud.sms;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.chinamobile.mcloud.sms";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 130;
  public static final String VERSION_NAME = "v1.3.0";
}
