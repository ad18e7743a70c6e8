/*
 * Holds a global DEBUG flag and a static IpChange hook field.
 */
package com.alibaba.anynetwork.common;

import com.android.alibaba.ip.runtime.IpChange;

public class ANConstants {
    public static transient volatile IpChange $ipChange;

    public static boolean DEBUG;
}
