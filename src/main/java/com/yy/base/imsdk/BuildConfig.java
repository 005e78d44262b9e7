package com.yy.base.imsdk;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean debug = false;
  public static final String applicationId = "com.yy.base.imsdk";
  public static final String buildType = "release";
  public static final String flavor = "";
  public static final int versionCode = 205;
  public static final String versionName = "1.2.6";
}
