package com.taobao.cart.kit.utils;

import android.os.SystemClock;

/**
 * Keeps the cart's current time: the last time stamp given to updateTimeStamp, moved on by the
 * time elapsed since then, so that count-downs don't follow changes of the device clock. Before
 * any update it answers the device clock.
 */
public class CartTimeStampManager {

    private static final CartTimeStampManager sInstance = new CartTimeStampManager();

    private long mTimeStamp = -1;
    private long mElapsedAtUpdate;

    public static CartTimeStampManager instance() {
        return sInstance;
    }

    public synchronized void updateTimeStamp(long timeStamp) {
        mTimeStamp = timeStamp;
        mElapsedAtUpdate = SystemClock.elapsedRealtime();
    }

    public synchronized long getCurrentTimeStamp() {
        if (mTimeStamp < 0) {
            return System.currentTimeMillis();
        }
        return mTimeStamp + (SystemClock.elapsedRealtime() - mElapsedAtUpdate);
    }
}
