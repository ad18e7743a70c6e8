/*
 * Holds the names used when reporting Mtop request statistics to MsgMonitor: one module tag, a
 * rate point and a cost point, two dimension keys and the measure keys.
 */
package com.taobao.message.launcher.connect;

import com.android.alibaba.ip.runtime.IpChange;

public class MtopMonitorConstants {
    public static transient volatile IpChange $ipChange;

    public static final String APP_MONITOR_TAG = "im";
    public static final String MTOP_MONITOR_POINT_MTOP_REQUEST_RATE = "mtop_request_rate";
    public static final String MTOP_MONITOR_POINT_MTOP_REQUEST_COST = "mtop_request_cost";

    public static final String MTOP_DIMENSION_API_NAME = "apiName";
    public static final String MTOP_DIMENSION_API_VERSION = "apiVersion";

    public static final String MTOP_MEASURE_TIME_COST = "timeCost";
    public static final String MTOP_MEASURE_SIZE = "size";
}
