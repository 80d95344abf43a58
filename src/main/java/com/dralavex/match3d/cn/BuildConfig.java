package com.dralavex.match3d.cn;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.dralavex.match3d.cn";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 22081716;
  public static final String VERSION_NAME = "1.4.2.1";
}
