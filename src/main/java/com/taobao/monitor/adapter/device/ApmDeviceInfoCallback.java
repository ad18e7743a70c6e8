package com.taobao.monitor.adapter.device;

/**
 * Receives what the device evaluation found: CPU and GPU names and the overall score.
 */
public interface ApmDeviceInfoCallback {
    void cpuInfo(String cpuName, String cpuBrand);

    void gpuInfo(String gpuName, String gpuBrand);

    void deviceScore(int score);
}
