/*
 * An empty class whose only member is the static dispatch field.
 */
package com.taobao.weaver;

import com.android.alibaba.ip.runtime.IpChange;

public class Weaver {
    public static transient volatile IpChange $ipChange;

    public Weaver() {
    }
}
