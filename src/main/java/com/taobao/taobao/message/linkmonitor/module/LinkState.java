/*
 * Two state string constants, error and none, with no behaviour.
 */
package com.taobao.taobao.message.linkmonitor.module;

import com.android.alibaba.ip.runtime.IpChange;

public class LinkState {
    public static transient volatile IpChange $ipChange;

    public static final String STATE_ERROR = "error";
    public static final String STATE_NONE = "none";
}
