package com.gardelix.adapter.device;

/**
 * The app's proportional set size in KB.
 */
public class MemoryInfo {
    public long dalvikPSSMemory;
    public long nativePSSMemory;
    public long totalPSSMemory;
}
