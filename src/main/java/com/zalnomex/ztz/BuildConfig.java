package com.zalnomex.ztz;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.zalnomex.ztz";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 250;
  public static final String VERSION_NAME = "4.2.0.7";
}
