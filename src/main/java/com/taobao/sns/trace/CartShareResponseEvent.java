/*
 * Event object whose data field holds one CartShareResult.
 */
package com.taobao.sns.trace;

import com.android.alibaba.ip.runtime.IpChange;

public class CartShareResponseEvent {
    public static transient volatile IpChange $ipChange;
    public CartShareResult data;

}
