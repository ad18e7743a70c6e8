/*
 * dispatchEvent stamps the event's time if it is unset, records the event as the current page view
 * when its type is "pv", and keeps it as the latest event for its action name. It then matches the
 * event against every registered config. Each matched config gets its own task, built and started
 * in a runnable posted through ThreadUtil, so dispatch returns before any task runs. Internal
 * events take the same path.
 */
package com.taobao.android.behavir.decision;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.behavir.config.BHRConfigCenter;
import com.taobao.android.behavir.config.BHRTaskConfig;
import com.taobao.android.behavir.event.BHREvent;
import com.taobao.android.behavir.task.UppSolutionTask;
import com.taobao.android.behavir.util.ThreadUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Takes user and internal events, keeps the latest of each action and the page view the user is on, and
 * starts the tasks whose trigger ({"scene", "actionType", "actionName"}, each optional) the event matches.
 */
public class BHRDecisionEngine {
    private static final BHRDecisionEngine sInstance = new BHRDecisionEngine();
    /**
     * Keyed by action name. A later event with the same name replaces the earlier one, and events
     * without a name are not kept.
     */
    private final Map<String, BHREvent> mLatestEventMap = new ConcurrentHashMap<>();
    /**
     * Volatile so tasks on other threads read the latest page view.
     */
    private volatile BHREvent mCurrentEnterEvent;

    public static BHRDecisionEngine getInstance() {
        return sInstance;
    }

    public BHREvent currentEnterEvent() {
        return mCurrentEnterEvent;
    }

    /**
     * The latest event of each action name.
     */
    public Map<String, BHREvent> getLatestEventMap() {
        return mLatestEventMap;
    }

    public void dispatchEvent(BHREvent event) {
        if (event == null) {
            return;
        }
        // Zero or negative times count as unset.
        if (event.createTime <= 0) {
            event.createTime = System.currentTimeMillis();
        }
        if ("pv".equals(event.actionType)) {
            mCurrentEnterEvent = event;
        }
        if (event.actionName != null) {
            mLatestEventMap.put(event.actionName, event);
        }
        // getAllConfigs builds a fresh list, so registrations made during dispatch do not disturb
        // this loop.
        final List<BHRTaskConfig> matched = getMatchTask(event, BHRConfigCenter.getInstance().getAllConfigs());
        for (final BHRTaskConfig config : matched) {
            final BHREvent trigger = event;
            ThreadUtil.postRunnable(new ThreadUtil.SafeRunnable() {
                @Override
                public void safeRun() {
                    // newInstance may return null for a config, and then nothing starts.
                    UppSolutionTask task = UppSolutionTask.newInstance(config, trigger);
                    if (task != null) {
                        task.start();
                    }
                }
            });
        }
    }

    public void dispatchInternalEvent(BHREvent event) {
        dispatchEvent(event);
    }

    public List<BHRTaskConfig> getMatchTask(BHREvent event, List<BHRTaskConfig> configs) {
        List<BHRTaskConfig> result = new ArrayList<>();
        if (event == null || configs == null) {
            return result;
        }
        for (BHRTaskConfig config : configs) {
            JSONObject trigger = config.getTrigger();
            if (trigger == null) {
                continue;
            }
            // All three fields must match. For example, the trigger
            // {"scene":"home","actionName":"*"} matches any event on scene "home", whatever its
            // type or name.
            if (matches(trigger.getString("scene"), event.scene)
                    && matches(trigger.getString("actionType"), event.actionType)
                    && matches(trigger.getString("actionName"), event.actionName)) {
                result.add(config);
            }
        }
        return result;
    }

    private static boolean matches(String expected, String actual) {
        // An empty or missing field, or "*", matches any value including null; otherwise the
        // strings must be equal, case-sensitively.
        return TextUtils.isEmpty(expected) || "*".equals(expected) || TextUtils.equals(expected, actual);
    }
}
