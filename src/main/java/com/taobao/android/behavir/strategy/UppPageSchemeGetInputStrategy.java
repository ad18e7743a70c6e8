/*
 * Builds the algorithm input for page-scheme tasks from the resource schemes registered on the
 * current page instance. It looks up the page's scheme list by instance id. For each scheme with
 * configured plans, it fills a per-scheme map through InputUtils, copies trimmed candidate entries
 * and algorithm biz params, and records each plan's id, version and upp payload. The result holds
 * the instance id, the per-scheme maps, the plan details and the unique ids of schemes that had
 * plans. An empty map is returned when the instance id or its scheme list is missing.
 */
package com.taobao.android.behavir.strategy;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.behavir.solution.ContextImpl;
import com.taobao.android.behavir.solution.UppSolutionState;
import com.taobao.android.behavir.util.ExceptionUtils;
import com.taobao.android.behavir.util.Utils;
import com.taobao.android.testutils.log.LogUtils;
import com.taobao.android.upp.UppResourceScheme;
import com.taobao.android.upp.syncconfig.configcontent.PlanConfigContentItem;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class UppPageSchemeGetInputStrategy implements UppGetInputStrategy<String, Object> {

    public static final String TAG = "UppPageSchemeGetInputStrategy";

    @Override
    public Map<String, Object> getInput(ContextImpl mContext, UppSolutionState solutionState) {
        Map<String, Object> mapParams = new HashMap<>(5);

        String instanceId = mContext.getInstanceId();
        // An empty instance id returns an empty map, reported to monitoring and the log, rather
        // than throwing.
        if (TextUtils.isEmpty(instanceId)) {
            ExceptionUtils.catchErrorToUm(TAG, "instanceId_empty", "instanceId from getCurrentSessionId is empty.");
            LogUtils.e("upp", TAG, "solution_get_input", "upp_output_checl",
                    mContext.getTriggerEvent().toJSONString(),
                    mContext.getTaskConfig().toJSONString(),
                    "instanceId is empty.");
            return mapParams;
        }

        List<UppResourceScheme> resourceSchemeList = solutionState.currentResourceScheme().get(instanceId);
        // Only a null list is rejected here; an empty list passes through and yields empty scheme
        // and plan maps with the instance id still set.
        if (resourceSchemeList == null) {
            ExceptionUtils.catchErrorToUm(TAG, "resourceSchemeList_empty", "resourceSchemeList from getCurrentSchemeMap is empty.");
            LogUtils.e("upp", TAG, "solution_get_input", "upp_output_checl",
                    mContext.getTriggerEvent().toJSONString(),
                    mContext.getTaskConfig().toJSONString(),
                    "页面没有可用资源位");
            return mapParams;
        }

        JSONObject onPageSchemes = new JSONObject(10);
        JSONObject planMap = new JSONObject(10);
        Vector<String> supportSchemeUniqueIdArray = new Vector<>();

        for (UppResourceScheme resourceScheme : resourceSchemeList) {

            List<PlanConfigContentItem> planList = solutionState.currentPlansMap()
                    .get(resourceScheme.getSchemeId());
            // Schemes with no plans are skipped entirely, so their unique ids never reach
            // supportSchemeUniqueIdArray.
            if (planList != null && !planList.isEmpty()) {

                Vector<String> resourceAlgoArray = new Vector<>();
                JSONObject schemeMap = new JSONObject(4);
                for (PlanConfigContentItem planItem : planList) {
                    if (planItem == null) {
                        continue;
                    }
                    // Shared input for this plan is written into schemeMap and resourceAlgoArray;
                    // both are reused across all plans of the same scheme.
                    InputUtils.addCommonInput(solutionState, planItem, schemeMap, resourceScheme.getSchemeId(), resourceAlgoArray);

                    if (resourceScheme.getBizParams() != null) {
                        // Candidates are rebuilt on every plan iteration and overwrite the
                        // previous copy; each entry keeps only schemeId, resourceId and bizId and
                        // drops any other fields.
                        JSONArray candidates = resourceScheme.getBizParams().getJSONArray("candidates");
                        if (candidates != null) {
                            JSONArray candidatesFinal = new JSONArray(candidates.size());

                            for (int i = 0; i < candidates.size(); ++i) {
                                JSONObject candidate = new JSONObject();
                                candidate.put("schemeId",
                                        candidates.getJSONObject(i).getString("schemeId"));
                                candidate.put("resourceId",
                                        candidates.getJSONObject(i).getString("resourceId"));
                                candidate.put("bizId",
                                        candidates.getJSONObject(i).getString("bizId"));
                                candidatesFinal.add(candidate);
                            }

                            schemeMap.put("candidates", candidatesFinal);
                        }
                    }

                    JSONObject planDetail = new JSONObject(3);
                    planDetail.put("planId", planItem.getPlanId());
                    planDetail.put("version", planItem.getVersion());
                    // An upp value in the scheme's biz params takes precedence over the plan's own
                    // even when that value is null, because only the key's presence is checked.
                    if (resourceScheme.getBizParams() != null && resourceScheme.getBizParams().containsKey("upp")) {
                        planDetail.put("upp", resourceScheme.getBizParams().get("upp"));
                    } else {
                        planDetail.put("upp", planItem.getUpp());
                    }
                    // planMap is keyed by plan id across all schemes, so a plan shared by two
                    // schemes keeps the detail written for the last scheme processed.
                    planMap.put(planItem.getPlanId(), planDetail);
                }

                if (resourceScheme.getBizParams() != null) {
                    // Stored whenever biz params exist; if they lack bizParamsForAlg, a null value
                    // is stored under the key.
                    schemeMap.put("bizParamsForAlg",
                            resourceScheme.getBizParams().get("bizParamsForAlg"));
                }

                onPageSchemes.put(resourceScheme.getSchemeId(), schemeMap);//同一个资源位，只记录最后一个
                // A unique id is added per scheme entry, so two entries with the same scheme id
                // both appear here even though onPageSchemes keeps only the later one.
                supportSchemeUniqueIdArray.add(resourceScheme.getUniqueId());
            }
        }
        mapParams.put("instanceId", instanceId);
        mapParams.put("onPageSchemes", onPageSchemes);
        mapParams.put("planMap", planMap);
        mapParams.put("supportSchemeUniqueIdArray", supportSchemeUniqueIdArray);

        LogUtils.d("upp", TAG, "solution_get_input", "upp_output_checl",
                "10008 solution执行getInput结束",
                new JSONObject(mapParams).toJSONString(),
                mContext.getTriggerEvent().toJSONString(),
                mContext.getTaskConfig().toJSONString());

        return mapParams;
    }

    @Override
    public boolean isAvailable(ContextImpl mContext) {
        // Matches only the exact, case-sensitive value PageScheme; a missing strategy value yields
        // false.
        String value = Utils.getStringValueFromTask(mContext, "strategy");
        return TextUtils.equals("PageScheme", value);
    }
}
