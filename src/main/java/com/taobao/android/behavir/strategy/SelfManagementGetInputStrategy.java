/*
 * Narrows input building to plans subscribed to the current task's config id, and hands the actual
 * input map to the base strategy. getInput returns an empty map at once when the config id is
 * empty. getSourcePlans overrides the base hook with the subset of the solution state's
 * scheme-to-plan map whose config id set contains that id.
 */
package com.taobao.android.behavir.strategy;

import android.text.TextUtils;

import com.taobao.android.behavir.solution.ContextImpl;
import com.taobao.android.behavir.solution.UppSolutionState;
import com.taobao.android.ucp.entity.plan.Plan;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelfManagementGetInputStrategy extends BaseGetInputStrategy {

    private static final String NAME = "SelfManagement";

    private static String getConfigId(ContextImpl context) {
        return context.getConfig().getConfigId();
    }

    @Override
    public Map<String, Object> getInput(ContextImpl context, UppSolutionState solutionState) {
        String configId = getConfigId(context);

        // An empty or null config id yields an empty map without consulting the base class.
        if (TextUtils.isEmpty(configId)) {
            return new HashMap<>(0);
        }
        return super.getInput(context, solutionState);
    }

    @Override
    public Iterable<Plan> getSourcePlans(ContextImpl context, UppSolutionState solutionState) {
        Map<String, Plan> planMap = solutionState.getSchemeIdToPlanMap();
        // A null plan map returns null rather than an empty list, so callers see two distinct "no
        // plans" results.
        if (planMap == null) {
            return null;
        }
        String configId = getConfigId(context);

        List<Plan> planList = new ArrayList<>();
        for (Map.Entry<String, Plan> planEntry : planMap.entrySet()) {
            Plan plan = planEntry.getValue();
            // A plan is kept only when its config id set contains this task's id; plans bound to
            // other configs are dropped.
            if (plan.getConfigIdSet().contains(configId)) {
                planList.add(plan);
            }
        }
        return planList;
    }

    @Override
    public String getName() {
        return NAME;
    }
}
