package org.valvovo.ultimatefishingknots;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "org.valvovo.ultimatefishingknots";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 161;
  public static final String VERSION_NAME = "9.37.0";
  public static final Boolean DEBUG_MODE = false;
}
