/*
 * Decides whether the trigger-scheme solution may run. The answer is true as soon as one plan in
 * the solution state's scheme-to-plans map lists the current task config id and passes
 * StrategyUtil.checkPlanFeatures. This is the same per-plan test UppTriggerSchemeGetInputStrategy
 * uses when it builds input. isAvailable selects this strategy only for tasks whose "strategy"
 * value is "TriggerScheme".
 */
package com.taobao.android.behavir.strategy;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.behavir.solution.ContextImpl;
import com.taobao.android.behavir.solution.UppSolutionState;
import com.taobao.android.behavir.util.Utils;
import com.taobao.android.testutils.log.LogUtils;
import com.taobao.android.upp.syncconfig.configcontent.PlanConfigContentItem;

import java.util.List;
import java.util.Map;
import java.util.Set;

public class UppTriggerSchemeRunnableStrategy implements UppRunnableStrategy {
    public static transient volatile IpChange $ipChange;
    public final static String TAG = "UppTriggerSchemeRunnableStrategy";

    @Override
    public boolean runnable(ContextImpl context, UppSolutionState rawInput) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return ((Boolean) ipChange.ipc$dispatch("runnable.(Lcom/taobao/android/behavir/solution/ContextImpl;Lcom/taobao/android/behavir/solution/UppSolutionState;)Z", new Object[]{this, context, rawInput})).booleanValue();
        }
        String taskId = context.getConfig().getConfigId();
        // An empty config id fails at once with an error log, before the plan map is read.
        if (TextUtils.isEmpty(taskId)) {
            LogUtils.e("upp", TAG, "solution_runnable", "upp_runnable", "10006 task config id is empty.", context.getTriggerEvent().toJSONString(), context.getTaskConfig().toJSONString());
            return false;
        }
        Map<String, List<PlanConfigContentItem>> schemePlanMap = rawInput.currentPlansMap();
        boolean hasPlanCanRun = false;
        Set<String> schemes = schemePlanMap.keySet();
        for (String scheme : schemes) {
            // The outer loop checks the flag so the search ends at the first runnable plan;
            // schemes after it are not visited.
            if (hasPlanCanRun) {
                break;
            }
            List<PlanConfigContentItem> plans = schemePlanMap.get(scheme);
            if (plans != null) {
                for (PlanConfigContentItem plan : plans) {
                    Set<String> taskIds = plan.getTaskConfigIdSet();
                    if (taskIds != null && taskIds.contains(taskId)) {
                        // The feature check runs only for plans listing taskId, and a failing
                        // check leaves the flag false so the scan goes on. Example: p1 {t1}
                        // failing and then p2 {t1} passing sets false, then true, and breaks.
                        hasPlanCanRun = StrategyUtil.checkPlanFeatures(rawInput, plan);
                        if (hasPlanCanRun) {
                            break;
                        }
                    }
                }
            }
        }
        // Reached with false when the map is empty, every list is null, or no listed plan passes;
        // each case logs the same error.
        if (!hasPlanCanRun) {
            LogUtils.e("upp", TAG, "solution_runnable", "upp_runnable", "10006 can not find plan with id = '" + taskId + "'", "没有可用的资源位.", context.getTriggerEvent().toJSONString(), context.getTaskConfig().toJSONString());
        }
        return hasPlanCanRun;
    }

    @Override
    public boolean isAvailable(ContextImpl context) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return ((Boolean) ipChange.ipc$dispatch("isAvailable.(Lcom/taobao/android/behavir/solution/ContextImpl;)Z", new Object[]{this, context})).booleanValue();
        }
        return TextUtils.equals("TriggerScheme", Utils.getStringValueFromTask(context, "strategy"));
    }


}
