package com.obbevel.pentas;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.obbevel.pentas";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "3.07";
  public static final int VERSION_CODE = 1007;
}
