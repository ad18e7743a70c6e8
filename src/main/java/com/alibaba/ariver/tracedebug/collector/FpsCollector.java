/*
 * Measures the UI frame rate with a Choreographer frame callback that re-posts itself every frame.
 * It counts frames over windows just longer than mInterval milliseconds and publishes the latest
 * rate in mCurrentFps. enable starts the chain; disable removes the pending callback and clears
 * the window counters. Both hand their work to ExecutorUtils.runOnMain, and Choreographer is
 * touched only on API 16 and above.
 */
package com.alibaba.ariver.tracedebug.collector;

import android.os.Build;
import android.view.Choreographer;

import com.alibaba.ariver.kernel.common.utils.ExecutorUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;

import java.util.concurrent.TimeUnit;

public class FpsCollector {
    public final static String TAG = "AriverTraceDebug:" + FpsCollector.class.getSimpleName();

    /**
     * Start of the current window in milliseconds; 0 means no window has started, so the next
     * frame only records its time.
     */
    public long mFrameStartTime = 0L;
    public int mFramesRendered = 0;
    /**
     * Volatile because getLiteProcessFps may read it from another thread; it reads 60 until the
     * first window completes.
     */
    public volatile int mCurrentFps = 60;
    public int mInterval = 200;

    public int getLiteProcessFps(){
        return mCurrentFps;
    }

    public void enable() {
        ExecutorUtils.runOnMain(new Runnable() {
            @Override
            public void run() {
                if(Build.VERSION.SDK_INT < 16){
                    return;
                }
                try {
                    Choreographer.getInstance().postFrameCallback(frameCallback);
                }catch (Throwable t){
                    RVLogger.e(TAG, t.toString());
                }
            }
        });
    }

    public void disable() {
        ExecutorUtils.runOnMain(new Runnable() {
            @Override
            public void run() {
                // Clearing the counters makes a later enable begin a fresh window instead of
                // measuring across the paused gap.
                mFrameStartTime = 0;
                mFramesRendered = 0;
                if(Build.VERSION.SDK_INT >= 16){
                    try {
                        Choreographer.getInstance().removeFrameCallback(frameCallback);
                    }catch (Throwable t){
                        RVLogger.e(TAG, t);
                    }
                }
            }
        });
    }

    public Choreographer.FrameCallback frameCallback = new Choreographer.FrameCallback() {
        @Override
        public void doFrame(long frameTimeNanos) {
            long frameTimeMills = TimeUnit.NANOSECONDS.toMillis(frameTimeNanos);
            long deltaInMS;
            if (mFrameStartTime > 0) {
                deltaInMS = frameTimeMills - mFrameStartTime;
                mFramesRendered++;
                // The rate is frames counted since the window start divided by elapsed time,
                // truncated: 13 frames over 216 ms gives 13000 / 216 = 60.18, stored as 60, and
                // the window then restarts at this frame.
                if (deltaInMS > mInterval) {
                    double fps = ((double) (mFramesRendered * 1000)) / deltaInMS;
                    mCurrentFps = (int) fps;
                    mFrameStartTime = frameTimeMills;
                    mFramesRendered = 0;
                }
            } else {
                mFrameStartTime = frameTimeMills;
            }
            if(Build.VERSION.SDK_INT >= 16) {
                try {
                    // 持续注册下一帧回调
                    Choreographer.getInstance().postFrameCallback(this);
                } catch (Throwable t) {
                    RVLogger.e(TAG, t.toString());
                }
            }
        }
    };

}
