/*
 * Marker event that InitDataModel posts when its initiate step finishes.
 */
package com.taobao.sns.init;

import com.android.alibaba.ip.runtime.IpChange;

public class InitDataEvent {
    public static transient volatile IpChange $ipChange;
}
