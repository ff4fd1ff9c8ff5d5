package com.music.yizuu;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.music.yizuu";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "GP";
  public static final int VERSION_CODE = 110;
  public static final String VERSION_NAME = "1.1.0";
  public static final boolean FLAG_ENABLED = false;
}
