/*
 * Loads festival configuration, a map from keys to inner maps of timed value arrays, from a local
 * cache file, an Orange config group or a network request, and keeps one shared copy in a
 * singleton. Whenever data is applied it sends a config-change broadcast and rebuilds a start/end
 * schedule; Orange and network data also has its images preloaded and is written back to the cache
 * file. The schedule groups config keys by their gmt_start and gmt_end instants into two sorted
 * lists. updateTimer takes the nearest instant and broadcasts it, and a receiver for the festival
 * change action calls updateTimer again on each time broadcast until both lists are empty.
 * Schedule state is guarded by the instance lock, while festivalConfigs and version are plain
 * fields written from background tasks and listener callbacks.
 */
package com.taobao.android.festival.festival;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import androidx.appcompat.taobao.util.Globals;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.taobao.android.festival.FestivalSwitch;
import com.taobao.android.festival.broadcast.BroadcastSendHelper;
import com.taobao.android.festival.business.FestivalBusiness;
import com.taobao.android.festival.business.data.FestivalResponse;
import com.taobao.android.festival.business.data.FestivalResponseData;
import com.taobao.android.festival.business.data.FestivalValueData;
import com.taobao.android.festival.core.SkinCache;
import com.taobao.orange.OrangeConfig;
import com.taobao.orange.OrangeConfigListener;
import com.taobao.phenix.intf.Phenix;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import mtopsdk.mtop.global.SDKUtils;

public class FestivalConfigLoader {

    /**
     * Static, so shared by every caller; set when Orange or network data is applied and read by
     * isTimeout to throttle refreshData.
     */
    public static long lastUpdateTime = 0L;

    private static final String FESTIVAL_FILE = "festival_config";

    private static final String FESTIVAL_DATA_GROUP_NAME = "festival_data";

    private static final String TAG = "festival.Loader";
    private static final String KEY_GMT_START = "gmt_start";
    private static final String KEY_GMT_END = "gmt_end";
    /**
     * Outer key to inner map to array of values, each carrying content and gmt_start/gmt_end; null
     * or empty means nothing is loaded.
     */
    public Map<String, Map<String, FestivalValueData[]>> festivalConfigs;
    public String version;
    /**
     * Sorted ascending copies of the key sets of mStartMaps and mEndMaps, consumed from the head
     * by updateTimer; they stay null until registerNotifyTimer first gets past its empty-config
     * check.
     */
    public List<Long> mStartTimes; // 节日开始 时间对应
    public List<Long> mEndTimes;// 结束时间对应
    /**
     * Maps each future gmt_start instant to the outer config keys that start at it, so one
     * broadcast can carry every key due at the same moment.
     */
    private Map<Long, Set<String>> mStartMaps = new ConcurrentHashMap<>();
    private Map<Long, Set<String>> mEndMaps = new ConcurrentHashMap<>();
    /**
     * The receiver currently driving the schedule; its callback compares itself with this field so
     * a replaced receiver does nothing.
     */
    private BroadcastReceiver mTimerReceiver;

    public static FestivalConfigLoader getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * Only Holder calls this, so the Orange listener is registered exactly once, when the
     * singleton is first built.
     */
    private FestivalConfigLoader() {
        monitorOrangeConfig();
    }

    public void init() {
        if (festivalConfigs == null || festivalConfigs.isEmpty() || TextUtils.isEmpty(version)) {
            new AsyncTask<Void, Void, Void>() {
                @Override
                public Void doInBackground(Void... voids) {
                    // Checked again on the background thread because refreshData or
                    // previewFestival may have filled the fields after the task was queued.
                    if (festivalConfigs == null || festivalConfigs.isEmpty() || TextUtils.isEmpty(version)) {
                        try {
                            byte[] data = SkinCache.readFile(FESTIVAL_FILE);
                            if (data != null && data.length > 0) {
                                FestivalResponseData responseData = JSONObject.parseObject(data, FestivalResponseData.class);
                                if (responseData != null) {
                                    festivalConfigs = responseData.data;
                                    version = responseData.version;
                                }
                                // Runs even when parsing yielded null, so listeners are told about
                                // a change whenever a non-empty cache file was read.
                                notifyConfigChange();
                                registerNotifyTimer();
                            }
                        } catch (Exception e) {
                            Log.e(TAG, "load local config error!!!!!!!!!!!!!!");
                        }
                    }
                    return null;
                }
            }.execute();
        }
    }

