/*
 * Reads the SDK level once at construction and maps it to a score from 2 to 10.
 */
package com.taobao.monitor.adapter.device;

import android.os.Build;

/**
 * Scores the Android version: newer systems run on newer phones.
 */
public class ApmHardwareOsVersion implements ApmCalScore {

    private final int mSdkInt;

    ApmHardwareOsVersion() {
        mSdkInt = Build.VERSION.SDK_INT;
    }

    @Override
    public int getScore() {
        // Checked from the highest level down, so the first match wins: SDK 27 fails 29 and 28,
        // meets 26 and scores 8.
        if (mSdkInt >= 29) {
            return 10;
        } else if (mSdkInt >= 28) {
            return 9;
        } else if (mSdkInt >= 26) {
            return 8;
        } else if (mSdkInt >= 24) {
            return 6;
        } else if (mSdkInt >= 21) {
            return 4;
        }
        return 2;
    }
}
