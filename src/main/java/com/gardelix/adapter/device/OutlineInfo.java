package com.gardelix.adapter.device;

/**
 * The device's performance class (a larger level is a slower device; 0 when unknown).
 */
public class OutlineInfo {
    public int deviceLevel;
}
