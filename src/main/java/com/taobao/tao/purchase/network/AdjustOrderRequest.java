/*
 * Holds the API name, version, request keys and the feature value for the adjust-order call.
 * API_NAME and VERSION are not final, so they can be reassigned at runtime. The feature value is a
 * JSON string that asks for gzip.
 */
package com.taobao.tao.purchase.network;

import com.android.alibaba.ip.runtime.IpChange;

public class AdjustOrderRequest {
    public static String API_NAME = "mtop.trade.adjustBuildOrder";
    public static final String K_FEATURE = "feature";
    public static final String K_PARAMS = "params";
    public static transient volatile IpChange $ipChange;
    public static String VERSION = "1.0";
    public static final String V_FEATURE = "{\"gzip\":\"true\"}";
}
