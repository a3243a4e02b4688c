package com.veldevel.opensdk;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.veldevel.opensdk";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "Normal";
  public static final int VERSION_CODE = 20191028;
  public static final String VERSION_NAME = "2.0.1.0";
  public static final String SDK_VERSION = "2.0.1";
}
