/*
 * Runs a periodic sampler on a timer Handler, with subclasses supplying doSample(). start() sets
 * mShouldSample and posts mRunnable after 100 ms. Each run samples, then re-posts itself every
 * mSampleInterval for as long as the flag stays set. stop() clears the flag and drops any pending
 * post. setThreshold() clamps both limits to at least 8000 ms and sets the dead-cycle limit to
 * eight times the run-over limit; subclasses read these limits and mBlockThreadStack.
 */
package com.alibaba.wxlib.thread.threadpool.monitor;

import android.os.Handler;

import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.wxlib.util.SysUtil;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class AbstractSampler {

    protected static final String SEPARATOR = "\n";
    protected static final SimpleDateFormat TIME_FORMATTER = new SimpleDateFormat("MM-dd HH:mm:ss.SSS", Locale.CHINA);

    protected BlockInterceptor mBlockInterceptor = BlockInterceptor.DEFAULT;
    protected final int aSizeLimit = 2000;
    // state
    // 采样状态位
    protected AtomicBoolean mShouldSample = new AtomicBoolean(false);
    // 采样间隔
    protected long mSampleInterval = 3000;
    // time
    // 阻塞时间记录
    protected long mWaitTime;
    protected long mRunOverTime;
    protected long mDeadCycleTime;
    private static final int DEFAULT_HOLD = 8000;
    // handler
    public Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                doSample();
            }catch (Exception e){
                e.printStackTrace();
                WxLog.e("MonitorPool",e.getMessage());
                if(SysUtil.isDebug()){
                    throw e;
                }
            }

            // The callback is removed before it is re-posted, so at most one copy of mRunnable is
            // queued. Clearing the flag ends the loop after the current sample.
            if (mShouldSample.get() && mHandler != null) {
                mHandler.removeCallbacks(mRunnable);
                mHandler.postDelayed(mRunnable, mSampleInterval);
            }
        }
    };
    // 阻塞线程堆栈
    protected HashMap<String, StringBuilder> mBlockThreadStack = new HashMap<>(5);
    public Handler mHandler;

    public AbstractSampler() {
        mHandler = HandlerThreadFactory.getTimerThreadHandler();
    }

    public void setThreshold(long waitTime, long runOverTime) {
        // Example: setThreshold(5000, 20000) gives mWaitTime 8000, mRunOverTime 20000 and
        // mDeadCycleTime 160000.
        if (waitTime < DEFAULT_HOLD) {
            waitTime = DEFAULT_HOLD;
        }
        if (runOverTime < DEFAULT_HOLD) {
            runOverTime = DEFAULT_HOLD;
        }
        mWaitTime = waitTime;
        mRunOverTime = runOverTime;
        mDeadCycleTime = mRunOverTime * 8;
    }

    protected abstract void doSample();

    protected void start() {
        // Calling start() again while sampling has no effect, and nothing starts while the global
        // monitor switch is off.
        if (mShouldSample.get()) {
            return;
        }
        if(!ThreadPoolMonitorSwitch.sMonitorSwitch){
            return;
        }
        mShouldSample.set(true);
        if (mHandler != null) {
            mHandler.removeCallbacks(mRunnable);
            // The first sample runs 100 ms after start. Later samples run every mSampleInterval.
            mHandler.postDelayed(mRunnable, 100);
        }
    }

    protected void stop() {
        if (!mShouldSample.get()) {
            return;
        }
        mShouldSample.set(false);
        if (mHandler != null) {
            mHandler.removeCallbacks(mRunnable);
        }
    }
}
