/*
 * Holds the current list of configuration items, a device blacklist and the raw config-set string,
 * and picks from them the items that apply to an incoming event. updateCacheConfigAsync starts an
 * AsyncTask that reads a comma-separated UUID list from mPopLayer's adapter, fetches and parses
 * each item's JSON in the background, then swaps all three fields on the main thread and calls
 * onCachedConfigChanged. findAndCheckConfigItemsAndStartTimer keeps items whose URI matches the
 * event, that pass the subclass's isValidConfigItem and whose time window is open. Items whose
 * start still lies ahead feed rescheduleTimer, which re-dispatches the event delayed until the
 * earliest such start. mPopLayer must be assigned before any of these run, since almost every path
 * dereferences it.
 */
package com.alibaba.poplayer;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;

import com.alibaba.fastjson.JSON;
import com.alibaba.poplayer.norm.IConfigItem;
import com.alibaba.poplayer.utils.Monitor;
import com.alibaba.poplayer.utils.PopLayerLog;
import com.alibaba.poplayer.view.PenetrateWebViewContainer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Subclasses choose the concrete item class that JSON is parsed into and decide item validity in
 * isValidConfigItem.
 */
@Monitor.TargetClass
public abstract class AConfigManager<ConfigItemType extends IConfigItem> {
    /**
     * Not assigned anywhere in this class, so the owner must set it before config loading or event
     * matching begins.
     */
    PopLayer mPopLayer;
    @Monitor.TargetField(name = "config_set")
    private String mCurrentConfigSet = "";

    /**
     * Replaced as a whole in onPostExecute rather than edited in place, so a list handed out
     * earlier keeps its old contents.
     */
    @Monitor.TargetField(name = "config_items")
    private List<ConfigItemType> mCurrentConfigItems = new ArrayList<ConfigItemType>();

    /**
     * Entries are compared against getBuildType(), which is Build.MODEL unless a subclass
     * overrides it.
     */
    @Monitor.TargetField(name = "black_list")
    private List<String> mCurrentBlackList = new ArrayList<String>();

    /**
     * Passed to JSON.parseObject; parsed objects are then cast unchecked to ConfigItemType, so
     * this class must match the type parameter.
     */
    private final Class<? extends IConfigItem> mClazzConfigItem;
    /**
     * Only the newest task is kept; an older unfinished one is cancelled when a new load starts.
     */
    private AConfigManager<ConfigItemType>.UpdateCacheConfigTask mTask;
    /**
     * Set on the calling thread and cleared in onPostExecute; a cancelled task skips
     * onPostExecute, and a throw inside it leaves the flag true.
     */
    private volatile boolean mUpdatingConfig;

    public AConfigManager(Class<? extends IConfigItem> clazzItem) {
        mClazzConfigItem = clazzItem;
    }

    /**
     * Reads the list through mPopLayer.mConfigManager, not through this; null and empty both count
     * as empty.
     */
    private final boolean isConfigItemListEmpty() {
        return (null == mPopLayer.mConfigManager.mCurrentConfigItems) || mPopLayer.mConfigManager.mCurrentConfigItems.isEmpty();
    }

    /**
     * 查找并校验合适的Config，同时开启Timer定时器
     * check & start timer
     */
    final List<IConfigItem> findAndCheckConfigItemsAndStartTimer(final PopLayer.Event event, final Activity activity) {
        // Returns null rather than an empty list when nothing is loaded, so callers must handle
        // both null and an empty result.
        if (isConfigItemListEmpty()) {
            PopLayerLog.Logi("ConfigManager.findAndCheckConfigItemsAndStartTimer.return.emptyConfigItemList");
            return null;
        }

        return findAndCheckConfigItemsAndStartTimer(event, this.mCurrentConfigItems, activity, mPopLayer);
    }

