/*
 * Declares a class whose sole member is a static volatile IpChange field.
 */
package com.taobao.monitor.impl.processor.weex;

import com.android.alibaba.ip.runtime.IpChange;

public class WeexInitProcessor {
    public static transient volatile IpChange $ipChange;
}
