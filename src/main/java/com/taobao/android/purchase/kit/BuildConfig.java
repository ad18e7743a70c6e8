package com.taobao.android.purchase.kit;

import com.android.alibaba.ip.runtime.IpChange;

public final class BuildConfig {
    public static final boolean DEBUG = true;
    public static transient volatile IpChange $ipChange;
}