    /**
     * 是否在BLACK_LIST里
     */
    /* package */boolean isInBlackList() {
        // A missing or empty blacklist never blocks anything.
        if ((null == this.mCurrentBlackList)||(this.mCurrentBlackList.isEmpty())) {
            PopLayerLog.Logi("ConfigManager.isInBlackList.return.emptyBlackList");
            return false;
        } else {
            // Exact, case-sensitive match of the whole model string; entries split from "A, B"
            // keep the space, so " B" will not match "B".
            boolean result = (this.mCurrentBlackList.contains(this.getBuildType())) ? true : false;
            PopLayerLog.Logi("ConfigManager.isInBlackList.return?contains-%s=%s", this.getBuildType(), result);
            return result;
        }
    }

    protected String getBuildType() { return Build.MODEL; }

    /**
     * One pass sorts items into two lists in their original order; an item failing the URI or
     * validity check is dropped, and one in neither list is also dropped.
     */
    private List<IConfigItem> findAndCheckConfigItemsAndStartTimer(final PopLayer.Event event
            , final List<ConfigItemType> configItems
            , final Activity activity
            , final PopLayer popLayer) {
        final List<IConfigItem> legalItems = new ArrayList<IConfigItem>();
        final List<IConfigItem> startTimerConifgItems = new ArrayList<IConfigItem>();

        for (final ConfigItemType isc : configItems) {
            PopLayerLog.Logi("=====StartToCheckConfiguration.forUUID{%s}.withURL{%s}.triggerByEventURI{%s}", isc.getUuid(), isc.getUrl(), event.uri);

            // The && short-circuits, so the subclass check runs only for items whose URI matches.
            if (isMatchUriOrUris(event, isc) && isValidConfigItem(event, isc, activity, popLayer)) {
                if (checkTimeIsMatch(event, isc)) {
                    legalItems.add(isc);
                    PopLayerLog.Logi("ConfigManager.findAndCheckConfigItemsAndStartTimer.get.enforceConfigItems{%s}", isc.getUuid());
                } else if (checkConfigIfNeedStartTimer(event, isc)) {
                    startTimerConifgItems.add(isc);
                    PopLayerLog.Logi("ConfigManager.findAndCheckConfigItemsAndStartTimer.get.willstartTimer{%s}", isc.getUuid());
                }
            }
        }

        if (legalItems.size() == 0) {
            PopLayerLog.Logi("ConfigManager.findAndCheckConfigItemsAndStartTimer.get.enforceConfigItems{size = 0}");
        }

        if (startTimerConifgItems.size() > 0) {
            // Only items that are not yet due schedule a delayed event; items already in the
            // window are returned instead.
            rescheduleTimer(event, startTimerConifgItems);
        }

        return legalItems;
    }

    /* package */boolean isValidConfigItemOptional(PopLayer.Event event, IConfigItem isi, Activity topActivity, PopLayer popLayer, boolean checkTime) {
        return isMatchUriOrUris(event, isi)
                && isValidConfigItem(event, (ConfigItemType) isi, topActivity, popLayer)
                && (checkTime ? checkTimeIsMatch(event, isi) : true);
    }

    private boolean isMatchUriOrUris(PopLayer.Event event, IConfigItem isc) {
        // event.uri must be non-null; the primary URI is tried first, then each entry of
        // getUris(), all by exact equality.
        if (event.uri.equals(isc.getUri())) {
            return true;
        }

        String[] uris = isc.getUris();
        if ((null == uris) || (0 == uris.length)) {
            return false;
        } else {
            for (String uri: uris) {
                if (event.uri.equals(uri)) {
                    return true;
                }
            }

            return false;
        }
    }

