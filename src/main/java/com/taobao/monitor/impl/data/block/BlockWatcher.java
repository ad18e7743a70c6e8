/*
 * Detects main-thread stalls through Choreographer frame callbacks and logs any gap over 300 ms
 * between frames, together with the main thread's stack and the number of GC notifications
 * received during that gap. start() resets the frame clock, posts the singleton for the next frame
 * and, when an ApplicationGCDispatcher is registered, subscribes it so gc() can count into
 * gcCount. doFrame re-posts itself only while the static needBlockWatcher flag is true; otherwise
 * it calls stop(), which removes both subscriptions. dumpMsg reads the stack at once and posts the
 * record assembly and logging to Global's handler.
 */
package com.taobao.monitor.impl.data.block;

import android.os.Looper;
import android.view.Choreographer;

import androidx.annotation.RequiresApi;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.application.common.ApmManager;
import com.taobao.application.common.IAppPreferences;
import com.taobao.application.common.impl.ApmImpl;
import com.taobao.monitor.impl.common.Global;
import com.taobao.monitor.impl.data.deviceruntimeinfo.DeviceRuntimeInfo;
import com.taobao.monitor.impl.trace.ApplicationGCDispatcher;
import com.taobao.monitor.impl.trace.BlockDispatcher;
import com.taobao.monitor.impl.trace.DispatcherManager;
import com.taobao.monitor.impl.trace.IDispatcher;
import com.taobao.monitor.impl.util.ActivityUtils;
import com.taobao.monitor.impl.util.TimeUtils;
import com.taobao.monitor.logger.DataLoggerUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * App运行时卡顿信息采集：frame Block 及期间 GC 次数
 */
@RequiresApi(api = 16)
public class BlockWatcher implements Choreographer.FrameCallback, ApplicationGCDispatcher.ApplicationGCListener {

    /**
     * When this holds an IpChange instance, each method passes its arguments to ipc$dispatch under
     * a method-signature key and skips its own body.
     */
    public static transient volatile IpChange $ipChange;

    /**
     * Holder-class singleton: INSTANCE is created when Holder is first accessed, and start() and
     * stop() both act on it.
     */
    public static class Holder {
        public static final BlockWatcher INSTANCE = new BlockWatcher();
        public static transient volatile IpChange $ipChange;

        private Holder() {
        }
    }

    private static final String TAG = "BlockWatcher";
    /**
     * Compared against Choreographer frame times, which are in nanoseconds, so 300,000,000 ns is
     * 300 ms.
     */
    private static final int BLOCK_THRESHOLD = 300000000; // 300ms block

    private static final String APP_MONITOR_MODULE = "APM";
    private static final String APP_MONITOR_MONITOR_POINT = "Apm_Block_Watcher";

    private BlockDispatcher blockDispatcher;
    private ApplicationGCDispatcher gcDispatcher;
    /**
     * Set again by start(), so the first gap is measured from the start() call and not from
     * construction.
     */
    private long lastFrameTime = System.nanoTime();
    private int gcCount = 0;
    //开关，关闭后停止帧回调
    public static boolean needBlockWatcher = false;

    private BlockWatcher() {
    }

    public static void start() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("start.()V", new Object[0]);
            return;
        }
        Holder.INSTANCE.lastFrameTime = System.nanoTime();
        // getInstance() returns the calling thread's Choreographer and needs a Looper on that
        // thread, so the callback runs on whichever thread calls start().
        Choreographer.getInstance().postFrameCallback(Holder.INSTANCE);
        IDispatcher dispatcher = DispatcherManager.getDispatcher("APPLICATION_GC_DISPATCHER");
        // If the lookup yields anything other than an ApplicationGCDispatcher, gcDispatcher stays
        // null and gcCount stays 0.
        if (dispatcher instanceof ApplicationGCDispatcher) {
            Holder.INSTANCE.gcDispatcher = (ApplicationGCDispatcher)dispatcher;
            Holder.INSTANCE.gcDispatcher.addListener(Holder.INSTANCE);
        }
    }

    public static void stop() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("stop.()V", new Object[0]);
            return;
        }
        Choreographer.getInstance().removeFrameCallback(Holder.INSTANCE);
        // Clearing the static flag means a later start() delivers one frame and then stops, unless
        // needBlockWatcher is set to true again.
        Holder.INSTANCE.needBlockWatcher = false;
        if (!DispatcherManager.isEmpty(Holder.INSTANCE.gcDispatcher)) {
            Holder.INSTANCE.gcDispatcher.removeListener(Holder.INSTANCE);
        }
    }

    @Override
    public void doFrame(long frameTimeNanos) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("doFrame.(J)V", new Object[]{this, new Long(frameTimeNanos)});
            return;
        }
        // Frame callbacks fire once per post, so watching continues only if this method re-posts
        // on every frame.
        if (needBlockWatcher) {
            Choreographer.getInstance().postFrameCallback(this);
        } else {
            stop();
        }
        // Example: lastFrameTime 1,000,000,000 and frameTimeNanos 1,450,000,000 give 450,000,000,
        // which is above the threshold, so dumpMsg receives 450 ms expressed in nanoseconds.
        long blockTime = frameTimeNanos - this.lastFrameTime;
        if (blockTime > BLOCK_THRESHOLD) {
            dumpMsg(frameTimeNanos - this.lastFrameTime);
        }
        // Both values are reset on every frame, whether or not a block was found, so each check
        // covers only the gap since the previous frame.
        lastFrameTime = frameTimeNanos;
        gcCount = 0;
    }

    private void dumpMsg(final long blockTime) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("dumpMsg.(J)V", new Object[]{this, new Long(blockTime)});
            return;
        }
        long time = TimeUtils.currentTimeMillis();
        StringBuilder sb = new StringBuilder();
        // The stack is read here, within the frame callback, and not inside the posted task.
        StackTraceElement[] stackTrace = Looper.getMainLooper().getThread().getStackTrace();
        for (StackTraceElement s : stackTrace) {
            sb.append(s.toString());
            sb.append("\n");
        }
        // Copied because doFrame sets gcCount to 0 as soon as dumpMsg returns, before the posted
        // Runnable runs.
        final int gcCountSnapshot = gcCount;
        Global.instance().handler().post(new Runnable() {

            public static transient volatile IpChange $ipChange;

            @Override
            public void run() {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("run.()V", new Object[]{this});
                    return;
                }
                IAppPreferences appPreferences = ApmManager.getAppPreferences();
                Map<String, Object> args = new HashMap<>();
                args.put("blockTime", blockTime);
                args.put("mainThreadStackTrace", sb.toString());
                args.put("topActivity",
                        ActivityUtils.getPageName(ApmImpl.instance().getTopActivity()));
                // Falls back to -1 when no device level preference is stored.
                args.put("deviceLevel", appPreferences.getInt("deviceLevel", -1));
                args.put("gcCount", gcCountSnapshot);
                args.put("activeThread", Thread.activeCount());
                args.put("runtimeInfo",
                        DeviceRuntimeInfo.getShapshot()
                                .setLifeCycle("Block").toString());
                DataLoggerUtils.log(TAG, new JSONObject(args));
            }
        });

        // The logged cost covers only the stack capture and the post, not the work done later in
        // the Runnable.
        long endTime = TimeUtils.currentTimeMillis();
        DataLoggerUtils.log(TAG, "dumpCost: " + (endTime - time) + "ms");
    }

    @Override
    public void gc() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("gc.()V", new Object[]{this});
        } else {
            gcCount++;
        }
    }

}
