package com.gardelix.adapter.device;

/**
 * 设备信息：CPU、内存和机型概况。
 */
public interface IDeviceInfo {

    CPUInfo getCpuInfo();

    MemoryInfo getMemoryInfo();

    OutlineInfo getOutlineInfo();
}
