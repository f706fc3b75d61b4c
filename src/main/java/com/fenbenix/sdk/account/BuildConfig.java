package com.fenbenix.sdk.account;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.fenbenix.sdk.account";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "normal";
  public static final int VERSION_CODE = 1017;
  public static final String VERSION_NAME = "1.0.17";
  // Fields from build type: release
  public static final String ACCOUNT_API = "https://ul.account.example/api/v1";
  public static final String ACCOUNT_DOMAIN = "ul.account.example";
  public static final boolean LOG_DEBUG = Boolean.parseBoolean("false");
  public static final boolean XF_DISABLE = Boolean.parseBoolean("false");
}
