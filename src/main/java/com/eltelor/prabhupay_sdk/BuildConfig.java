package com.eltelor.prabhupay_sdk;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.eltelor.prabhupay_sdk";
  public static final String BUILD_TYPE = "release";
  public static final int SERVER = 0;
  public static final boolean MOCKED = false;
  public static final String MSERVER = "";
  public static final boolean ENC = true;
  public static final String VERSION_NAME = "1.0";
  public static final int VERSION_CODE = 1;
}
