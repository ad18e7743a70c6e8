/*
 * Lazily starts one shared background HandlerThread and hands out its Looper, so handlers built on
 * it run animation work off the main thread, in order.
 */
package com.alibaba.ariver.commonability.map.app.core;

import android.os.HandlerThread;
import android.os.Looper;

/**
 * Single thread for animation computing
 */
public class H5AnimationThread {
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully constructed
     * instance.
     */
    private static volatile H5AnimationThread sInstance;
    private final HandlerThread mAnimationThread;

    private H5AnimationThread() {
        mAnimationThread = new HandlerThread("RVEmbedMapView-Animation");
        mAnimationThread.start();
    }

    public static H5AnimationThread getInstance() {
        if (sInstance == null) {
            synchronized (H5AnimationThread.class) {
                if (sInstance == null) {
                    sInstance = new H5AnimationThread();
                }
            }
        }
        return sInstance;
    }

    public Looper getLooper() {
        return mAnimationThread.getLooper();
    }
}
