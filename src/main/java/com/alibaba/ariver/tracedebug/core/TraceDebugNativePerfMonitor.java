/*
 * Samples fps, cpu and memory on a dedicated HandlerThread at a fixed interval and sends each
 * sample, tagged with the active page URI, through the shared TraceDataReporter. The extension
 * decides whether sampling is enabled and may lengthen the interval. start creates the thread and
 * posts this runnable, which re-posts itself after each round while the running flag is set. stop
 * clears the flag, quits the thread and removes any pending post.
 */
package com.alibaba.ariver.tracedebug.core;

import android.os.Handler;
import android.os.HandlerThread;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.AppContext;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.kernel.api.extension.ExtensionPoint;
import com.alibaba.ariver.tracedebug.collector.CpuCollector;
import com.alibaba.ariver.tracedebug.collector.FpsCollector;
import com.alibaba.ariver.tracedebug.collector.MemoryCollector;
import com.alibaba.ariver.tracedebug.point.TraceDebugPoint;

/**
 * fps, cpu, memory monitor
 *
 */

public class TraceDebugNativePerfMonitor implements Runnable {
    private static final String TAG = "AriverTraceDebug:" + TraceDebugNativePerfMonitor.class.getSimpleName();

    private CpuCollector mCpuCollector;
    private MemoryCollector mMemoryCollector;
    private FpsCollector mFpsCollector;
    private Handler mHandler;
    private HandlerThread mHandlerThread;
    private App mApp;
    private TraceDataReporter mReporter;
    /**
     * Default and minimum interval of 200 ms: an extension value of 100 keeps 200, while 500
     * replaces it.
     */
    private long mBeatTime = 200L;
    /**
     * Volatile because start and stop write it on the caller's thread while run reads it on the
     * handler thread.
     */
    private volatile boolean mRunningStatus;

    /**
     * Stays false when no extension is registered, so start then does nothing.
     */
    private boolean mEnabled;

    public TraceDebugNativePerfMonitor(App app, TraceDataReporter reporter) {
        this.mApp = app;
        this.mReporter = reporter;
        //init collector
        this.mCpuCollector = new CpuCollector();
        //try init memory collector
        mMemoryCollector = mApp.getAppContext() != null ?
                new MemoryCollector(mApp.getAppContext().getContext()) : null;
        this.mFpsCollector = new FpsCollector();

        TraceDebugPoint extension = ExtensionPoint.as(TraceDebugPoint.class).node(mApp).create();
        if (extension != null) {
            mEnabled = !extension.disableNativePerfCollector(app.getAppId());
            long beatTime = extension.getNativePerfCollectorBeatTime();
            if (beatTime > mBeatTime) {
                this.mBeatTime = beatTime;
            }
        }
    }

    public boolean isRunning(){
        return mRunningStatus;
    }

    /**
     * The running check keeps a repeated start from creating a second thread; each start after a
     * stop creates a fresh thread and handler.
     */
    public void start() {
        //if enable and not run now
        if (mEnabled && !mRunningStatus) {
            //start fps collector
            this.mFpsCollector.enable();

            mHandlerThread = new HandlerThread("TraceDebugNativePerfMonitor");
            mHandlerThread.start();
            mHandler = new Handler(mHandlerThread.getLooper());
            mHandler.post(this);
            mRunningStatus = true;
        }
    }

    /**
     * The flag is cleared before quitting, so a round already running will not re-post;
     * removeCallbacks drops any round still pending.
     */
    public void stop() {
        if (mRunningStatus) {
            mFpsCollector.disable();
            mRunningStatus = false;
            mHandlerThread.quit();
            mHandler.removeCallbacks(this);
        }
    }

    @Override
    public void run() {
        //collect data
        collectFps();
        collectCpu();
        collectMemory();

        //cycle
        if (mRunningStatus) {
            // The next round is scheduled mBeatTime after this one ends, so the real period is the
            // interval plus the sampling time.
            mHandler.postDelayed(this, mBeatTime);
        }
    }

    private void collectFps() {
        int fps = mFpsCollector.getLiteProcessFps();
        Page activePage = mApp.getActivePage();
        // The first argument is always empty, and the page URI is empty when there is no active
        // page.
        mReporter.sendFPS("", String.valueOf(fps),
                activePage == null ? "" : activePage.getPageURI());
    }

    private void collectMemory() {
        // Until an app context exists, each round skips the memory sample.
        if (mMemoryCollector == null) {
            AppContext appContext = mApp.getAppContext();
            if (appContext != null) {
                mMemoryCollector = new MemoryCollector(appContext.getContext());
            }
        }

        if (mMemoryCollector != null) {
            String liteProcessMemory = mMemoryCollector.getLiteProcessMemory();
            Page activePage = mApp.getActivePage();
            mReporter.sendMem("", liteProcessMemory,
                    activePage == null ? "" : activePage.getPageURI());
        }
    }

    private void collectCpu() {
        String cpuUsage = mCpuCollector.getCpuUsage();
        // When no cpu usage is available, no cpu message is sent for this round.
        if(cpuUsage == null) {
            return;
        }
        Page activePage = mApp.getActivePage();
        mReporter.sendCpu("", cpuUsage,
                activePage == null ? "" : activePage.getPageURI());
    }
}
