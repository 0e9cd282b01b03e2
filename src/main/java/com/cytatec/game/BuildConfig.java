package com.cytatec.game;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.cytatec.game";
  public static final String BUILD_TYPE = "release";
}
