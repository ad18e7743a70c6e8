/*
 * Decides whether a self-managed solution may run. It requires at least one valid plan, subscribed
 * to the task's config id, that carries a business entry which is valid, passes the feature check
 * and subscribes to that id. Plans come from the solution state's scheme-to-plan map, and matched
 * and valid plans are collected separately for reporting. The outcome is recorded as a PASS trace
 * when runnable, or as an error log plus an INTERRUPT trace otherwise. isAvailable always returns
 * true, so this strategy never excludes itself.
 */
package com.taobao.android.behavir.strategy;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.behavir.config.BHRTaskConfigBase;
import com.taobao.android.behavir.solution.ContextImpl;
import com.taobao.android.behavir.solution.UppSolutionState;
import com.taobao.android.behavir.util.UppUtils;
import com.taobao.android.testutils.log.LogUtils;
import com.taobao.android.ucp.UcpSolution;
import com.taobao.android.ucp.entity.plan.Plan;
import com.taobao.android.ucp.entity.plan.UcpBiz;
import com.taobao.android.ucp.track.TrackUtils;
import com.taobao.android.ucp.track.TrackerCode;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelfManagementRunnableStrategy implements UppRunnableStrategy {
    private static final String TAG = "SelfManagementRunnableStrategy";

    @Override
    public boolean runnable(ContextImpl context, UppSolutionState solutionState) {
        BHRTaskConfigBase config = context.getConfig();
        // A missing config is treated like an empty id, which fails the check before any plan is
        // examined.
        String configId = config != null ? config.getConfigId() : "";
        if (TextUtils.isEmpty(configId)) {
            LogUtils.d("behaviR", TAG, "config id is null");
            return false;
        }
        Map<String, Plan> planMap = solutionState.getSchemeIdToPlanMap();

        Map<String, Plan> matchedPlans = new HashMap<>();
        Map<String, Plan> validPlans = new HashMap<>();
        boolean result = false;
        // Every plan is scanned even after a match, so the trace lists all matched and all valid
        // plans, not just the first.
        for (String planId : planMap.keySet()) {
            Plan plan = planMap.get(planId);
            if (plan == null || !plan.isValid() || !plan.getConfigIdSet().contains(configId)) {
                continue;
            }
            List<UcpBiz> ubList = plan.getUcpBizList();
            if (ubList == null) {
                continue;
            }
            // A plan counts as matched once it is valid, subscribes to the id and has a non-null
            // biz list, even if none of its biz entries pass.
            matchedPlans.put(plan.getSchemeId(), plan);
            for (UcpBiz ucpBiz : ubList) {
                // One passing biz entry is enough to mark the plan valid and the whole result
                // true. For example, a plan with entries [fails, passes] ends up in both maps,
                // while one with only failing entries stays in matchedPlans alone.
                if (ucpBiz.isValid() && UppUtils.checkFeatures(solutionState, ucpBiz)
                        && ucpBiz.isSubscribeConfigId(configId)) {
                    validPlans.put(plan.getSchemeId(), plan);
                    result = true;
                }
            }
        }
        JSONObject args = new JSONObject(4);
        args.put("allMatchedPlanInfo",
            UppUtils.getPlanAndBizInfoFromSchemeMap(matchedPlans, false));
        args.put("validPlanInfo",
            UppUtils.getPlanAndBizInfoFromSchemeMap(validPlans, false));
        if (solutionState instanceof UcpSolution) {
            args.putAll(((UcpSolution)solutionState).getBucketArgs());
        }
        if (result) {
            TrackUtils.from(context).addTrace(TrackerCode.PASS, "UCP", "Runnable",
                "runnable为true,继续执行.", args);
        } else {
            LogUtils.e("upp", TAG, "solution_runnable", "upp_runnable",
                "10006 can not find plan with id = '" + configId + "'",
                context.getTriggerEvent().toJSONString(),
                context.getTaskConfig().toJSONString());

            TrackUtils.from(context).addTrace(TrackerCode.INTERRUPT, "UCP",
                "Runnable",
                String.format("strategy runnable is false.: %s", TAG),
                args);
        }
        return result;
    }

    @Override
    public boolean isAvailable(ContextImpl context) {
        return true;
    }
}
