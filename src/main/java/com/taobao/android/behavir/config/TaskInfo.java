/*
 * Holds the settings for one task and caches the runtime objects derived from some of them in a
 * private ExtraInfo. setStrategy turns the strategy name into runnable and input strategies, and
 * setFailActionMap and setSuccessActionMap turn id-to-schema maps into id-to-Action maps. The
 * getters read only these cached objects, so they return null until the matching setter has run.
 * Assigning the public fields directly skips this step. findSolution looks up the solution by name
 * in the config center of the BehaviR singleton.
 */
package com.taobao.android.behavir.config;

import androidx.annotation.Keep;

import com.taobao.android.behavir.BehaviR;
import com.taobao.android.behavir.action.Action;
import com.taobao.android.behavir.action.ActionFactory;
import com.taobao.android.behavir.solution.BHRSolution;
import com.taobao.android.behavir.strategy.BaseGetInputStrategy;
import com.taobao.android.behavir.strategy.UcpStrategy;
import com.taobao.android.behavir.strategy.UcpStrategyFactory;
import com.taobao.android.behavir.strategy.UppRunnableStrategy;
import com.taobao.android.behavir.util.JSONUtils;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 包含执行一个任务所需要的基础信息
 */
@Keep
public class TaskInfo {

    public String apiName = "";
    public String apiVersion = "";
    public String pythonName = "";
    public String solutionName = "";
    /**
     * Writing this field directly leaves the derived strategies unchanged; only setStrategy
     * refreshes them.
     */
    public String strategy = "";
    public String taskType = "";
    public String uniqueTaskId = "";
    public String intentionType;
    /**
     * These are the raw id-to-schema maps; the Action maps used by getActionBySchemeId are built
     * only by the setters below.
     */
    public Map<String, String> failActionMap;
    public Map<String, String> successActionMap;

    public String intentionName;
    public String intentionBiz;
    public List<String> queryFeatureNames;
    public boolean skipModel;
    public boolean skipFrequencyCheck;

    //交互意图
    public boolean enableIntentionEvent;

    public boolean enableIntentionWrite;

    // 任务最小运行间隔，单位：毫秒
    public long minInterval;

    /**
     * Shared instance with default values; its ExtraInfo stays empty unless a setter is called on
     * it.
     */
    public static final TaskInfo EMPTY = new TaskInfo();

    /**
     * Keeps the objects built by the setters, so lookups do not parse schemas or resolve
     * strategies again.
     */
    private final ExtraInfo mExtraInfo = new ExtraInfo();

    public void setFailActionMap(Map<String, String> failActionMap) {
        this.failActionMap = failActionMap;
        mExtraInfo.failActionMap = genActionMap(this.failActionMap);
    }

    public void setSuccessActionMap(Map<String, String> successActionMap) {
        this.successActionMap = successActionMap;
        mExtraInfo.successActionMap = genActionMap(this.successActionMap);
    }

    /**
     * A null input gives an empty immutable map. Schemas for which ActionFactory returns null are
     * dropped, so the result can have fewer entries than the input. The map is presized from the
     * input size.
     */
    private static Map<String, Action> genActionMap(Map<String, String> actionMap) {
        if (actionMap == null) {
            return Collections.emptyMap();
        }
        Map<String, Action> result = new HashMap<>(JSONUtils.getExpectedSizeForHashMap(actionMap.size()));
        for (Map.Entry<String, String> entry : actionMap.entrySet()) {
            String id = entry.getKey();
            String schema = entry.getValue();
            Action action = ActionFactory.getAction(schema);
            if (action != null) {
                result.put(id, action);
            }
        }

        return result;
    }

    public void setStrategy(String strategy) {
        this.strategy = strategy;

        // If the factory returns null for an unknown name, the strategies derived earlier are
        // kept, so strategy and the cached strategies can disagree.
        UcpStrategy ucpStrategy = UcpStrategyFactory.getStrategy(strategy);
        if (ucpStrategy != null) {
            mExtraInfo.runnableStrategy = ucpStrategy.mRunnableStrategy;
            mExtraInfo.inputStrategy = ucpStrategy.mGetInputStrategy;
        }
    }

    public BHRSolution findSolution() {
        return BehaviR.getInstance().getConfigCenter().getSolution(this.solutionName);
    }

    public UppRunnableStrategy getRunnableStrategy() {
        return mExtraInfo.runnableStrategy;
    }

    public BaseGetInputStrategy getInputStrategy() {
        return mExtraInfo.inputStrategy;
    }

    /**
     * The success or fail map is chosen by isSuccess, and a missing id falls back to the "default"
     * entry. For example, with a success map {a: X, default: D}, id "b" gives D. An unset or empty
     * map gives null.
     */
    public Action getActionBySchemeId(String schemeId, boolean isSuccess) {
        Map<String, Action> actionMap;
        if (isSuccess) {
            actionMap = mExtraInfo.successActionMap;
        } else {
            actionMap = mExtraInfo.failActionMap;
        }
        if (actionMap == null || actionMap.isEmpty()) {
            return null;
        }
        Action action = actionMap.get(schemeId);
        if (action == null) {
            action = actionMap.get("default");
        }
        return action;
    }

    /**
     * Tests solutionName rather than strategy; the literal receiver makes this false for null.
     */
    public boolean isUCP() {
        return "UCP".equals(solutionName);
    }

    public static class ExtraInfo {
        public UppRunnableStrategy runnableStrategy;
        public BaseGetInputStrategy inputStrategy;
        public Map<String, Action> successActionMap;
        public Map<String, Action> failActionMap;

        /**
         * The private constructor means only the enclosing TaskInfo creates instances.
         */
        private ExtraInfo() {}
    }
}
