package com.taobao.android.weex.ext;

import com.taobao.android.weex_framework.performance.WMInstanceApm;

/**
 * A page's performance extension: holds its apm record.
 */
public class WeexApmExtendImpl {
    private final WMInstanceApm apm;

    public WeexApmExtendImpl(WMInstanceApm apm) {
        this.apm = apm;
    }

    public WMInstanceApm getApm() {
        return apm;
    }
}
