/*
 * Biz management strategy: inputs are built only when the state holds resource schemes for the
 * context's instance ID, and the source plans are the ones those resource schemes point to by
 * schemeId. For model schemes it extends the base JSON with the matching resource scheme's
 * bizParams: the "upp" object merged at top level and a trimmed candidate list.
 */
package com.taobao.android.behavir.strategy;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.behavir.solution.ContextImpl;
import com.taobao.android.behavir.solution.UppSolutionState;
import com.taobao.android.behavir.util.UppUtils;
import com.taobao.android.ucp.entity.plan.Plan;
import com.taobao.android.upp.UppResourceScheme;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 业务管理获取input策略
 */
public class BizManagementGetInputStrategy extends BaseGetInputStrategy{

    private static final String TAG = "BizManagement";

    private static final String NAME = "BizManagement";

    /**
     * With no resource schemes it returns an empty map without even instanceId, skipping every
     * context write the base method would do.
     */
    @Override
    public Map<String, Object> getInput(ContextImpl context, UppSolutionState state) {

        List<UppResourceScheme> resourceSchemes = UppUtils.getUppResourceSchemesForBiz(context.getInstanceId(), state);
        if (resourceSchemes == null || resourceSchemes.size() == 0) {
            return new HashMap<>(0);
        }
        return super.getInput(context, state);
    }

    @Override
    public Iterable<Plan> getSourcePlans(ContextImpl context, UppSolutionState state) {
        // Plans follow the resource scheme order, and schemes with no plan are skipped; two
        // resource schemes naming the same schemeId add that plan twice.
        List<Plan> validPlans = new ArrayList();
        String instanceId = context.getInstanceId();

        List<UppResourceScheme> resourceSchemes = UppUtils.getUppResourceSchemesForBiz(instanceId, state);
        Map<String, Plan> schemeIdToPlanMap = state.getSchemeIdToPlanMap();
        if (resourceSchemes != null && schemeIdToPlanMap != null) {
            for (UppResourceScheme resourceScheme : resourceSchemes) {
                Plan plan = schemeIdToPlanMap.get(resourceScheme.getSchemeId());
                if (plan == null) {
                    continue;
                }
                validPlans.add(plan);
            }
        }
        return validPlans;
    }

    @Override
    public JSONObject genPlanJSONByModelScheme(Plan plan, ContextImpl context, UppSolutionState state) {
        JSONObject excludeTriggers = super.genPlanJSONByModelScheme(plan, context, state);

        // The resource schemes are looked up again for each plan, and the first one whose schemeId
        // matches is used.
        List<UppResourceScheme> resourceSchemes = UppUtils.getUppResourceSchemesForBiz(context.getInstanceId(), state);
        UppResourceScheme resourceScheme = getUppResourceSchemeBySchemeId(plan.getSchemeId(), resourceSchemes);
        if (resourceScheme == null || excludeTriggers == null) {
            return excludeTriggers;
        }

        JSONObject bizParams = resourceScheme.getBizParams();
        if (bizParams == null) {
            return excludeTriggers;
        }
        JSONObject upp = bizParams.getJSONObject("upp");
        if (upp != null) {
            // Keys from "upp" override same-named keys set by the base method; for example, an
            // "upp" holding decisionLevel replaces the state's value.
            excludeTriggers.putAll(upp);
        }

        // Each candidate is reduced to schemeId, resourceId and bizId, and all other fields are
        // dropped.
        JSONArray candidates = bizParams.getJSONArray("candidates");
        if (candidates != null && candidates.size() > 0) {
            JSONArray resourceSchemeIdList = new JSONArray(candidates.size());

            for (int index = 0; index < candidates.size(); ++index) {
                JSONObject jsonObj = new JSONObject();
                jsonObj.put("schemeId", candidates.getJSONObject(index).getString("schemeId"));
                jsonObj.put("resourceId", candidates.getJSONObject(index).getString("resourceId"));
                jsonObj.put("bizId", candidates.getJSONObject(index).getString("bizId"));

                resourceSchemeIdList.add(jsonObj);
            }

            excludeTriggers.put("candidates", resourceSchemeIdList);
        }

        return excludeTriggers;

    }


    /**
     * TextUtils.equals treats two null IDs as equal, so a null schemeId can match a resource
     * scheme with no schemeId.
     */
    private UppResourceScheme getUppResourceSchemeBySchemeId(String schemeId, List<UppResourceScheme> resourceSchemes) {
        if (resourceSchemes == null) {
            return null;
        }
        for (UppResourceScheme resourceScheme : resourceSchemes) {
            if (resourceScheme != null && TextUtils.equals(schemeId, resourceScheme.getSchemeId())) {
                return resourceScheme;
            }
        }
        return null;
    }

    @Override
    public String getName() {
        return NAME;
    }

}
