/*
 * Holds a shared log tag string and the IpChange dispatch hook field.
 */
package com.alibaba.ariver.commonability.core;

import com.android.alibaba.ip.runtime.IpChange;

public class Constant {

    public static final String TAG = "CommonAbility";

    public static transient volatile IpChange $ipChange;
}
