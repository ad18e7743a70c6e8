/*
 * Defines the string constants for the front and back values.
 */
package com.taobao.mass;

import com.android.alibaba.ip.runtime.IpChange;

public class Constants {
    public static transient volatile IpChange $ipChange;
    public static final String FRONT = "front";
    public static final String BACK = "back";
}
