/*
 * Declares a class whose only member is a static, volatile IpChange field, so it carries no
 * behavior of its own.
 */
package com.taobao.android.behavir.cache;

import com.android.alibaba.ip.runtime.IpChange;

public class UCPResponseCache {
    public static transient volatile IpChange $ipChange;
}
