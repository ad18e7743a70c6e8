/*
 * Runs a single Handler loop on the main looper that counts seconds and calls each listener with
 * the running count. registerListener starts the loop when it is idle. The loop ends itself once
 * the list is empty, or unRegisterListener cancels it, and mRunning ties these together so that a
 * second loop is not posted while one is pending. mTick is never reset, so after a restart the
 * count continues from where it stopped.
 */
package com.taobao.taolive.room.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * One shared one-second clock for the room: registered listeners get onTick on the main thread once
 * a second, with the number of ticks since the clock started. The clock runs while anyone listens.
 */
public class TimerBus {

    private static final long INTERVAL = 1000L;

    private static TimerBus sInstance;

    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private final CopyOnWriteArrayList<TimerListener> mListeners = new CopyOnWriteArrayList<>();

    private long mTick;

    private boolean mRunning;

    private final Runnable mTickRunnable = new Runnable() {
        @Override
        public void run() {
            // The count is raised before listeners run, so on a fresh clock the first onTick
            // receives 1.
            mTick++;
            for (TimerListener listener : mListeners) {
                listener.onTick(mTick);
            }
            // Listeners may unregister inside onTick; the copy-on-write list lets the loop finish,
            // and this check then ends the clock instead of reposting.
            if (mListeners.isEmpty()) {
                mRunning = false;
            } else {
                mHandler.postDelayed(this, INTERVAL);
            }
        }
    };

    public interface TimerListener {
        void onTick(long tick);
    }

    public static synchronized TimerBus getInstance() {
        if (sInstance == null) {
            sInstance = new TimerBus();
        }
        return sInstance;
    }

    public void registerListener(TimerListener listener) {
        // Adding the same listener twice still gives it only one call per tick.
        if (listener == null || mListeners.contains(listener)) {
            return;
        }
        mListeners.add(listener);
        if (!mRunning) {
            mRunning = true;
            mHandler.postDelayed(mTickRunnable, INTERVAL);
        }
    }

    public void unRegisterListener(TimerListener listener) {
        mListeners.remove(listener);
        if (mListeners.isEmpty() && mRunning) {
            mHandler.removeCallbacks(mTickRunnable);
            mRunning = false;
        }
    }
}
