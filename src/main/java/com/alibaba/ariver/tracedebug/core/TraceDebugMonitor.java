/*
 * Samples the native performance of an App on a dedicated HandlerThread and passes each reading to
 * a TraceDataReporter, together with the active page's URI or an empty string. start launches the
 * thread and enables FPS collection on the main thread. Each pass of run pauses on collectLock for
 * mBeatTime milliseconds, samples according to mCount, and posts itself again while status stays
 * true. stop clears status, disables FPS collection on the main thread and quits the thread.
 */
package com.alibaba.ariver.tracedebug.core;

import android.os.Handler;
import android.os.HandlerThread;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.AppContext;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.ExecutorUtils;
import com.alibaba.ariver.tracedebug.collector.CpuCollector;
import com.alibaba.ariver.tracedebug.collector.FpsCollector;
import com.alibaba.ariver.tracedebug.collector.MemoryCollector;

public class TraceDebugMonitor implements Runnable{

    private CpuCollector cpuCollector;
    private MemoryCollector memoryCollector;
    public FpsCollector fpsCollector;
    private boolean enabled;
    /**
     * Written by start and stop and read by run on the monitor thread, hence volatile.
     */
    private volatile boolean status;
    private HandlerThread thread;
    private Handler handler;
    private App app;
    private final int OTHER_SIZE = 10; // CPU and memory are collected every OTHER_SIZE beats
    private final int FPS_SIZE = 2; // FPS is collected every FPS_SIZE beats
    private final Object collectLock = new Object();

    private int mBeatTime = 250;
    /**
     * Runs 0, then cycles 2 through 10. FPS is sampled on even counts, and CPU and memory at 0 and
     * 10, after which the count is reset to 1 and incremented to 2.
     */
    private int mCount = 0;

    private TraceDataReporter reporter;

    public TraceDebugMonitor(App app, TraceDataReporter reporter) {
        this.app = app;
        this.reporter = reporter;
        this.cpuCollector = new CpuCollector();
        AppContext appContext = app.getAppContext();
        // Without an AppContext, memoryCollector stays null and collectMemory reports nothing.
        if (appContext != null) {
            this.memoryCollector = new MemoryCollector(appContext.getContext());
        }
        this.fpsCollector = new FpsCollector();
        // Decided once per instance; when disabled, start does nothing.
        this.enabled = !RVProxy.get(TraceDebugProxy.class).disableDefaultNativePerfCollector(app.getAppId());
    }

    public boolean isRunning(){
        return status;
    }

    public void start() {
        if (this.enabled && !status) {
            thread = new HandlerThread("TraceDebugMonitor");
            thread.start();
            handler = new Handler(thread.getLooper());
            ExecutorUtils.runOnMain(new Runnable() {
                @Override
                public void run() {
                    fpsCollector.enable();
                }
            });
            handler.post(this);
            status = true;
        }
    }

    public void stop() {
        if (status) {
            ExecutorUtils.runOnMain(new Runnable() {
                @Override
                public void run() {
                    fpsCollector.disable();
                }
            });
            status = false;
            thread.quit();
            handler.removeCallbacks(this);
        }
    }

    @Override
    public void run() {

        // Nothing in this class notifies collectLock, so each pass normally waits out the full
        // beat, about 250 ms.
        synchronized (collectLock) {
            try{
                collectLock.wait(mBeatTime);
            } catch (InterruptedException e) {

            }
        }
        if (mCount % FPS_SIZE == 0) {
            collectFps();
        }
        if (mCount % OTHER_SIZE == 0) {
            collectCpu();
            collectMemory();
            mCount = 1;
        }
        mCount++;
        // Testing the thread stops a pass that is still finishing on an earlier, quit thread from
        // posting onto a newer handler after a restart.
        if (status && Thread.currentThread() == thread) {
            handler.post(this);
        }

    }

    private void collectFps() {
        if (fpsCollector != null) {
            int liteProcessFps = fpsCollector.getLiteProcessFps();
            Page page = app.getActivePage();
            reporter.sendFPS("",String.valueOf(liteProcessFps), page == null ? "" : page.getPageURI());
        }
    }

    private void collectMemory() {
        if (memoryCollector != null) {
            String liteMemory = memoryCollector.getLiteProcessMemory();
            Page page = app.getActivePage();
            reporter.sendMem("",liteMemory, page == null ? "" : page.getPageURI());
        }
    }

    private void collectCpu() {
        if (cpuCollector != null) {
            String cpu = cpuCollector.getCpuUsage();
            // A null CPU reading skips the report for this beat only.
            if (cpu == null) {
                return;
            }
            Page page = app.getActivePage();
            reporter.sendCpu("",cpu, page == null ? "" : page.getPageURI());
        }
    }

}
