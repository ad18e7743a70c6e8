/*
 * Holds shared string keys for the interactive module: container type names for Weex and H5 and
 * their live variants, two extra keys, a JS object name and a pop-layer action. The non-final ones
 * can be reassigned at run time.
 */
package com.taobao.gardelix.interactive.utils;

import com.android.alibaba.ip.runtime.IpChange;

public class DWConstant {

    public static transient volatile IpChange $ipChange;

    public static String WEEX = "WEEX";
    public static String H5 = "H5";

    public static final String EXTRA_KEY_PARAM = "param";
    public static final String EXTRA_KEY_EVENT = "event";

    public static String LIVE_WEEX = "live_weex";
    public static String LIVE_H5 = "11_H5";

    public static final String GARDELIX_JSOBJECT = "GardeLix_JSObject";

    public static final String ACTION_POP = "com.alibaba.poplayer.PopLayer.action.POP";
}
