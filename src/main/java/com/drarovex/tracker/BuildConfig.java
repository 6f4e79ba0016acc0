package com.drarovex.tracker;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
  public static final String APPLICATION_ID = "com.drarovex.tracker";
  public static final String BUILD_TYPE = "debug";
  public static final int VERSION_CODE = 2026030401;
  public static final String VERSION_NAME = "1.0.1";
}