    /**
     * 验证配置项中，时间条件是否满足
     */
    /* package */ boolean checkTimeIsMatch(PopLayer.Event event, IConfigItem isc) {
        // ignoreTime skips both the window test and the end-before-start check.
        if (isc.ignoreTime()) {
            PopLayerLog.Logi("ConfigManager.checkTimeAndRescheduleIfNeed.UUID{%s}.return.ignoreTime", isc.getUuid());

            return true;
        } else {
            // 判断时间问题: 当前时间是否处于生效时间段内
            final long startTimeStamp = isc.getStartTimeStamp();
            final long endTimeStamp = isc.getEndTimeStamp();

            // A zero-length or inverted window is rejected outright.
            if (endTimeStamp <= startTimeStamp) {
                PopLayerLog.Loge("ConfigManager.checkTimeAndRescheduleIfNeed.UUID{" + isc.getUuid()+"}.error.endTime<=startTime");

                return false;
            } else {
                final long currentTimeStamp = mPopLayer.getCurrentTimeStamp();

                // Both bounds are exclusive: with start 1000 and end 2000, now=1000 and now=2000
                // fail while now=1500 passes.
                if ((currentTimeStamp > startTimeStamp) && (currentTimeStamp < endTimeStamp)) {
                    PopLayerLog.Logi("ConfigManager.checkTimeAndRescheduleIfNeed.UUID{%s}.return.timeToStart", isc.getUuid());
                    return true;
                } else {
                    PopLayerLog.Logi("ConfigManager.checkTimeAndRescheduleIfNeed.UUID{%s}.return.outOfTime", isc.getUuid());
                    return false;
                }
            }
        }
    }

    /* package */boolean checkConfigIfNeedStartTimer(PopLayer.Event event, IConfigItem configItem) {
        // Only events whose source is 2 can start a timer, and only when the start is strictly in
        // the future; the end time and ignoreTime are not consulted.
        if (2 == event.source) {
            final long startTimeStamp = configItem.getStartTimeStamp();
            final long currentTimeStamp = mPopLayer.getCurrentTimeStamp();

            if (currentTimeStamp < startTimeStamp) {
                return true;
            }
        }

        return false;
    }

    public void rescheduleTimer(PopLayer.Event event
            , final List<IConfigItem> configItems) {
        // An empty list returns before pending delayed events are removed.
        if ((null == configItems) || (0 == configItems.size())) {
            PopLayerLog.Logi("ConfigManager.rescheduleTimer.size = 0");
            return;
        } else {
            // 直接移除 (1024: delayed event type)
            mPopLayer.removeNotStartedEventsByType(1024);

            // 计算何时到达这个delayed时间点
            long earliestDelayedStartTime = Long.MAX_VALUE;
            // Pending not-yet-started delayed events are removed first, so at most one new delayed
            // dispatch is left pending after this call.
            long timestampDiff;
            int startIndex = -1;
            final long currentTimeStamp = mPopLayer.getCurrentTimeStamp();

            // Example: now=10000 and starts 9000, 15000, 12000 give diffs -1000, 5000, 2000, so
            // index 2 is chosen with a 2000 ms delay; on a tie the strict < keeps the first.
            for (int i = 0; i < configItems.size(); ++i) {
                // 过去还是未来？通过时间戳判断
               timestampDiff = configItems.get(i).getStartTimeStamp() - currentTimeStamp;
               // 未来的配置，值最小的一个进入到计划
               if ((timestampDiff > 0) && (timestampDiff < earliestDelayedStartTime)) {
                    earliestDelayedStartTime = timestampDiff;
                    startIndex = i;
               }
            }

            // 有一个来自未来时间的配置，重新调整timer
            if ((earliestDelayedStartTime > 0) && (startIndex >= 0)) {
               // If every start is at or before now, startIndex stays -1 and nothing is
               // rescheduled, though earlier delayed events were already removed.
               PopLayerLog.Logi("ConfigManager.checkTimeAndRescheduleIfNeed.UUID{%s}.timeNotStart.leftTime{%sms}.startLater"
                            , configItems.get(startIndex).getUuid()
                            , earliestDelayedStartTime);
               // 重新注册, 使用等待时间进行预约
               mPopLayer.internalDispatchEvent(event
                            , earliestDelayedStartTime
                            , 1024);
            }
        }
    }

