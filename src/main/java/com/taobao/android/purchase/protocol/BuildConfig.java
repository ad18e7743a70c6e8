package com.taobao.android.purchase.protocol;

import com.android.alibaba.ip.runtime.IpChange;

/**
 * BuildConfig for purchase protocol module.
 */
public final class BuildConfig {

  public static transient volatile IpChange $ipChange;

  public static final boolean DEBUG = true;
}
