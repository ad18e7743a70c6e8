/*
 * Reads the core count once at construction and maps it to a score; for example 6 cores give 8,
 * one core gives 1.
 */
package com.taobao.monitor.adapter.device;

/**
 * Scores the number of CPU cores.
 */
public class ApmHardwareCpuCount implements ApmCalScore {

    private final int mCpuCount;

    ApmHardwareCpuCount() {
        mCpuCount = Runtime.getRuntime().availableProcessors();
    }

    @Override
    public int getScore() {
        if (mCpuCount >= 8) {
            return 10;
        } else if (mCpuCount >= 6) {
            return 8;
        } else if (mCpuCount >= 4) {
            return 6;
        } else if (mCpuCount >= 2) {
            return 3;
        }
        return 1;
    }
}
