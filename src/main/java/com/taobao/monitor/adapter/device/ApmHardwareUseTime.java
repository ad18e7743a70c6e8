package com.taobao.monitor.adapter.device;

import android.os.Build;

/**
 * Scores how old the device's system build is: a recent build means a recent or well kept phone.
 */
public class ApmHardwareUseTime implements ApmCalScore {

    private static final long YEAR = 365L * 24 * 60 * 60 * 1000;
    private final long mAge;

    ApmHardwareUseTime() {
        mAge = Build.TIME > 0 ? System.currentTimeMillis() - Build.TIME : -1;
    }

    @Override
    public int getScore() {
        if (mAge < 0) {
            return 5;
        } else if (mAge < YEAR) {
            return 10;
        } else if (mAge < 2 * YEAR) {
            return 8;
        } else if (mAge < 3 * YEAR) {
            return 6;
        } else if (mAge < 4 * YEAR) {
            return 4;
        }
        return 2;
    }
}
