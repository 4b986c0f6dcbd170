package com.lannoria.basic.game;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.survive.silentcastle";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "Unity3d";
  public static final int VERSION_CODE = 104032;
  public static final String VERSION_NAME = "1.04.032";
}
