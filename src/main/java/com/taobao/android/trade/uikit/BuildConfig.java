package com.taobao.android.trade.uikit;

import com.android.alibaba.ip.runtime.IpChange;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static transient volatile IpChange $ipChange;
  public static final boolean DEBUG = true;
}
