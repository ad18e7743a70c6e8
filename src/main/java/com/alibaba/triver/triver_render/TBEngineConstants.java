/*
 * Declares one string tag constant alongside the static IpChange dispatch field.
 */
package com.alibaba.triver.triver_render;

import com.android.alibaba.ip.runtime.IpChange;

public class TBEngineConstants {
    public static transient volatile IpChange $ipChange;

    public static final String TAG = "TBWebEngine";
}
