package com.taobao.tao.purchase.core;

import com.android.alibaba.ip.runtime.IpChange;

public final class BuildConfig {
    public static transient volatile IpChange $ipChange;
    public static final boolean DEBUG = true;
}