    public void previewFestival() {
        new AsyncTask<Void, Void, Void>() {
            @Override
            public Void doInBackground(Void... voids) {
                FestivalResponse festivalResponse = FestivalBusiness.startRequest(Globals.getApplication(), "0");
                if (festivalResponse != null && festivalResponse.getData() != null) {
                    String modified = festivalResponse.getData().modified;
                    // Only a response flagged modified "y" replaces the data; anything else leaves
                    // config, version and lastUpdateTime as they were.
                    if (!TextUtils.isEmpty(modified) && modified.equals("y")) {
                        FestivalResponseData responseData = festivalResponse.getData();
                        festivalConfigs = responseData.data;
                        version = responseData.version;
                        lastUpdateTime = SDKUtils.getCorrectionTime();
                        // 预加载图片
                        if (festivalConfigs != null && !festivalConfigs.isEmpty()) {
                            preloadImage();
                        }
                        try {
                            notifyConfigChange();
                            registerNotifyTimer();
                            // Inside the same try as the broadcast and timer setup, so if either
                            // throws the cache file is not updated.
                            SkinCache.updateFile(FESTIVAL_FILE, JSONObject.toJSONBytes(responseData));
                        } catch (Exception e) {
                            Log.e(TAG, "parse config response error !!!!!!!");
                        }
                    }
                }
                return null;
            }
        }.execute();
    }

    private boolean isTimeout() {
        long interval = FestivalSwitch.getRequestFestivalInterval();
        // A non-positive interval disables throttling; e.g. interval 600 with lastUpdateTime 1000
        // counts as timed out only once the corrected time passes 1600.
        return interval <= 0 || lastUpdateTime + interval < SDKUtils.getCorrectionTime();
    }

