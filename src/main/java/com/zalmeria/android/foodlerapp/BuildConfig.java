package com.zalmeria.android.foodlerapp;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
  public static final String APPLICATION_ID = "com.zalmeria.android.foodlerapp.debug";
  public static final String BUILD_TYPE = "debug";
  public static final String FLAVOR = "full";
  public static final int VERSION_CODE = 21000023;
  public static final String VERSION_NAME = "2.10-DEBUG";
}