    /**
     * 给自定义的配置入口
     */
    final void customizePopLayerByConfig(final Activity activity,
            final IConfigItem config,
            final PenetrateWebViewContainer popLayerContainer) {
        // Final entry point that only forwards to the overridable hook below.
        onCustomizePopLayerByConfig(activity, config, popLayerContainer);
    }

    /* package */final String getCurrentConfigSet() { return this.mCurrentConfigSet; }

    /**
     * Default does nothing; subclasses adjust the container per item here.
     */
    protected void onCustomizePopLayerByConfig(final Activity activity,
            final IConfigItem config,
            final PenetrateWebViewContainer popLayerContainer) {
    }

    /**
     * AsyncTask.execute must be called on the main thread, and onPostExecute also runs there, so
     * the fields are written only on that thread.
     */
    final void updateCacheConfigAsync(final boolean init, final Context context) {
        mUpdatingConfig = true;
        // A cancelled older task never reaches onPostExecute, so its result cannot overwrite the
        // newer one.
        if ((null != mTask) && (AsyncTask.Status.FINISHED != mTask.getStatus())) {
            mTask.cancel(true);
        }

        mTask = new UpdateCacheConfigTask(context);
        mTask.execute(init);
    }

    final boolean isUpdatingConfig() { return this.mUpdatingConfig; }

    /**
     * Treats null, the empty string, and the two-character text "" as empty.
     */
    public static boolean isConfigStringEmpty(final String s) {
        return (null == s || "".equals(s) || "\"\"".equals(s));
    }

    /**
     * Immutable carrier from the background thread; the no-argument form, with empty lists and an
     * empty set string, is used when loading fails or nothing is configured.
     */
    private final class UpdateCacheConfigTaskResult {
        // results
        private final List<ConfigItemType> configs;
        private final String poplayerConfig;
        private final List<String> blackList;

        // Inits
        public UpdateCacheConfigTaskResult(List<ConfigItemType> configs
                , String poplayerConfig
                , List<String> blackList) {
            this.configs = configs;
            this.poplayerConfig = poplayerConfig;
            this.blackList = blackList;
        }

        public UpdateCacheConfigTaskResult() {
            this.configs = new ArrayList<ConfigItemType>();
            this.poplayerConfig = "";
            this.blackList  = new ArrayList<String>();
        }
    }

    private class UpdateCacheConfigTask extends AsyncTask<Boolean, Void, UpdateCacheConfigTaskResult> {
        private final Context mContext;

        // Inits
        public UpdateCacheConfigTask(final Context context) {
            this.mContext = context;
        }

        @Override
        protected UpdateCacheConfigTaskResult doInBackground(final Boolean... isForInit) {
            try {
                return updateCacheConfig(isForInit[0]);
            } catch (Throwable e) {
                PopLayerLog.dealException("UpdateCacheConfigTask.doInBackground.fail." + e.toString(), e);
                return new UpdateCacheConfigTaskResult();
            }
        }

        @Override
        protected void onPostExecute(final UpdateCacheConfigTaskResult updateCacheConfigTaskResult) {
            try {
                // All three fields are swapped before the hook runs; mUpdatingConfig is cleared
                // only if the hook returns normally.
                mCurrentConfigItems = updateCacheConfigTaskResult.configs;
                mCurrentConfigSet = updateCacheConfigTaskResult.poplayerConfig;
                mCurrentBlackList = updateCacheConfigTaskResult.blackList;
                onCachedConfigChanged(mCurrentConfigItems, mCurrentConfigSet, mCurrentBlackList);
                mUpdatingConfig = false;
            } catch (Throwable e) {
                PopLayerLog.dealException("UpdateCacheConfigTask.onPostExecute.error", e);
            }
        }

