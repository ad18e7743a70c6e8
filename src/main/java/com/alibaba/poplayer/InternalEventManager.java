/*
 * Decides when web-based pop-up layers appear over the foreground activity. Lifecycle callbacks
 * and onFragmentResumed record the current activity and turn page switches into events for
 * EventDispatchManager, which hands them back to addWebViewIfNeedWhenEventArrived; that path asks
 * the config manager for matching configs, picks one by priority and attaches a
 * PenetrateWebViewContainer. Shared state is the weak current activity, a completed list of shown
 * configs, an unfinished queue of configs waiting to reopen, and the last page-switch event. A
 * nested bridge plugin lets pages mock configs, reset per-uuid pop counts, open a debug screen and
 * read the Wi-Fi IP.
 */
package com.alibaba.poplayer;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.taobao.windvane.config.WVServerConfig;
import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVPluginManager;
import android.taobao.windvane.webview.IWVWebView;
import android.text.TextUtils;
import android.view.View;
import android.view.accessibility.AccessibilityManager;
import android.widget.LinearLayout;

import com.alibaba.poplayer.norm.IConfigAdapter;
import com.alibaba.poplayer.norm.IConfigItem;
import com.alibaba.poplayer.utils.Monitor;
import com.alibaba.poplayer.utils.PLDebug;
import com.alibaba.poplayer.utils.PopLayerDebugActivity;
import com.alibaba.poplayer.utils.PopLayerLog;
import com.alibaba.poplayer.utils.Utils;
import com.alibaba.poplayer.view.PenetrateWebViewContainer;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

@Monitor.TargetClass
public final class InternalEventManager implements Application.ActivityLifecycleCallbacks {

    /**
     * Name of the private SharedPreferences file whose keys are config uuids and whose int values
     * are pop counts; getPopCountsFor, increasePopCountsFor and clearPopCounts all use it.
     */
    public static final String SP_POPLAYER = "sp_poplayer_xxx_yyy_zzz";

    /**
     * Static, so every instance shares it. addWebViewWithConfig sets it to each container it
     * creates, and clearCurrentWebViewContainer nulls it. Being weak, it does not keep a detached
     * container alive.
     */
    private static WeakReference<PenetrateWebViewContainer> mCurrentWeakWebViewContainer;

    /**
     * Weak reference to the last resumed activity. It is replaced on each resume that gets past
     * the null and fragment checks. checkConsistency compares against it to drop work aimed at an
     * activity that is no longer current.
     */
    @Monitor.TargetField(name = "page")
    private WeakReference<Activity> mCurrentActivity;

    // 当前已弹出的窗口列表(config)
    private List<IConfigItem> mCurCompletedConfigArray = new ArrayList<IConfigItem>();
    // 当前未完成的窗口列表,在队列中等待打开
    private List<IConfigItem> mCurUnfinishedConfigArray = new ArrayList<IConfigItem>();
    // 最近一次页面切换 event
    private PopLayer.Event mCurrentPageSwitchEvent = null;

    /**
     * Queues events and calls back into this manager; it is created with a reference to this
     * instance.
     */
    private EventDispatchManager mDispatchManager;
    private final Context mContext;
    private final PopLayer mPopLayer;

    /* package */ InternalEventManager(Context context, PopLayer popLayer) {
        mContext = context;
        mPopLayer = popLayer;
        mDispatchManager = new EventDispatchManager(this);

        // 为插件注入上下文对象
        PopLayerManager.weakEventManager = new WeakReference<InternalEventManager>(InternalEventManager.this);
        // The static weak field set just above must be in place before the plugin can run. execute
        // answers every action with an error when that reference is missing or cleared.
        WVPluginManager.registerPlugin("WVPopLayerManager", PopLayerManager.class, true);
    }

