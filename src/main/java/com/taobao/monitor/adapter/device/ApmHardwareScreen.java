/*
 * Scores the screen by its pixel count, read once from the display metrics of the context that
 * Global gives.
 */
package com.taobao.monitor.adapter.device;

import android.util.DisplayMetrics;

import com.taobao.monitor.impl.common.Global;

/**
 * Scores the screen by its number of pixels.
 */
public class ApmHardwareScreen implements ApmCalScore {

    private long mPixels;

    ApmHardwareScreen() {
        DisplayMetrics metrics = Global.instance().context().getResources().getDisplayMetrics();
        if (metrics != null) {
            // Multiplying as long avoids int overflow; a 1080 by 2400 screen gives 2,592,000
            // pixels, under 1440 * 2560 = 3,686,400 but over 2,073,600, so it scores 8. With no
            // metrics the count stays 0 and scores 2.
            mPixels = (long) metrics.widthPixels * metrics.heightPixels;
        }
    }

    @Override
    public int getScore() {
        if (mPixels >= 1440L * 2560L) {
            return 10;
        } else if (mPixels >= 1080L * 1920L) {
            return 8;
        } else if (mPixels >= 720L * 1280L) {
            return 5;
        }
        return 2;
    }
}
