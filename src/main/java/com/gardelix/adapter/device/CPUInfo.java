package com.gardelix.adapter.device;

/**
 * How busy the app and the device are, in percent.
 */
public class CPUInfo {
    public float cpuUsageOfApp;
    public float cpuUsageOfDevcie;
}