    /**
     * Only logs the class name and intent data string; no pop-up state changes at creation.
     */
    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        try {
            Intent curIntent = activity.getIntent();
            String curDataString = curIntent == null ? null : curIntent.getDataString();
            PopLayerLog.Logi("EventManager.onActivityCreated.activity{%s}.withParam{%s}", activity.getClass().getName(), curDataString);
        } catch (Throwable e) {
            PopLayerLog.dealException("EventManager.onActivityCreated.error", e);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    /**
     * Activity resumes share the fragment path; a null fragment name marks a plain activity
     * switch.
     */
    @Override
    public void onActivityResumed(Activity activity) {
        onActivityOrInnerViewResumed(activity, null);
    }

    /**
     * Fragment notices reuse the last recorded activity rather than taking one, and an empty name
     * is ignored. onActivityOrInnerViewResumed also drops the notice unless that activity carries
     * the PopupAllowedFromFragment annotation.
     */
    public void onFragmentResumed(String fragmentName) {
        try {
            if (TextUtils.isEmpty(fragmentName)) {
                return;
            }
            Activity activity = Utils.getObjectFromWeak(mCurrentActivity);
            onActivityOrInnerViewResumed(activity, fragmentName);
        } catch (Throwable e) {
            PopLayerLog.dealException("EventManager.onFragmentResumed.fail.", e);
        }
    }

    /**
     * Logging only; a page's layer is not removed here but when the next activity or fragment
     * resumes.
     */
    @Override
    public void onActivityPaused(Activity activity) {
        try {
            PopLayerLog.Logi("EventManager.onActivityPaused.activity{%s}", activity.getClass().getName());
        } catch (Throwable e) {
            PopLayerLog.dealException("EventManager.onActivityPaused.removeWebView.error.", e); // 永远不应该发生
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    /**
     * Central handler for page switches. It closes or keeps the previous page's layer, records the
     * new activity and reports its intent data string to PopLayer. Unless the page may only pop
     * manually, it then dispatches a source-2 event named after the activity class, or after the
     * class name plus "." plus the fragment name. A plain activity that resumes again (activity ==
     * pre) dispatches nothing.
     */
    private void onActivityOrInnerViewResumed(Activity activity, String fragmentName) {
        // 生命周期中的try-catch：可以保证在发生异常时不回调业务者，保持一致性
        try {

            // Reached from onFragmentResumed when no activity was recorded or the recorded one has
            // been collected.
            if (activity == null) {
                PopLayerLog.Logi("EventManager.onActivityOrInnerViewResumed.activity is null");
                return;
            }

            // Fragment 通知仅在 Activity 带有 PopupAllowedFromFragment 注解时生效
            boolean isFragment = !TextUtils.isEmpty(fragmentName);
            if (isFragment && !isAllowedPopupFromFragmentNotice(activity)) {
                PopLayerLog.Logi("EventManager.onActivityOrFragmentResumed.isAllowedPopupFromFragmentNotice=false");
                return;
            }

            // Read before mCurrentActivity is overwritten, so the comparison and cleanup still see
            // the previous page. On the very first resume it is null and no cleanup runs.
            Activity pre = Utils.getObjectFromWeak(mCurrentActivity);
            // 先检测原有是否存在Activity，存在_判断是否需要remove_更新队列
            if (pre != null) {
                removePopLayerIfNeedAndUpdateQueue(activity, pre, isFragment);
            }

            mCurrentActivity = new WeakReference<Activity>(activity);

            // param is nullable
            String currentString = activity.getIntent() == null ? null : activity.getIntent().getDataString();
            // Runs even for manual-only pages, so PopLayer always learns the current data string,
            // which may be null.
            mPopLayer.internalNotifyNativeUrlChanged(currentString);

            PopLayerLog.Logi("EventManager.onActivityOrInnerViewResumed.activity{%s}.withParam{%s}", activity.getClass().getName(), currentString);

            // 满足手动打开条件，不会触发弹窗
            if (isManaulPopup(activity)) {
                return;
            }

            if (isFragment || activity != pre) {
                // Passes -1 to the dispatch manager so that queued events not yet started are
                // discarded before this page's event is queued.
                removeNotStartedEventsByType(-1);
                // Example: fragment "Home" on com.x.MainActivity gives event
                // "com.x.MainActivity.Home"; without a fragment the event is just
                // "com.x.MainActivity".
                String event = isFragment ? new StringBuilder(activity.getClass().getName()).append(".").append(fragmentName).toString() : activity.getClass().getName();
                // source 2: 页面切换 event
                dispatchEvent(new PopLayer.Event(event, currentString, 2), 50, 2048);
            }

        } catch (Throwable e) {
            PopLayerLog.dealException("EventManager.onActivityOrInnerViewResumed.fail.", e); // 永远不应该发生
        }
    }

    /**
     * Decides whether the previous page's pop-up state survives. It survives only for a
     * non-fragment resume of the same activity where both intents are null, both data strings are
     * null, or the data strings are equal. Every other case clears both tracking lists and removes
     * the previous activity's non-embedded container. Example: the same activity resumed with data
     * "a" and then "b" gives remain false, so the lists are cleared.
     */
    private void removePopLayerIfNeedAndUpdateQueue(Activity curActivity, Activity preActivity, boolean isFragment) {
        // Starting value; the checks below can only confirm it or turn it to false.
        boolean remain = !isFragment && curActivity == preActivity;

        // param 可能是null
        if (remain && curActivity != null && preActivity != null) {
            Intent curIntent = curActivity.getIntent();
            Intent preIntent = preActivity.getIntent();

            if (curIntent == null && preIntent == null) {
                PopLayerLog.Logi("EventManager.removePopLayerIfNeedAndUpdateQueue.notRemove.curActivity: no intent ");
                remain = true;// curActivity == preActivity && curIntent == preIntent
            } else if (curIntent != null && preIntent != null) {
                String curIntentString = curIntent.getDataString();
                String preIntentString = preIntent.getDataString();
                if (curIntentString == null && preIntentString == null) {
                    PopLayerLog.Logi("EventManager.removePopLayerIfNeedAndUpdateQueue.notRemove.curActivity: no intent.dataString ");
                    remain = true;// curActivity == preActivity && curIntent.dataString == preIntent.dataString
                } else if (curIntentString != null && preIntentString != null) {
                    remain = curIntentString.equals(preIntentString);
                    PopLayerLog.Logi("EventManager.removePopLayerIfNeedAndUpdateQueue.notRemove.curActivity: intent.dataString equal:%s", remain);
                } else {
                    remain = false;
                }
            } else {
                remain = false;
            }
        } else {
            remain = false;
        }

        // 下条件成立_ curActivity == preActivity && curParam == preParam
        if (remain) {
            PopLayerLog.Logi("EventManager.removePopLayerIfNeedAndUpdateQueue.notRemove.curActivity == preActivity and curIntent == preIntent ");
            return;
        }

        // Both lists are cleared before looking for a container. A page switch therefore resets
        // tracking even when nothing is shown or the shown layer is embedded.
        mCurCompletedConfigArray.clear();
        mCurUnfinishedConfigArray.clear();

        PenetrateWebViewContainer container = findPopLayerWebViewIfExist(preActivity);
        if (container == null) {
            return;
        }

        // Embedded containers stay attached to their page; only the tracking lists were reset.
        if (container.isEmbed()) {
            PopLayerLog.Logi("EventManager.removePopLayerIfNeedAndUpdateQueue.embed.");
            return;
        }

        container.removeMe(true);
        if (isFragment) {
            PopLayerLog.Logi("EventManager.removePopLayerIfNeedAndUpdateQueue.Fragment.remove");
        } else {
            PopLayerLog.Logi("EventManager.removePopLayerIfNeedAndUpdateQueue.remove");
        }
    }

    /**
     * event 到达时，根据配置选择并添加 poplayer：
     * 在黑名单中、或当前 Activity 不一致时直接返回。
     */
    /* package */ void addWebViewIfNeedWhenEventArrived(PopLayer.Event event) throws Exception {
        // embedCheck runs first so an embedded layer already on the page counts as shown before
        // configs are filtered. Page-switch events are remembered for restartUnfinishEvent. The
        // filtered list, which may be null, then goes to openPopLayerAndUpdateConfigArrayStatus,
        // which returns early on null or empty input.
        PopLayerLog.Logi("[new Event]EventManager.addWebViewIfNeedWhenEventArrived.currentConfigSet{%s}.eventType{%s}", mPopLayer.mConfigManager.getCurrentConfigSet(), PopLayer.Event.Source.toString(event.source));
        if (mPopLayer.mConfigManager.isInBlackList()) {
            return;
        }

        Activity activity = checkConsistency(mCurrentActivity);
        if (activity == null) {
            return;
        }

        // 进行embed检查
        embedCheck(activity);

        // 仅记录页面切换 event
        if (event.source == 2) {
            // Kept so restartUnfinishEvent can re-check the current page's configs later.
            mCurrentPageSwitchEvent = event;
        }

        // 查看config是否存在，并确定将要被打开的配置_如果存在比已存在高优先级的弹窗，移除已有弹窗，并更新已完成数组
        List<IConfigItem> configsToDisplay = findAndCheckConfigsByEventAndUpdateCache(activity, event);
        openPopLayerAndUpdateConfigArrayStatus(activity, configsToDisplay);
    }

    // embed类型弹窗检查
    private void embedCheck(Activity activity) {
        // Records an embedded container's config in the completed list once, matched by uuid only,
        // so repeated events do not add duplicates and the shown config is treated as completed.
        PenetrateWebViewContainer container = findPopLayerWebViewIfExist(activity);
        if (container != null && container.isEmbed() && !configArrayContains(mCurCompletedConfigArray, container.getConfigItem(), false)) {
            IConfigItem item = container.getConfigItem();
            PopLayerLog.Logi("EventManager.embedCheck,find embed poplayer.config uuid:{%s}", item.getUuid());
            mCurCompletedConfigArray.add(item);
        }
    }

    /**
     * 根据给定的 events 重新检查配置：
     * 1. 更新当前已展现窗口的配置
     * 2. 尝试打开新命中的窗口
     */
    private void updateConfigsAndTimer(WeakReference<Activity> weakReference, List<PopLayer.Event> eventsToCheck) {
        PopLayerLog.Logi("EventManager.updateConfigsAndTimer.");
        // Gathers the filtered configs for every event, then refreshes the shown container's
        // config in place. If the container's own event was among those checked, the gathered list
        // is searched; otherwise the config manager is queried again for that event. A uuid match
        // replaces both the container's config and its completed-list entry. The gathered configs
        // then go through the normal open path.
        if (mPopLayer.mConfigManager.isInBlackList()) {
            return;
        }

        Activity activity = checkConsistency(weakReference);
        if (activity == null) {
            return;
        }

        if (eventsToCheck == null || eventsToCheck.size() == 0) {
            return;
        }
        List<IConfigItem> allConfigs = new ArrayList<IConfigItem>();
        for (PopLayer.Event eventToCheck : eventsToCheck) {
            List<IConfigItem> configsToStart = findAndCheckConfigsByEventAndUpdateCache(activity, eventToCheck);
            if (configsToStart != null && configsToStart.size() != 0) {
                allConfigs.addAll(configsToStart);
            }
        }

        PenetrateWebViewContainer container = findPopLayerWebViewIfExist(activity);
        if (container != null) {
            IConfigItem currentConfigItem = container.getConfigItem();
            if (currentConfigItem == null) {
                // A container without a config stops the whole update, including opening newly
                // gathered configs.
                return;
            }

            // 当前container存在，用最新的配置替换当前配置
            List<IConfigItem> candidates = eventsToCheck.contains(container.getPopLayerEvent()) ? allConfigs : mPopLayer.mConfigManager.findAndCheckConfigItemsAndStartTimer(container.getPopLayerEvent(), activity);
            IConfigItem newConfigItem = findFromConfigArray(candidates, currentConfigItem, false);
            if (newConfigItem != null) {
                container.setConfigItem(newConfigItem);
                if (mCurCompletedConfigArray.contains(currentConfigItem)) {// 应该总是成立
                    // Removing and re-adding keeps the completed list pointing at the object the
                    // container now holds; the entry moves to the end.
                    mCurCompletedConfigArray.remove(currentConfigItem);
                    mCurCompletedConfigArray.add(newConfigItem);
                }
            }
        }

        openPopLayerAndUpdateConfigArrayStatus(activity, allConfigs);
    }

    // 按 uuid（可选同时按 event）查找配置
    private IConfigItem findFromConfigArray(List<IConfigItem> configArray, IConfigItem configItem, boolean matchEvent) {
        if (configArray == null || configArray.size() == 0) {
            return null;
        }
        // Linear scan in which the first match wins, so duplicate uuids resolve to the earliest
        // entry. A null or empty list yields null above.
        int arrSize = configArray.size();
        for (int i = 0; i < arrSize; ++i) {
            if (configArray.get(i).getUuid().equals(configItem.getUuid())
                    && (!matchEvent || configArray.get(i).getEvent().equals(configItem.getEvent()))) {
                return configArray.get(i);
            }
        }
        return null;
    }

    /**
     * embedCheck calls this with matchEvent false. The completed-list filter calls it with true,
     * so the same uuid under a different event still counts as new there.
     */
    private boolean configArrayContains(List<IConfigItem> configArray, IConfigItem configItem, boolean matchEvent) {
        return findFromConfigArray(configArray, configItem, matchEvent) != null;
    }

    /* package */ void openPopLayerAndUpdateConfigArrayStatus(Activity activity, List<IConfigItem> needDisplayConfigs) {
        // Opens at most one config per call. When a layer already exists, only a force-pop config
        // of strictly higher priority replaces it; otherwise the highest priority wins. The chosen
        // item leaves the list before the rest reach updateConfigArrayStatus, so it is recorded as
        // completed rather than queued.
        PopLayerLog.Logi("EventManager.openPopLayerAndUpdateConfigArrayStatus.");
        if (needDisplayConfigs == null || needDisplayConfigs.size() == 0) {
            PopLayerLog.Logi("EventManager.openPopLayerAndUpdateConfigArrayStatus.needDisplayConfigs is empty.");
            return;
        }

        PenetrateWebViewContainer existedContainer = findPopLayerWebViewIfExist(activity);
        IConfigItem choosedConfigItem = null;
        if (existedContainer != null) {
            choosedConfigItem = getHighestPriorityWithForcePopConfigInArrayAndCloseCurrentPopLayerIfNeeded(needDisplayConfigs, existedContainer, activity);
        } else {
            choosedConfigItem = getHighestPriorityConfigInArray(needDisplayConfigs);
        }

        if (choosedConfigItem != null) {
            // Removed here so the list passed on holds only the configs that lost.
            needDisplayConfigs.remove(choosedConfigItem);
            addWebViewWithConfig(activity, choosedConfigItem, choosedConfigItem.getEvent());
        }

        // Called even when nothing was chosen, so losing configs that allow enqueueing still join
        // the unfinished queue.
        updateConfigArrayStatus(choosedConfigItem, needDisplayConfigs);
    }

    /**
     * 尝试打开未完成队列中仍然有效的窗口
     */
    public void reopenPopLayer(Activity activity) {
        // Re-validates each queued config against this activity, with the last argument true here
        // and false on the force-pop path, and drops those that fail. It then routes the survivors
        // through the normal open path. Because the survivors are in a new list,
        // updateConfigArrayStatus can re-queue the ones that are not chosen.
        try {
            if (mCurUnfinishedConfigArray.size() == 0) {
                PopLayerLog.Logi("EventManager.reopenPopLayer.no config left.");
                return;
            }

            List<IConfigItem> configItemsToOpen = new ArrayList<IConfigItem>();
            for (IConfigItem configItem : mCurUnfinishedConfigArray) {
                if (mPopLayer.mConfigManager.isValidConfigItemOptional(configItem.getEvent(), configItem, activity, mPopLayer, true)) {
                    configItemsToOpen.add(configItem);
                }
            }
            // Cleared before opening because the open path appends unchosen, enqueue-able configs
            // back to this same queue; without clearing, entries would be duplicated.
            mCurUnfinishedConfigArray.clear();

            // 启动弹层，并更新 array 状态
            openPopLayerAndUpdateConfigArrayStatus(activity, configItemsToOpen);
        } catch (Exception e) {
            PopLayerLog.dealException("EventManager.reopenPopLayer.error", e);
            e.printStackTrace();
        }

    }

    /**
     * 获取并检测 event 对应的 config 列表：
     * 1. 检测 config 规则
     * 2. 设置 config event
     * 3. 移除未完成队列中同一 event 的配置
     * 4. 去掉已弹出过的配置
     */
    private List<IConfigItem> findAndCheckConfigsByEventAndUpdateCache(Activity activity, PopLayer.Event event) {
        // The list returned is the config manager's result, changed here: each item gets this
        // event, and items already completed under the same uuid and event are removed. When the
        // manager finds nothing, it returns null and leaves the unfinished queue untouched.
        List<IConfigItem> configs = mPopLayer.mConfigManager.findAndCheckConfigItemsAndStartTimer(event, activity);
        if (configs != null && configs.size() != 0) {

            for (IConfigItem item : configs) {
                // Set first because the completed-list match below and later re-validation of
                // queued items both compare by event.
                item.setEvent(event);
            }

            // 同一 event 的等待中配置以本次结果为准
            if (mCurUnfinishedConfigArray.size() > 0) {
                // Matches are collected into a separate list and removed afterwards, so the queue
                // is not changed while being indexed. A still-valid config reappears in configs
                // and can be queued again.
                List<IConfigItem> tempArrForDel = new ArrayList<IConfigItem>();
                for (int i = 0; i < mCurUnfinishedConfigArray.size(); i++) {
                    if (mCurUnfinishedConfigArray.get(i).getEvent().equals(event)) {
                        tempArrForDel.add(mCurUnfinishedConfigArray.get(i));
                    }
                }
                mCurUnfinishedConfigArray.removeAll(tempArrForDel);
            }

            // Example: completed holds uuid "u1" under event E. A fresh u1 under E is removed, but
            // u1 under another event F stays.
            List<IConfigItem> tempArr = new ArrayList<IConfigItem>();
            for (IConfigItem configItem : configs) {
                if (configArrayContains(mCurCompletedConfigArray, configItem, true)) {
                    tempArr.add(configItem);
                }
            }
            configs.removeAll(tempArr);

            return configs;
        }
        return null;
    }

    // 选择优先级最高的配置
    private IConfigItem getHighestPriorityConfigInArray(List<IConfigItem> configArray) {
        // Starting at -1 means only priorities of 0 or more can win, and the strict comparison
        // keeps the first of equal priorities. Priorities [3,5,5] pick index 1; [-2] picks nothing
        // and the method returns null.
        int maxIndex = -1;
        int maxPriority = -1;
        for (int i = 0; i < configArray.size(); ++i) {
            int currentPriority = configArray.get(i).getPriority();
            if (currentPriority > maxPriority) {
                maxPriority = currentPriority;
                maxIndex = i;
            }
        }
        IConfigItem chooseConfig = null;
        if (maxIndex >= 0) {
            chooseConfig = configArray.get(maxIndex);
        }
        PopLayerLog.Logi("[choose]EventManager.checkPopRegulation.webview exist.chooseConfig{%s}", chooseConfig == null ? null : chooseConfig.getUuid());
        return chooseConfig;
    }

    /**
     * 已有弹窗时：在 forcePop 配置中选出优先级最高的，
     * 若其优先级高于当前弹窗则关闭当前弹窗并返回它，否则返回 null。
     * 当前弹窗被替换且允许入队时，将其放入未完成队列或重新启动 timer。
     */
    private IConfigItem getHighestPriorityWithForcePopConfigInArrayAndCloseCurrentPopLayerIfNeeded(final List<IConfigItem> needPopConfigs, final PenetrateWebViewContainer currentContainer, Activity activity) {
        int maxIndex = -1;
        int maxPriority = -1;
        IConfigItem forceConfig = null;// 强制弹出config，存在多个强制时，选择优先级最高的
        // Only configs flagged forcePopRespectingPriority compete. Example: [4 unflagged, 2
        // flagged, 3 flagged] picks the 3.
        for (int i = 0; i < needPopConfigs.size(); ++i) {
            if (!needPopConfigs.get(i).forcePopRespectingPriority()) {
                continue;
            }
            int currentPriority = needPopConfigs.get(i).getPriority();
            if (currentPriority > maxPriority) {
                maxPriority = currentPriority;
                maxIndex = i;
            }
        }
        if (maxIndex >= 0) {
            forceConfig = needPopConfigs.get(maxIndex);
        }
        PopLayerLog.Logi("EventManager.checkPopRegulation.webview exist.forcePopConfig{%s}", forceConfig == null ? null : forceConfig.getUuid());

        if (forceConfig != null) {
            try {
                IConfigItem existedConfig = currentContainer.getConfigItem();
                // The priority must be strictly greater: an existing 5 against a forced 5 keeps
                // the current layer, and null is returned, so nothing new opens in this call.
                if (forceConfig.getPriority() > existedConfig.getPriority()) {
                    // 替换当前弹窗
                    currentContainer.removeMe(true);
                } else {
                    PopLayerLog.Logi("EventManager.checkPopRegulation.webview exist.remove fail:{pre:{%s,priority:%s},new:{%s,priority:%s}}.", existedConfig.getUuid(), existedConfig.getPriority(), forceConfig.getUuid(), forceConfig.getPriority());
                    forceConfig = null;// 不能替换
                }
            } catch (Throwable e) {
                PopLayerLog.dealException("EventManager.checkPopRegulation.error.", e); // 永远不应该
            }
        }

        // 当前弹窗被替换时，检测其是否需要入队或重新启动 timer
        if (forceConfig != null) {
            // The displaced config is reconsidered only if it allows enqueueing and is still valid
            // for this activity. If its time window matches now, it moves from the completed list
            // to the unfinished queue for reopenPopLayer. Otherwise, if a timer is needed, its
            // timer is rescheduled and it stays in the completed list.
            IConfigItem existedConfig = currentContainer.getConfigItem();
            if (existedConfig.enqueue()) {
                if (mPopLayer.mConfigManager.isValidConfigItemOptional(existedConfig.getEvent(), existedConfig, activity, mPopLayer, false)) {
                    if (mPopLayer.mConfigManager.checkTimeIsMatch(existedConfig.getEvent(), existedConfig)) {
                        PopLayerLog.Logi("EventManager.config.enqueue{%s}", forceConfig == null ? null : existedConfig.getUuid());
                        mCurCompletedConfigArray.remove(existedConfig);
                        mCurUnfinishedConfigArray.add(existedConfig);
                    } else if (mPopLayer.mConfigManager.checkConfigIfNeedStartTimer(existedConfig.getEvent(), existedConfig)) {
                        List<IConfigItem> configArray = new ArrayList<IConfigItem>();
                        configArray.add(existedConfig);
                        mPopLayer.mConfigManager.rescheduleTimer(existedConfig.getEvent(), configArray);
                        PopLayerLog.Logi("EventManager.config.enqueue{%s},but is not valid config-time not match.", forceConfig == null ? null : existedConfig.getUuid());
                    }
                } else {
                    PopLayerLog.Logi("EventManager.config.enqueue{%s},but is not valid config-time not match.", forceConfig == null ? null : existedConfig.getUuid());
                }
            }
        }

        return forceConfig;
    }

    /**
     * Attaches a container for one config in this order: skip when touch exploration meets a
     * see-through layer, skip when a container already exists, then build and configure the web
     * view and container. It then adds the container full-window and brings it forward, applies
     * config customization, notifies PopLayer, and shows it at once only under forced debug
     * display. The container starts INVISIBLE, so attaching alone does not show it.
     */
    private void addWebViewWithConfig(Activity activity, IConfigItem ci, PopLayer.Event event) {
        PopLayerLog.Logi("EventManager.addWebViewWithConfig.config:{%s}.", ci.getUuid());

        if (abortByBlindFunction(ci)) {
            return;
        }

        PenetrateWebViewContainer container = findPopLayerWebViewIfExist(activity);
        if (container != null) {// hasAttachedOnActivity
            PopLayerLog.Loge("EventManager.addWebViewWithConfig.return.alreadyExist.?activity=" + activity);
            return;
        }

        container = new PenetrateWebViewContainer(activity);
        container.setId(R.id.poplayer_penetrate_webview_container_id);
        // 默认是INVISIBLE
        container.setVisibility(View.INVISIBLE);

        IWVWebView webView = mPopLayer.mFaceAdapter.buildWebView(activity, ci);
        // 注入_ua_popLayer
        String uaString = String.format("\"PopLayer/%s\"", mPopLayer.getVersion());
        webView.loadUrl(String.format("javascript:(function () {Object.defineProperty(window,'_ua_popLayer',{value:%s});}());", uaString));
        container.setWebView(webView);

        // A threshold of 1 gives alpha 255; 0.5 gives 127, because the int cast truncates 127.5.
        container.setPenetrateAlpha((int) (255 * ci.getModalThreshold()));
        container.setEmbed(ci.isEmbed());
        container.setConfigItem(ci);
        container.setPopLayerEvent(event);
        container.setActivity(activity);
        container.setEventManager(this);
        // Recorded before attaching, so getCurrentWebViewContainer already sees this container
        // during the customization and onPopped calls below.
        mCurrentWeakWebViewContainer = new WeakReference<PenetrateWebViewContainer>(container);

        // addContentView places the container over the existing content; MATCH_PARENT in both
        // directions covers the whole content area.
        activity.getWindow().addContentView(container, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        container.bringToFront();
        // 在addContentView之后调用
        mPopLayer.mConfigManager.customizePopLayerByConfig(activity, ci, container);

        // notify popped
        mPopLayer.onPopped(activity, ci, container, event);

        // notify displayed
        if (PLDebug.isForceDisplay(ci)) {
            container.displayMe();
        }

        PopLayerLog.Logi("EventManager.addWebViewWithConfig.success.uuid{%s}.attachToActivity{%s}.loadUrl{%s}.use{%s}", ci.getUuid(), activity, ci.getUrl(), webView.getClass().getName());
    }

    /**
     * Normalizes the event's uri and source first; interval and type pass to the dispatch manager
     * unchanged.
     */
    void dispatchEvent(PopLayer.Event event, long interval, int type) {
        PopLayer.Event preEvent = preprocessEventIfNeed(event);
        mDispatchManager.dispatchEvent(preEvent, interval, type);
    }

    void removeNotStartedEventsByType(int type) {
        mDispatchManager.removeNotStartedEventsByType(type);
    }

    /**
     * Appends each leftover config whose enqueue() is true to the unfinished queue, and the chosen
     * one to the completed list. When handed the unfinished queue itself, it returns at once and
     * records nothing, so the queue is never appended to itself.
     */
    private void updateConfigArrayStatus(IConfigItem choosedConfigItem, List<IConfigItem> needDisplayConfigs) {
        if (needDisplayConfigs != null && needDisplayConfigs.size() >= 0) {
            if (needDisplayConfigs == mCurUnfinishedConfigArray) {
                return;
            }

            for (int i = 0; i < needDisplayConfigs.size(); ++i) {
                IConfigItem configItem = needDisplayConfigs.get(i);
                if (configItem.enqueue()) {
                    mCurUnfinishedConfigArray.add(configItem);
                }
            }
        }

        if (choosedConfigItem != null) {
            mCurCompletedConfigArray.add(choosedConfigItem);
        }
        printCurrentArrayStatus();
    }

    /**
     * 以未完成队列中的 events 及当前页面切换 event 重新检查配置
     */
    void restartUnfinishEvent() {
        // Does nothing without a live current activity. Otherwise it gathers the distinct events
        // of queued configs, deduplicated through Event's equals and hashCode, plus the last
        // page-switch event. It re-checks them all against the current activity, which can refresh
        // the shown layer's config and open newly matching configs.
        if (getCurrentActivity() == null) {
            return;
        }

        Set<PopLayer.Event> eventSet = new HashSet<PopLayer.Event>();
        for (IConfigItem item : mCurUnfinishedConfigArray) {
            if (item.getEvent() != null) {
                eventSet.add(item.getEvent());
            }
        }

        if (mCurrentPageSwitchEvent != null) {
            eventSet.add(mCurrentPageSwitchEvent);
        }

        ArrayList<PopLayer.Event> events = new ArrayList<PopLayer.Event>(eventSet);
        updateConfigsAndTimer(mCurrentActivity, events);
    }

    private PopLayer.Event preprocessEventIfNeed(PopLayer.Event event) {
        int index = event.uri.indexOf((int) '?');
        boolean isWithoutQueryString = -1 == index;
        String rootUriString = isWithoutQueryString ? event.uri : event.uri.substring(0, index);

        // poplayer:// 为 source 1，其余为 source 2
        int uriStringSource = event.uri.startsWith("poplayer://") ? 1 : 2;
        boolean sameSource = uriStringSource == event.source;
        return !isWithoutQueryString || !sameSource ? new PopLayer.Event(sameSource ? event.uri : rootUriString, event.param, uriStringSource) : event;
    }

    /**
     * 带有 PopLayer.PopupOnlyManually 注解或在 mActivitiesMustBroadcastPop 中的 Activity 只能手动弹出
     */
    private boolean isManaulPopup(Activity activity) {
        // popupOnlyManually
        PopLayer.PopupOnlyManually popupOnlyManually = activity.getClass().getAnnotation(PopLayer.PopupOnlyManually.class);

        // mActivitiesMustBroadcastPop
        boolean mustBroadcast = mPopLayer.mActivitiesMustBroadcastPop.contains(activity.getClass().getName());

        // Either the annotation or listing the class name is enough. Such pages still report their
        // URL to PopLayer but never dispatch page-switch events on resume.
        PopLayerLog.Logi("EventManager.isManaulPopup?contains=%s&popupOnlyManually=%s", mustBroadcast, popupOnlyManually);
        return mustBroadcast || popupOnlyManually != null;
    }

    private boolean isAllowedPopupFromFragmentNotice(Activity activity) {
        return activity.getClass().getAnnotation(PopLayer.PopupAllowedFromFragment.class) != null;
    }

    /**
     * Returns true only when touch exploration is on and the layer lets touches through (threshold
     * below 1); addWebViewWithConfig then skips the config. A threshold of exactly 1 never aborts,
     * and a missing AccessibilityManager means no abort.
     */
    private boolean abortByBlindFunction(IConfigItem ci) {
        // abort if talkback on & modalThreshold < 1
        AccessibilityManager am = (AccessibilityManager) mContext.getSystemService(Context.ACCESSIBILITY_SERVICE);
        if (am == null) {
            return false;
        }
        boolean enabled = am.isTouchExplorationEnabled();
        boolean penetrated = ci.getModalThreshold() < 1;

        PopLayerLog.Logi("EventManager.abortByBlindFunction.enabled{%s}&penetrated{%s}", enabled, penetrated);
        return enabled && penetrated;
    }

    /**
     * 检查引用的 activity 是否仍为当前 activity，不一致时返回 null
     */
    private Activity checkConsistency(WeakReference<Activity> reference) {
        // Returns the referenced activity only if it is alive and equals the current one, and
        // otherwise null. Each failure case logs its own reason. When given mCurrentActivity
        // itself, this mainly screens out a collected activity.
        if (reference == null) {
            PopLayerLog.Logi("EventManager.checkConsistency.return.null=activity");
            return null;
        }
        Activity activity = reference.get();
        if (activity == null) {
            PopLayerLog.Logi("EventManager.checkConsistency.return.null=activity");
            return null;
        }
        Activity currentActivity = getCurrentActivity();
        if (currentActivity == null) {
            PopLayerLog.Logi("EventManager.checkConsistency.return.null=mCurrentActivity");
            return null;
        }
        // topActivity != activity
        if (!currentActivity.equals(activity)) {
            PopLayerLog.Logi("EventManager.checkConsistency.return.currentActivity!=activity");
            return null;
        }
        PopLayerLog.Logi("EventManager.checkConsistency.success");

        return activity;
    }

    private SharedPreferences getSharedPreferences() {
        return mContext.getSharedPreferences(SP_POPLAYER, Context.MODE_PRIVATE);
    }

    /**
     * Debug log of both lists' uuids, for example "unfinishlist:a,b,.completelist:c,".
     */
    private void printCurrentArrayStatus() {
        StringBuilder uIds = new StringBuilder("unfinishlist:");
        for (IConfigItem item : mCurUnfinishedConfigArray) {
            uIds.append(item.getUuid()).append(",");
        }

        uIds.append(".completelist:");
        for (IConfigItem item : mCurCompletedConfigArray) {
            uIds.append(item.getUuid()).append(",");
        }

        PopLayerLog.Logi("EventManager.CurrentArrayStatus {%s}.", uIds.toString());
    }

    static PenetrateWebViewContainer getCurrentWebViewContainer() {
        return Utils.getObjectFromWeak(mCurrentWeakWebViewContainer);
    }

    /**
     * Only drops the static reference; the container view itself is not detached here.
     */
    static void clearCurrentWebViewContainer() {
        mCurrentWeakWebViewContainer = null;
        PopLayerLog.Logi("InternalEventManager.clearCurrentWebViewContainer");
    }

    Activity getCurrentActivity() {
        return Utils.getObjectFromWeak(mCurrentActivity);
    }

    /**
     * Returns the stored count for this uuid, or defaultValue when none is stored.
     */
    int getPopCountsFor(String uuid, int defaultValue) {
        SharedPreferences sp = getSharedPreferences();
        return sp.getInt(uuid, defaultValue);
    }

    /**
     * Reads, increments and writes back: a stored 2 becomes 3, which is returned; a missing key
     * counts from 0, so the first call returns 1. apply() persists asynchronously.
     */
    int increasePopCountsFor(String uuid) {
        SharedPreferences sp = getSharedPreferences();
        int openCount = sp.getInt(uuid, 0);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt(uuid, ++openCount).apply();
        return openCount;
    }

    /**
     * Removes every uuid's count from the file at once.
     */
    void clearPopCounts() {
        SharedPreferences sp = getSharedPreferences();
        sp.edit().clear().apply();
    }

    /**
     * Looks up the fixed container id across the whole window and returns null when no container
     * is attached.
     */
    private PenetrateWebViewContainer findPopLayerWebViewIfExist(Activity activity) {
        return (PenetrateWebViewContainer) activity.getWindow().findViewById(R.id.poplayer_penetrate_webview_container_id);
    }

    /**
     * WindVane 插件：mock 配置、清除计数、打开调试控制台、获取 IP
     */
    public static final class PopLayerManager extends WVApiPlugin {

        // 提供其他类引用的 弱引用获取途径
        private static WeakReference<InternalEventManager> weakEventManager;

        /**
         * Routes bridge calls by action name. Without a live manager, every action fails with an
         * empty error. enableMock also needs an attached web view whose URL passes
         * WVServerConfig.isTrustedUrl; otherwise it falls through to the no-method error. Any
         * exception is reported to the page as its text plus message, and false is returned.
         */
        @Override
        public boolean execute(String action, String params, WVCallBackContext callback) {
            try {
                InternalEventManager eventManager = weakEventManager == null ? null : weakEventManager.get();
                // 模块不存在
                if (eventManager == null) {
                    PopLayerLog.Loge("PopLayerManager.execute.nullEventManager");
                    callback.error("");
                    return false;
                } else if ("enableMock".equals(action) && mWebView != null && WVServerConfig.isTrustedUrl(mWebView.getUrl())) {
                    return jsEnableMock(eventManager, params, callback);
                } else if ("clearCount".equals(action)) {
                    return jsClearCount(eventManager, callback);
                } else if ("openConsole".equals(action)) {
                    return jsOpenConsole(params);
                } else if ("getIP".equals(action)) {
                    return jsGetIP(callback, eventManager);
                } else {
                    callback.error("PopLayerManager.execute.noMethodFound");
                    return false;
                }
            } catch (Throwable e) {
                PopLayerLog.dealException("PopLayerManager.execute.error", e);
                callback.error(e.toString() + "\n" + e.getMessage());
                return false;
            }
        }

        /**
         * The Wi-Fi connection's IPv4 int holds the first octet in its lowest byte, so the shifts
         * print bytes from low to high. The reply is a JSON object with a single "ip" key.
         */
        private boolean jsGetIP(WVCallBackContext callback, InternalEventManager eventManager) throws JSONException {
            WifiManager wifiMgr = (WifiManager) eventManager.mContext.getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifiMgr.getConnectionInfo();
            int ipAddress = wifiInfo.getIpAddress();
            String ip = String.format(Locale.getDefault(),
                "%d.%d.%d.%d",
                (ipAddress & 0xff),
                (ipAddress >> 8 & 0xff),
                (ipAddress >> 16 & 0xff),
                (ipAddress >> 24 & 0xff));
            PopLayerLog.Logi("PopLayerManager.jsGetIp.ip{%s}", ip);

            JSONObject jsIp = new JSONObject().put("ip", ip);
            callback.success(jsIp.toString());
            return true;
        }

        /**
         * Params must parse as a JSON object, or the cast throws and execute reports the error.
         * Missing keys default to an empty address and a log cache size of 50. The address is
         * URI-encoded into the debug screen's data URI, and PopLayerDebugActivity is started from
         * the plugin's context.
         */
        private boolean jsOpenConsole(String params) throws JSONException {
            JSONObject jsParams = (JSONObject) new JSONTokener(params).nextValue();
            String windVaneAddress = jsParams.optString("windvane", "");
            int cacheSize = jsParams.optInt("logCacheSize", 50);

            String uriFormat = "http://poplayer.example/n/poplayerdebug?windvane=%s&log_cache_size=%s";
            Intent intent = new Intent(mContext, PopLayerDebugActivity.class);
            intent.setData(Uri.parse(String.format(uriFormat, Uri.encode(windVaneAddress), cacheSize)));
            mContext.startActivity(intent);
            return true;
        }

        /**
         * Wipes all stored pop counts, then reports success.
         */
        private boolean jsClearCount(InternalEventManager eventManager, WVCallBackContext callback) {
            eventManager.clearPopCounts();
            callback.success();
            return true;
        }

        /**
         * "enable" defaults to false, so a missing flag stops mocking; when enabling, "config"
         * must be a JSON object string.
         */
        private boolean jsEnableMock(InternalEventManager eventManager, String params, WVCallBackContext callback) throws JSONException, IllegalAccessException, IllegalArgumentException {
            PopLayerLog.Logi("PopLayerManager.jsEnableMock.params{%s}", params);

            JSONObject jsParams = (JSONObject) new JSONTokener(params).nextValue();
            boolean enableMock = jsParams.optBoolean("enable", false);
            String mockConfig = jsParams.optString("config", "");
            return enableMock ? startMock(eventManager, mockConfig, callback) : stopMock(eventManager, callback);
        }

        /**
         * If a fake adapter is already installed, only its JSON is swapped, so repeated mocks do
         * not stack wrappers; otherwise the current adapter is wrapped and put in place by
         * reflection. An unparsable config throws before anything changes. Config is then reloaded
         * asynchronously.
         */
        private boolean startMock(InternalEventManager eventManager, String mockConfig, WVCallBackContext callback) throws IllegalAccessException, IllegalArgumentException, JSONException {
            if (eventManager.mPopLayer.mConfigAdapter instanceof FakeIConfigAdapter) {
                ((FakeIConfigAdapter)eventManager.mPopLayer.mConfigAdapter).mConfig = new JSONObject(mockConfig);
            } else {
                // Hook 替换原有的 Adapter
                hookConfigAdapter(eventManager.mPopLayer, new FakeIConfigAdapter(eventManager.mPopLayer.mConfigAdapter, new JSONObject(mockConfig)));
            }
            eventManager.mPopLayer.updateCacheConfigAsync();
            PopLayerLog.Logi("PopLayerManager.startMock.success");
            callback.success();
            return true;
        }

        /**
         * Puts back the adapter the fake wraps and reloads config. When no fake is installed, it
         * reports an error and returns false.
         */
        private boolean stopMock(InternalEventManager eventManager, WVCallBackContext callback) throws IllegalAccessException, IllegalArgumentException {
            if (eventManager.mPopLayer.mConfigAdapter instanceof FakeIConfigAdapter) {
                hookConfigAdapter(eventManager.mPopLayer,((FakeIConfigAdapter)eventManager.mPopLayer.mConfigAdapter).mAdapter);
                eventManager.mPopLayer.updateCacheConfigAsync();
                PopLayerLog.Logi("PopLayerManager.stopMock.success");
                callback.success();
                return true;
            } else {
                PopLayerLog.Logi("PopLayerManager.stopMock.fail");
                callback.error();
                return false;
            }
        }

        /**
         * Sets the first declared PopLayer field whose current value on this instance is an
         * IConfigAdapter to the given adapter. Each field is made accessible as it is scanned.
         */
        private void hookConfigAdapter(PopLayer poplayer, IConfigAdapter adapter) throws IllegalAccessException {
            Field[] fields = PopLayer.class.getDeclaredFields();
            Field target = null;
            for (Field field : fields) {
                field.setAccessible(true);
                if (field.get(poplayer) instanceof IConfigAdapter) {
                    target = field;
                    break;
                }
            }

            target.set(poplayer, adapter);
        }
    }

    /**
     * Lays a mock JSON object over a real adapter: each lookup returns the string stored under its
     * key when present, or else the wrapped adapter's answer. Initialization and observer
     * registration do nothing here.
     */
    private static class FakeIConfigAdapter implements IConfigAdapter {

        private final com.alibaba.poplayer.norm.IConfigAdapter mAdapter;
        /**
         * Not final, so startMock can replace the JSON on an installed fake.
         */
        private JSONObject mConfig;

        public FakeIConfigAdapter(com.alibaba.poplayer.norm.IConfigAdapter adapter, JSONObject config) {
            mAdapter = adapter;
            mConfig = config;
        }

        @Override
        public void initializeConfigContainer(Context context, PopLayer poplayer) {

        }

        @Override
        public String getConfigSet(Context context) {
            // The fallback argument is evaluated first, so the wrapped adapter is queried even
            // when the mock key exists.
            return mConfig.optString("poplayer_config", mAdapter.getConfigSet(context));
        }

        @Override
        public String getConfigItemByUuid(Context context, String uuid) {
            // Config items are looked up by uuid as top-level keys of the mock JSON.
            return mConfig.optString(uuid, mAdapter.getConfigItemByUuid(context, uuid));
        }

        @Override
        public void addConfigObserver(Context context, PopLayer poplayer) {

        }

        @Override
        public String getConfigBuildBlackList(Context context) {
            return mConfig.optString("poplayer_black_list", mAdapter.getConfigBuildBlackList(context));
        }
    }
 }