        /**
         * Reads the set, then the blacklist, then each item by UUID, all on the background thread;
         * isForInit is only logged.
         */
        private UpdateCacheConfigTaskResult updateCacheConfig(final boolean isForInit) {
            PopLayerLog.Logi("UpdateCacheConfigTask.updateCacheConfig?init=%s.run.start", isForInit);
            final List<ConfigItemType> loadedConfigs = new ArrayList<ConfigItemType>();

            // 获取Task注册的配置项
            final String configSet = mPopLayer.mConfigAdapter.getConfigSet(mContext);
            // An empty set returns at once, so the blacklist is not even read and becomes empty
            // too.
            if (isConfigStringEmpty(configSet)) {
                PopLayerLog.Logi("UpdateCacheConfigTask.configSet.empty.return");
                return new UpdateCacheConfigTaskResult();
            } else {
                PopLayerLog.Logi("UpdateCacheConfigTask.configSet.%s", configSet);
            }

            // 获取黑名单配置项
            final String blackListString = mPopLayer.mConfigAdapter.getConfigBuildBlackList(mContext);
            final List<String> blackList;

            if (isConfigStringEmpty(blackListString)) {
                blackList = new ArrayList<String>();
            } else {
                // Arrays.asList gives a fixed-size list backed by the split array; entries are not
                // trimmed.
                blackList = Arrays.asList(blackListString.split(","));
            }

            PopLayerLog.Logi("UpdateCacheConfigTask.blacklist.%s", blackListString);

            // Each UUID is trimmed, but empty segments such as in "a,,b" still yield a lookup for
            // "".
            final String[] configUUIDs = configSet.split("\\,");
            String uuid;
            String rawConfig;
            IConfigItem configItem;

            for (String c : configUUIDs) {
                uuid = c.trim();
                rawConfig = mPopLayer.mConfigAdapter.getConfigItemByUuid(mContext, uuid);
                PopLayerLog.Logi("UpdateCacheConfigTask.config{%s}", rawConfig);

                try {
                    // A null parse result or a parse exception skips only that item; the remaining
                    // UUIDs are still loaded.
                    if (null == (configItem = JSON.parseObject(rawConfig, mClazzConfigItem)))continue;

                    // 记录rawConfig
                    configItem.setJsonString(rawConfig);
                    // 纠正priority, 最小取0即可
                    if (configItem.getPriority() < 0) {
                        // A negative priority such as -5 becomes 0; non-negative values are kept.
                        configItem.setPriority(0);
                    }

                    loadedConfigs.add((ConfigItemType) configItem);
                } catch (Throwable exp) {
                    PopLayerLog.dealException("UpdateCacheConfigTask.parse.error.uuid{"+uuid+"}.content{"+rawConfig+"}", exp);
                }
            }

            // Loaded items keep the order of the UUIDs in the set string.
            return new UpdateCacheConfigTaskResult(loadedConfigs, configSet, blackList);
        }
    }

    /**
     * Default reaction to a reload: when an activity is current, drop pending delayed events and
     * restart unfinished ones; overrides that skip super lose this.
     */
    protected void onCachedConfigChanged(final List<ConfigItemType> newItems
            , final String newPopLayerConfig
            , final List<String> newBlackList) {
        PopLayerLog.Logi("ConfigManager.onCachedConfigChanged");

        try {
            // With no current activity there is nothing to re-match, so pending events are left
            // alone.
            if (null == mPopLayer.internalGetCurrentActivity())return;

            mPopLayer.removeNotStartedEventsByType(1024);
            mPopLayer.restartUnfinishEvent();
        } catch (Throwable exp) {
            PopLayerLog.dealException("ConfigManager.rescheduleDelayedEvents.error.", exp);
        }
    }

    /**
     * 判断配置是否合法
     * 派生后，需要对config的有效性进行判定
     */
    protected abstract boolean isValidConfigItem(
            PopLayer.Event event,
            ConfigItemType configItem,
            Activity topActivity,
            PopLayer popLayer);
}
