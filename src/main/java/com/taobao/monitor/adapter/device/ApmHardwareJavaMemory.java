/*
 * Scores the Java heap limits by averaging one grade for the standard memory class and another for
 * the large memory class, both in megabytes.
 */
package com.taobao.monitor.adapter.device;

import android.app.ActivityManager;
import android.content.Context;

import com.taobao.monitor.impl.common.Global;

public class ApmHardwareJavaMemory implements ApmCalScore {

    private int mJavaHeapLimitMemory;
    private int mJavaHeapLimitLargeMemory;

    ApmHardwareJavaMemory() {
        ActivityManager mActivityManager = (ActivityManager) Global.instance().context().getSystemService(Context.ACTIVITY_SERVICE);
        // Without an ActivityManager both limits stay 0, and the score is (1 + 1) / 2 = 1.
        if (mActivityManager != null) {
            mJavaHeapLimitMemory = mActivityManager.getMemoryClass();
            mJavaHeapLimitLargeMemory = mActivityManager.getLargeMemoryClass();
        }
    }

    @Override
    public int getScore() {
        int score1;
        int score2;
        if (mJavaHeapLimitMemory > 256) {
            score1 = 10;
        } else if (mJavaHeapLimitMemory >= 256) {
            score1 = 8;
        } else if (mJavaHeapLimitMemory >= 192) {
            score1 = 7;
        } else if (mJavaHeapLimitMemory >= 128) {
            score1 = 5;
        } else if (mJavaHeapLimitMemory >= 96) {
            score1 = 3;
        } else {
            score1 = 1;
        }

        if (mJavaHeapLimitLargeMemory >= 512) {
            score2 = 10;
        } else if (mJavaHeapLimitLargeMemory >= 256) {
            score2 = 8;
        } else if (mJavaHeapLimitLargeMemory >= 128) {
            score2 = 6;
        } else {
            score2 = 1;
        }
        // Integer division truncates: 192 and 512 give (7 + 10) / 2 = 8.
        int mem_score = (score1 + score2) / 2;
        return mem_score;
    }
}
