/*
 * Builds the input map for the trigger-scheme solution. For the current task config id it walks
 * each scheme's plan list from the solution state and keeps plans that list that id and pass
 * StrategyUtil.checkPlanFeatures. From those plans it collects per-scheme input, plan summaries
 * and the ids of the matching schemes. isAvailable limits this strategy to tasks whose "strategy"
 * value is "TriggerScheme", the same test UppTriggerSchemeRunnableStrategy applies.
 */
package com.taobao.android.behavir.strategy;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.behavir.config.BHRTaskConfigBase;
import com.taobao.android.behavir.solution.ContextImpl;
import com.taobao.android.behavir.solution.UppSolutionState;
import com.taobao.android.behavir.util.JSONUtils;
import com.taobao.android.behavir.util.Utils;
import com.taobao.android.testutils.log.LogUtils;
import com.taobao.android.upp.syncconfig.configcontent.PlanConfigContentItem;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

public class UppTriggerSchemeGetInputStrategy implements UppGetInputStrategy<String, Object> {
    public static transient volatile IpChange $ipChange;
    public static final String TAG = "UppTriggerSchemeGetInputStrategy";

    @Override
    public Map<String, Object> getInput(ContextImpl context, UppSolutionState rawInput) {
        // When $ipChange is set, the call is forwarded to it with the method descriptor and
        // arguments, and its result is returned; the body below runs only when it is null.
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (Map) ipChange.ipc$dispatch("getInput.(Lcom/taobao/android/behavir/solution/ContextImpl;Lcom/taobao/android/behavir/solution/UppSolutionState;)Ljava/util/Map;", new Object[]{this, context, rawInput});
        }
        Vector<String> taskSupportSchemes = new Vector<>();
        Map<String, Object> ret = new HashMap<>(5);
        BHRTaskConfigBase taskConfig = context.getConfig();
        // taskId stays empty when the context has no config, so a missing config and a blank id
        // both take the early return with an empty map.
        String taskId = "";
        if (taskConfig != null) {
            taskId = taskConfig.getConfigId();
        }
        if (TextUtils.isEmpty(taskId)) {
            LogUtils.e("upp", TAG, "solution_runnable", "upp_runnable", "10008 task config id is empty.", context.getTriggerEvent().toJSONString(), context.getTaskConfig().toJSONString());
            return ret;
        }
        Map<String, List<PlanConfigContentItem>> schemePlanMap = rawInput.currentPlansMap();
        JSONObject schemeMap = new JSONObject(10);
        JSONObject planMap = new JSONObject(10);
        for (String scheme : schemePlanMap.keySet()) {
            List<PlanConfigContentItem> plans = schemePlanMap.get(scheme);
            if (plans != null) {
                Vector<String> taskConfigIds = new Vector<>();
                JSONObject schemeInfoMap = new JSONObject(1);
                // A plan counts only if its task-id set contains taskId and the feature check
                // passes; because of the && order, the feature check runs only for plans that list
                // the task. schemeInfoMap and taskConfigIds are shared by every matching plan of
                // one scheme, so InputUtils.addCommonInput accumulates into them.
                for (PlanConfigContentItem plan : plans) {
                    Set<String> taskIds = plan.getTaskConfigIdSet();
                    if (taskIds != null && taskIds.contains(taskId) && StrategyUtil.checkPlanFeatures(rawInput, plan)) {
                        InputUtils.addCommonInput(rawInput, plan, schemeInfoMap, scheme, taskConfigIds);
                        // planMap is keyed by plan id across all schemes, so a plan id seen under
                        // two schemes leaves one entry, the last one written.
                        planMap.put(plan.getPlanId(), JSONUtils.buildObject("planId", plan.getPlanId(), "version", plan.getVersion(), "upp", plan.getUpp()));
                        schemeMap.put(scheme, schemeInfoMap);
                        // A scheme is appended once per matching plan, so it can appear more than
                        // once; scheme A with two matching plans yields [A, A].
                        taskSupportSchemes.add(scheme);
                    }
                }
            }
        }
        // Example: taskId "t1", scheme A with plan p1 {t1}, scheme B with plan p2 {t2};
        // onPageSchemes then holds only A, planMap only p1, and supportSchemeUniqueIdArray is [A].
        ret.put("instanceId", context.getInstanceId());
        ret.put("onPageSchemes", schemeMap);
        ret.put("planMap", planMap);
        ret.put("supportSchemeUniqueIdArray", taskSupportSchemes);
        LogUtils.d("upp", TAG, "solution_get_input", "upp_output_checl", "10008 solution执行getInput结束", new JSONObject(ret).toJSONString(), context.getTriggerEvent().toJSONString(), context.getTaskConfig().toJSONString());
        return ret;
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
