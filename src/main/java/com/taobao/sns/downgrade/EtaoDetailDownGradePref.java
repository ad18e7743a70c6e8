/*
 * Holds only the static IpChange hook field, with no other state.
 */
package com.taobao.sns.downgrade;

import com.android.alibaba.ip.runtime.IpChange;

public class EtaoDetailDownGradePref {
    public static transient volatile IpChange $ipChange;
}
