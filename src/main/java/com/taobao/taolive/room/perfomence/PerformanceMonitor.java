/*
 * Samples frame rate, CPU and memory while one live-room feature is open, then reports start,
 * average, max and min values as one tracking event. start arms a Choreographer callback that
 * counts frames on the UI thread and a Timer task that, each period, turns that count into fps,
 * reads CPU and memory, and records a sample via doMap. cancel stops both, builds the report in
 * doUT and clears the samples. For three known keys the task calls cancel itself after a fixed
 * sample count.
 */
package com.taobao.taolive.room.perfomence;

import android.os.Build;
import android.view.Choreographer;

import com.gardelix.adapter.GardeLixAdapters;
import com.gardelix.adapter.device.CPUInfo;
import com.gardelix.adapter.device.MemoryInfo;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.taolive.room.service.TBLiveGlobals;
import com.taobao.taolive.room.utils.TaoLiveConfig;
import com.taobao.taolive.room.utils.TrackUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 性能监控器
 */
public class PerformanceMonitor {
    /**
     * When this static hook is set, each method forwards its call and arguments to it and skips
     * its own body.
     */
    public static transient volatile IpChange $ipChange;
    public static final String KEY_GOOD_LIST = "kOpenCommodityList";
    public static final String KEY_PAGE_INIT = "kPageInit";
    public static final String KEY_INTERACTIVE = "kOpenInteractiveView";
    /**
     * Serves as both the switch and the sampling period in seconds. Zero or less disables start
     * and cancel, and e.g. 2 gives a 2000 ms period.
     */
    public final int enablePerformanceLiveRoomMonitor = TaoLiveConfig.enablePerformanceLiveRoomMonitor();
    /**
     * The first sample comes 1000 ms after start, so its frame count covers about one second.
     */
    private static final int DELAY = 1000;
    /**
     * Sample limits after which the timer task cancels itself for the goods-list, interactive and
     * page-init keys.
     */
    private static final int MAX_GOODLIST_COUNT = 30;
    private static final int MAX_INTERACTIVE_COUNT = 10;
    private static final int MAX_PAGE_INIT = 5;
    private final int PERIOD = enablePerformanceLiveRoomMonitor * 1000;
    /**
     * Frames counted since the last sample; each sample resets it to zero.
     */
    public int mFrame = 0;
    public int mCount = 0;
    /**
     * Volatile because it is cleared by cancel, which the timer thread may run, while the
     * UI-thread frame callback reads it.
     */
    public volatile boolean mIsStart = false;
    public String mMonitorTrackInfo;
    public String mFeedId = "";
    public String mKey;
    private Timer mTimer;
    private TimerTask mTimerTask;
    private Map<String, String> mParams = new HashMap<String, String>();
    private List<Info> mInfos = new ArrayList<Info>();
    private String mUrl;
    private String mMaterialName;
    /**
     * Counts one frame and re-posts itself for the next frame while monitoring runs; once mIsStart
     * is false it stops re-posting and the chain ends.
     */
    private Choreographer.FrameCallback mFrameCallback = new Choreographer.FrameCallback() {

        public static transient volatile IpChange $ipChange;

        @Override
        public void doFrame(long frameTimeNanos) {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("doFrame.(J)V", new Object[]{this, new Long(frameTimeNanos)});
                return;
            }

            if (PerformanceMonitor.this.mIsStart && Build.VERSION.SDK_INT >= 16) {
                PerformanceMonitor.this.mFrame++;
                Choreographer.getInstance().postFrameCallback(this);
            }

        }
    };

    /**
     * Running max and min per field. Each field moves on its own, so one record may mix values
     * from different samples.
     */
    private Info maxInfo = new Info();
    private Info minInfo = new Info();


    public void start(String key, String url) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("start.(Ljava/lang/String;Ljava/lang/String;)V", new Object[]{this, key, url});
            return;
        }
        start(key, url, "");
    }

    public void start(String key, String url, String materialName) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("start.(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)V", new Object[]{this, key, url, materialName});
            return;
        }

        // Without device info there is nothing to sample, so monitoring never starts.
        if (GardeLixAdapters.getDeviceInfo() == null) {
            return;
        }


        if (Build.VERSION.SDK_INT >= 16) {

            if (enablePerformanceLiveRoomMonitor <= 0) {
                return;
            }

            mKey = key;

            mUrl = url;

            mMaterialName = materialName;


            // reset runs even when monitoring is already on. A second start then only clears
            // counters and swaps key, url and material, without scheduling again.
            reset();

            if (!mIsStart) {
                mIsStart = true;
                Choreographer.getInstance().postFrameCallback(mFrameCallback);
                if (mTimer == null) {
                    mTimer = new Timer();
                }
                if (mTimerTask == null) {
                    mTimerTask = new TimerTask() {

                        public static transient volatile IpChange $ipChange;

                        @Override
                        public void run() {
                            IpChange ipChange = $ipChange;
                            if (ipChange instanceof IpChange) {
                                ipChange.ipc$dispatch("run.()V", new Object[]{this});
                                return;
                            }
                            // Locks the monitor so sampling cannot interleave with cancel or
                            // reset.
                            synchronized (PerformanceMonitor.this) {
                            // A task cancelled while waiting for the lock takes no sample.
                            if (PerformanceMonitor.this.mTimerTask != this) {
                                return;
                            }


                            PerformanceMonitor.this.mCount++;
                            int fps = 0;

                            // The first window spans the 1000 ms delay, so its raw count is
                            // already fps. Later windows span the full period, e.g. 120 frames
                            // over a 2 s period give 60.
                            if (PerformanceMonitor.this.mCount == 1) {
                                fps = PerformanceMonitor.this.mFrame;
                            } else {
                                fps = PerformanceMonitor.this.mFrame / PerformanceMonitor.this.enablePerformanceLiveRoomMonitor;
                            }

                            PerformanceMonitor.this.mFrame = 0;
                            long currentTimestamp = System.currentTimeMillis();
                            // Feed id and monitor track info are fixed at the first sample, e.g.
                            // live id 42 at time 5000 gives 42_5000.
                            if (PerformanceMonitor.this.mCount == 1 && TBLiveGlobals.getVideoInfo() != null) {
                                mFeedId = TBLiveGlobals.getVideoInfo().liveId;
                                mMonitorTrackInfo = mFeedId + "_" + String.valueOf(currentTimestamp);

                            }

                            CPUInfo cpuInfo = GardeLixAdapters.getDeviceInfo().getCpuInfo();
                            MemoryInfo memoryInfo = GardeLixAdapters.getDeviceInfo().getMemoryInfo();
                            doMap(fps, cpuInfo, memoryInfo, currentTimestamp);


                            // Stops after 10 samples for interactive, 30 for goods list and 5 for
                            // page init; other keys run until cancel is called from outside.
                            if (PerformanceMonitor.this.mCount >= MAX_INTERACTIVE_COUNT
                                && mKey.equals(KEY_INTERACTIVE)) {
                                PerformanceMonitor.this.cancel();
                            }

                            if (PerformanceMonitor.this.mCount >= MAX_GOODLIST_COUNT
                                && mKey.equals(KEY_GOOD_LIST)) {
                                PerformanceMonitor.this.cancel();
                            }

                            if (PerformanceMonitor.this.mCount >= MAX_PAGE_INIT
                                && mKey.equals(KEY_PAGE_INIT)) {
                                PerformanceMonitor.this.cancel();
                            }
                            }
                        }
                    };

                }
                if (mTimer != null) {
                    mTimer.schedule(mTimerTask, DELAY, PERIOD);
                }
            }
        }
    }

    private synchronized void reset() {

        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("reset.()V", new Object[]{this});
            return;
        }

        mFrame = 0;
        mCount = 0;
        mInfos.clear();
    }

    /**
     * Shares the lock with reset and the timer task; the task calls it while holding that lock,
     * which works because the lock is re-entrant.
     */
    public synchronized void cancel() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("cancel.()V", new Object[]{this});
            return;
        }

        // A disabled or stopped monitor sends nothing, so a second cancel does nothing.
        if (enablePerformanceLiveRoomMonitor <= 0 || !mIsStart) {
            return;
        }

        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }

        // Clearing mTimerTask makes any run already waiting on the lock return without sampling.
        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }

        doUT();

        // The flag is cleared last; once it is false, the frame callback stops re-posting.
        mIsStart = false;
    }

    private void doUT() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("doUT.()V", new Object[]{this});
            return;
        }
        // A fresh map for each report keeps values from an earlier run out of this one.
        mParams = new HashMap<String, String>();
        if (mKey.equals(KEY_INTERACTIVE)) {
            mParams.put("materialName", mMaterialName);
        }

        mParams.put("url", mUrl);
        mParams.put("monitorTrackInfo", mMonitorTrackInfo);
        mParams.put("feedId", mFeedId);
        mParams.put("deviceLevel", String.valueOf(TBLiveGlobals.getDeviceLevel()));
        mParams.put("trackInfo", TBLiveGlobals.getUtTrackInfo());

        // With no samples only the context fields are sent; otherwise the first sample goes out as
        // start, followed by avg, max and min.
        if (mInfos.size() > 0) {
            setProperty(mInfos.get(0), "start");
            average();
            setProperty(maxInfo, "max");
            setProperty(minInfo, "min");
        }


        // The key passed to start doubles as the event name.
        TrackUtils.trackBtnWithExtras(mKey, mParams);

        mInfos.clear();
    }

    private void setProperty(Info info, String prefix) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setProperty.(Lcom/taobao/taolive/room/perfomence/PerformanceMonitor$Info;Ljava/lang/String;)V", new Object[]{this, info, prefix});
            return;
        }
        if (info == null) {
            return;
        }

        // Each metric goes under its name plus the prefix, e.g. fps_max or totalPSSMemory_avg.
        mParams.put("fps_" + prefix, String.valueOf(info.fps));
        mParams.put("cpuUsageOfApp_" + prefix, String.valueOf(info.cpuUsageOfApp));
        mParams.put("cpuUsageOfDevcie_" + prefix, String.valueOf(info.cpuUsageOfDevcie));
        mParams.put("dalvikPSSMemory_" + prefix, String.valueOf(info.dalvikPSSMemory));
        mParams.put("nativePSSMemory_" + prefix, String.valueOf(info.nativePSSMemory));
        mParams.put("totalPSSMemory_" + prefix, String.valueOf(info.totalPSSMemory));
        mParams.put("timestamp_" + prefix, String.valueOf(info.timestamp));
    }

    private void average() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("average.()V", new Object[]{this});
            return;
        }
        // Sums every field across all samples, then divides each sum by the sample count.
        int len = mInfos.size();
        if (len == 0) {
            return;
        }
        Info tempInfo = new Info();

        for (int i = 0; i < len; i++) {
            tempInfo.fps += mInfos.get(i).fps;
            tempInfo.timestamp += mInfos.get(i).timestamp;
            tempInfo.totalPSSMemory += mInfos.get(i).totalPSSMemory;
            tempInfo.nativePSSMemory += mInfos.get(i).nativePSSMemory;
            tempInfo.dalvikPSSMemory += mInfos.get(i).dalvikPSSMemory;
            tempInfo.cpuUsageOfDevcie += mInfos.get(i).cpuUsageOfDevcie;
            tempInfo.cpuUsageOfApp += mInfos.get(i).cpuUsageOfApp;
        }

        // Integer fps rounds down, e.g. 59 and 60 average to 59. CPU floats keep their fractions,
        // while memory and timestamp longs truncate.
        tempInfo.fps = tempInfo.fps / len;
        tempInfo.cpuUsageOfApp = tempInfo.cpuUsageOfApp / len;
        tempInfo.cpuUsageOfDevcie = tempInfo.cpuUsageOfDevcie / len;
        tempInfo.dalvikPSSMemory = tempInfo.dalvikPSSMemory / len;
        tempInfo.nativePSSMemory = tempInfo.nativePSSMemory / len;
        tempInfo.totalPSSMemory = tempInfo.totalPSSMemory / len;
        tempInfo.timestamp = tempInfo.timestamp / len;

        setProperty(tempInfo, "avg");

    }

    public void doMap(int fps, CPUInfo cpuInfo, MemoryInfo memoryInfo, long timestamp) {

        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("doMap.(ILcom/gardelix/adapter/device/CPUInfo;Lcom/gardelix/adapter/device/MemoryInfo;J)V", new Object[]{this, new Integer(fps), cpuInfo, memoryInfo, new Long(timestamp)});
            return;
        }

        // Builds one sample from the fps count and the adapter's CPU and memory readings.
        Info info = new Info();
        info.fps = fps;
        info.cpuUsageOfApp = cpuInfo.cpuUsageOfApp;
        info.cpuUsageOfDevcie = cpuInfo.cpuUsageOfDevcie;
        info.dalvikPSSMemory = memoryInfo.dalvikPSSMemory;
        info.nativePSSMemory = memoryInfo.nativePSSMemory;
        info.totalPSSMemory = memoryInfo.totalPSSMemory;
        info.timestamp = timestamp;


        // The first sample seeds max and min, so comparisons start from real values rather than
        // zeros or leftovers from an earlier run.
        if (mCount == 1) {
            minInfo.copy(info);
            maxInfo.copy(info);
        }


        if (info.timestamp > maxInfo.timestamp) {
            maxInfo.timestamp = info.timestamp;
        }

        if (info.totalPSSMemory > maxInfo.totalPSSMemory) {
            maxInfo.totalPSSMemory = info.totalPSSMemory;
        }

        if (info.nativePSSMemory > maxInfo.nativePSSMemory) {
            maxInfo.nativePSSMemory = info.nativePSSMemory;
        }

        if (info.dalvikPSSMemory > maxInfo.dalvikPSSMemory) {
            maxInfo.dalvikPSSMemory = info.dalvikPSSMemory;
        }

        if (info.cpuUsageOfDevcie > maxInfo.cpuUsageOfDevcie) {
            maxInfo.cpuUsageOfDevcie = info.cpuUsageOfDevcie;
        }

        if (info.cpuUsageOfApp > maxInfo.cpuUsageOfApp) {
            maxInfo.cpuUsageOfApp = info.cpuUsageOfApp;
        }

        if (info.fps > maxInfo.fps) {
            maxInfo.fps = info.fps;
        }


        if (info.timestamp < minInfo.timestamp) {
            minInfo.timestamp = info.timestamp;
        }

        if (info.totalPSSMemory < minInfo.totalPSSMemory) {
            minInfo.totalPSSMemory = info.totalPSSMemory;
        }

        if (info.nativePSSMemory < minInfo.nativePSSMemory) {
            minInfo.nativePSSMemory = info.nativePSSMemory;
        }

        if (info.dalvikPSSMemory < minInfo.dalvikPSSMemory) {
            minInfo.dalvikPSSMemory = info.dalvikPSSMemory;
        }

        if (info.cpuUsageOfDevcie < minInfo.cpuUsageOfDevcie) {
            minInfo.cpuUsageOfDevcie = info.cpuUsageOfDevcie;
        }

        if (info.cpuUsageOfApp < minInfo.cpuUsageOfApp) {
            minInfo.cpuUsageOfApp = info.cpuUsageOfApp;
        }

        if (info.fps < minInfo.fps) {
            minInfo.fps = info.fps;
        }


        // Samples kept here feed the start and average values in doUT.
        mInfos.add(info);
    }

    /**
     * Holds one sample of fps, CPU usage, memory and time. As an inner class, each instance
     * belongs to a monitor instance.
     */
    public class Info {
        public static transient volatile IpChange $ipChange;
        public int fps;
        public float cpuUsageOfApp;
        public float cpuUsageOfDevcie;
        public long dalvikPSSMemory;
        public long nativePSSMemory;
        public long totalPSSMemory;
        public long timestamp;

        /**
         * Copies all seven fields so doMap can seed max and min without sharing the sample object.
         */
        public void copy(Info info) {

            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("copy.(Lcom/taobao/taolive/room/perfomence/PerformanceMonitor$Info;)V", new Object[]{this, info});
                return;
            }

            fps = info.fps;
            cpuUsageOfApp = info.cpuUsageOfApp;
            cpuUsageOfDevcie = info.cpuUsageOfDevcie;
            dalvikPSSMemory = info.dalvikPSSMemory;
            nativePSSMemory = info.nativePSSMemory;
            totalPSSMemory = info.totalPSSMemory;
            timestamp = info.timestamp;
        }

    }


}
