package com.taobao.etao;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.taobao.etao";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "701234";
  public static final int VERSION_CODE = 782;
  public static final String VERSION_NAME = "9.7.2";
  public static final String env = "prod";
}
