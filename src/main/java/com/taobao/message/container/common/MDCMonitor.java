/*
 * Holds metric names for load-time monitoring and a record of how each identifier was loaded.
 * register sets up two timing points with MsgAsyncMonitor. monitorLoadType and getLoadType write
 * and read one static map shared by all callers, so a later call for the same identifier replaces
 * the earlier load type.
 */
package com.taobao.message.container.common;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.message.kit.util.MsgAsyncMonitor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * desc   : MDC监控类
 *
 */

public class MDCMonitor  {

    public static transient volatile IpChange $ipChange;

    public static final String MODULE_NAME = "MDC";
    public static final String DIM_NAME = "name";
    public static final String DIM_LOAD_TYPE = "loadType";
    public static final String MEA_TIME = "time";
    public static final String POINT_LOAD_LAYER_TIME = "loadLayerTime";
    public static final String POINT_LOAD_LAYER_RATE = "loadLayerRate";
    public static final String POINT_LOAD_COMPONENT_TIME = "loadComponentTime";
    public static final String POINT_LOAD_COMPONENT_RATE = "loadComponentRate";
    public static final String DIM_LOAD_TYPE_SERVICE = "service";
    public static final String DIM_LOAD_TYPE_COMMON = "common";
    public static final String MONITOR_SCENE_KEY = "monitor_scene_key";

    /**
     * Keyed by identifier, and getLoadType returns null for an identifier that was never recorded.
     * After monitorLoadType("chat", "service"), getLoadType("chat") gives "service"; a later
     * monitorLoadType("chat", "common") changes it to "common".
     */
    private static HashMap<String, String> sLoadTypes = new HashMap<>();

    public static void register() {
        if ($ipChange != null && $ipChange instanceof IpChange){
            $ipChange.ipc$dispatch("register.()V", new Object[]{});
            return;
        }
        // Both points share the same two dimensions, name and loadType, and the single measure
        // time. The two rate point names are not registered here.
        List<String> dimensions = new ArrayList<>();
        dimensions.add(DIM_NAME);
        dimensions.add(DIM_LOAD_TYPE);
        List<String> measures = new ArrayList<>();
        measures.add(MEA_TIME);
        MsgAsyncMonitor.register(MODULE_NAME, POINT_LOAD_LAYER_TIME, dimensions, measures);
        MsgAsyncMonitor.register(MODULE_NAME, POINT_LOAD_COMPONENT_TIME, dimensions, measures);
    }

    public static void monitorLoadType(String identifier, String loadType) {
        if ($ipChange != null && $ipChange instanceof IpChange){
            $ipChange.ipc$dispatch("monitorLoadType.(Ljava/lang/String;Ljava/lang/String;)V", new Object[]{identifier,loadType});
            return;
        }
        sLoadTypes.put(identifier, loadType);
    }

    public static String getLoadType(String identifier) {
        if ($ipChange != null && $ipChange instanceof IpChange){
            return (String) $ipChange.ipc$dispatch("getLoadType.(Ljava/lang/String;)Ljava/lang/String;", new Object[]{identifier});
        }
        return sLoadTypes.get(identifier);
    }

}