    public void refreshData(boolean isUseTimeout) {
        if (!isUseTimeout || isTimeout()) {
            String version = getFestivalDataVersion();
            String config = getFestivalData();

            // An unchanged version does nothing, not even resetting lastUpdateTime, so after a
            // timeout each call re-reads Orange until the version moves.
            if (!TextUtils.equals(version, this.version)) {
                lastUpdateTime = SDKUtils.getCorrectionTime();

                // An empty content string, which getFestivalData also returns on error, clears the
                // config rather than keeping the old one.
                if (TextUtils.isEmpty(config)) {
                    festivalConfigs = null;
                } else {
                    festivalConfigs = JSON.parseObject(config, new TypeReference<Map<String, Map<String, FestivalValueData[]>>>() {
                    });
                }
                this.version = version;
                // 预加载图片
                if (festivalConfigs != null && !festivalConfigs.isEmpty()) {
                    preloadImage();
                }
                try {
                    notifyConfigChange();
                    registerNotifyTimer();
                } catch (Exception e) {
                    Log.e(TAG, "parse config response error !!!!!!!");
                }
                // The snapshot is built on the calling thread so the background write uses the
                // config and version of this call.
                final FestivalResponseData cacheData = new FestivalResponseData();
                cacheData.data = festivalConfigs;
                cacheData.version = version;
                new AsyncTask<Void, Void, Void>() {
                    @Override
                    public Void doInBackground(Void... voids) {
                        try {
                            SkinCache.updateFile(FESTIVAL_FILE, JSONObject.toJSONBytes(cacheData));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return null;
                    }
                }.execute();

            }
        }
    }

    public Map<String, Map<String, FestivalValueData[]>> getConfig() {
        return festivalConfigs;
    }

    /**
     * Clears the shared map in place without touching version; init will then reload from the
     * cache file, but refreshData skips Orange data carrying the same version.
     */
    public synchronized void destroy() {
        if (festivalConfigs == null || festivalConfigs.isEmpty()) {
            return;
        }

        festivalConfigs.clear();
    }

    public void preloadImage() {
        try {
            List<String> images = getImageList();
            if (images == null || images.isEmpty()) {
                return;
            }
            // All image URLs go to Phenix in one preload request; Throwable is caught so an image
            // failure never reaches the refresh paths.
            Phenix.instance().preload("common", images).fetch();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private List<String> getImageList() {
        List<String> images = new ArrayList<>();
        if (festivalConfigs == null || festivalConfigs.isEmpty()) {
            return images;
        }

        Collection<Map<String, FestivalValueData[]>> maps = festivalConfigs.values();
        for (Map<String, FestivalValueData[]> map : maps) {
            if (map == null || map.isEmpty()) {
                continue;
            }

            Collection<FestivalValueData[]> valueDatas = map.values();
            for (FestivalValueData[] values : valueDatas) {
                if (values == null || values.length == 0) {
                    continue;
                }
                for (FestivalValueData value : values) {
                    // Duplicates are kept; an identical URL in several values is listed once per
                    // value.
                    if (value != null && !TextUtils.isEmpty(value.content) && isImageConfig(value.content)) {
                        images.add(value.content);
                    }
                }
            }
        }

        return images;
    }

    private boolean isImageConfig(String value) {
        if (TextUtils.isEmpty(value)) {
            return false;
        }

        // Suffix match is case-sensitive, so ".PNG" or ".jpeg" content is not preloaded.
        return value.endsWith(".png") || value.endsWith(".gif") || value.endsWith(".jpg");

    }

    public void notifyConfigChange() {
        BroadcastSendHelper.sendUpdateBroadcast(Globals.getApplication(), "festival-config-change");
    }

    /**
     * Drops every start instant already reached, then every past end instant except the last one.
     * Example at now 200 with starts [100, 500] and ends [300, 900]: start becomes 500 and end
     * 300. Because 500 is not before 300, end 300 is removed and broadcast with delay 100 and its
     * key set. At now 300 the next call sees start 500 before end 900 and broadcasts the start
     * with delay 200.
     */
    public synchronized void updateTimer() {

        long start;
        long end;

        while (true) {
            if (mStartTimes.isEmpty()) {
                start = 0L;
                break;
            } else {
                start = mStartTimes.get(0);
                long time = start - SDKUtils.getCorrectionTimeMillis();
                if (time > 0) {
                    Log.i(TAG, "time to start mill seconds: " + time);
                    break;
                }
                mStartTimes.remove(0);
            }
        }

        while (true) {
            if (mEndTimes.isEmpty()) {
                end = 0L;
                break;
            } else {
                end = mEndTimes.get(0);
                long time = end - SDKUtils.getCorrectionTimeMillis();
                // The last end instant is kept even if already passed, so its broadcast can carry
                // a zero or negative delay.
                if (time > 0 || mEndTimes.size() == 1) {
                    Log.i(TAG, "time to end mill seconds: " + time);
                    break;
                }
                mEndTimes.remove(0);
            }
        }

        // A start wins only when it comes strictly before the next end; a start with no pending
        // end (end 0) is never broadcast here.
        if (start > 0 && start < end) {
            mStartTimes.remove(0);
            BroadcastSendHelper.sendUpdateBroadcast(Globals.getApplication(), "festival-time-start", start - SDKUtils.getCorrectionTimeMillis()
                    , KEY_GMT_START.hashCode(), mStartMaps.get(start));
        } else if (end > 0) {
            mEndTimes.remove(0);
            BroadcastSendHelper.sendUpdateBroadcast(Globals.getApplication(), "festival-time-end", end - SDKUtils.getCorrectionTimeMillis()
                    , KEY_GMT_END.hashCode(), mEndMaps.get(end));
        }
    }

    /**
     * Rebuilds both maps from scratch on each call, keeping only instants still ahead of the
     * corrected clock; -1 marks an unset bound.
     */
    public synchronized void registerNotifyTimer() {
        if (festivalConfigs == null || festivalConfigs.isEmpty()) {
            return;
        }
        mStartMaps.clear();
        mEndMaps.clear();

        Set<String> keys = festivalConfigs.keySet();
        for (String key : keys) {
            Map<String, FestivalValueData[]> festivals = festivalConfigs.get(key);
            if (festivals == null || festivals.isEmpty()) {
                continue;
            }

            Collection<FestivalValueData[]> valueData = festivals.values();
            for (FestivalValueData[] valueDatas : valueData) {
                if (valueDatas == null || valueDatas.length == 0) {
                    continue;
                }
                for (FestivalValueData item : valueDatas) {
                    // Any item whose end precedes its start aborts the whole rebuild: the maps
                    // stay cleared while the previous lists and receiver are left as they were.
                    if (item.gmt_end != -1 && item.gmt_end < item.gmt_start) {

                        return;
                    }
                    // The clock is read per item, so each delay is measured against the moment
                    // that item is examined.
                    long current = SDKUtils.getCorrectionTimeMillis();
                    long delayStart = item.gmt_start - current;
                    if (item.gmt_start != -1 && (delayStart > 0)) {
                        Set<String> cacheStart = mStartMaps.get(item.gmt_start);
                        if (cacheStart == null) {
                            cacheStart = new HashSet<>();
                            mStartMaps.put(item.gmt_start, cacheStart);
                        }
                        cacheStart.add(key);

                    }

                    long delayEnd = item.gmt_end - current;
                    if (item.gmt_end != -1 && (delayEnd > 0)) {
                        Set<String> cacheStart = mEndMaps.get(item.gmt_end);
                        if (cacheStart == null) {
                            cacheStart = new HashSet<>();
                            mEndMaps.put(item.gmt_end, cacheStart);
                        }
                        cacheStart.add(key);
                    }
                }
            }
        }

        mStartTimes = new ArrayList<>(mStartMaps.keySet());
        mEndTimes = new ArrayList<>(mEndMaps.keySet());
        Collections.sort(mStartTimes);
        Collections.sort(mEndTimes);
        // The old receiver is removed before the emptiness check, so a config with no future
        // instants also stops the previous schedule.
        if (mTimerReceiver != null) {
            Globals.getApplication().unregisterReceiver(mTimerReceiver);
            mTimerReceiver = null;
        }
        if (mStartTimes.isEmpty() && mEndTimes.isEmpty()) {
            return;
        }
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The same action carries config-change broadcasts too; only the two time reasons
                // advance the schedule.
                String reason = intent.getStringExtra("extra-festival-change-reason");
                if (TextUtils.equals(reason, "festival-time-start") || TextUtils.equals(reason, "festival-time-end")) {
                    synchronized (FestivalConfigLoader.this) {
                        // Checked under the lock so a receiver replaced by a newer
                        // registerNotifyTimer call cannot consume entries from the new lists.
                        if (mTimerReceiver != this) {
                            return;
                        }
                        updateTimer();
                        if (mStartTimes.isEmpty() && mEndTimes.isEmpty()) {
                            context.unregisterReceiver(this);
                            mTimerReceiver = null;
                        }
                    }
                }
            }
        };

        // Each call replaces the previous receiver, so only one drives the timer.
        mTimerReceiver = receiver;
        Globals.getApplication().registerReceiver(receiver, new IntentFilter("com.taobao.android.action.FESTIVAL_CHANGE"));

        // The first updateTimer call sends the first time broadcast; later ones are triggered from
        // the receiver.
        updateTimer();
    }


    private void monitorOrangeConfig() {
        OrangeConfig.getInstance().registerListener(new String[]{FESTIVAL_DATA_GROUP_NAME}, new OrangeConfigListener() {
            @Override
            public void onConfigUpdate(String groupName) {
                // 如果是节日数据变化了，刷新本地保存的节日状态
                if (TextUtils.equals(groupName, FESTIVAL_DATA_GROUP_NAME)) {
                    // Passing false skips the isTimeout throttle, so a pushed Orange update is
                    // applied as soon as its version differs.
                    getInstance().refreshData(false/*如果是订阅到更新，则直接进行更新*/);
                }
            }
        });
    }

    private String getFestivalData() {
        try {
            // Read as a raw JSON string that refreshData parses; any exception is swallowed and
            // yields an empty string.
            return OrangeConfig.getInstance().getConfig(FESTIVAL_DATA_GROUP_NAME, "content", "");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    private String getFestivalDataVersion() {
        try {
            return OrangeConfig.getInstance().getConfig(FESTIVAL_DATA_GROUP_NAME, "version", "");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static class Holder {
        /**
         * Created on the first getInstance call, when the JVM initialises Holder; class
         * initialisation makes this single creation thread-safe.
         */
        public static final FestivalConfigLoader INSTANCE = new FestivalConfigLoader();

        private Holder() {}
    }
}
