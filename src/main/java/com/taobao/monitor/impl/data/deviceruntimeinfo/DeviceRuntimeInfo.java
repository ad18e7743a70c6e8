package com.taobao.monitor.impl.data.deviceruntimeinfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The memory and thread state of the process at one moment.
 */
public class DeviceRuntimeInfo {

    private final long javaUsed;
    private final long javaMax;
    private final int threadCount;
    private final long time;
    private String lifeCycle;

    private DeviceRuntimeInfo() {
        Runtime runtime = Runtime.getRuntime();
        javaUsed = runtime.totalMemory() - runtime.freeMemory();
        javaMax = runtime.maxMemory();
        threadCount = Thread.activeCount();
        time = System.currentTimeMillis();
    }

    public static DeviceRuntimeInfo getShapshot() {
        return new DeviceRuntimeInfo();
    }

    /**
     * Names the moment the snapshot was taken at (a page event, a block ...).
     */
    public DeviceRuntimeInfo setLifeCycle(String lifeCycle) {
        this.lifeCycle = lifeCycle;
        return this;
    }

    @Override
    public String toString() {
        JSONObject json = new JSONObject();
        try {
            json.put("lifeCycle", lifeCycle);
            json.put("javaUsed", javaUsed);
            json.put("javaMax", javaMax);
            json.put("threadCount", threadCount);
            json.put("time", time);
        } catch (JSONException e) {
            // values are plain numbers and strings
        }
        return json.toString();
    }
}
