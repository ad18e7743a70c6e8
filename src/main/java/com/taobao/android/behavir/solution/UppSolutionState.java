package com.taobao.android.behavir.solution;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.ucp.entity.plan.Plan;
import com.taobao.android.upp.UppProtocol;
import com.taobao.android.upp.UppResourceScheme;
import com.taobao.android.upp.syncconfig.configcontent.PlanConfigContentItem;

import java.lang.ref.SoftReference;
import java.util.List;
import java.util.Map;

/**
 * What the placement solution knows now: resource spaces per page instance, plans per scheme, and the
 * scheme-level settings and user features the strategies read.
 */
public interface UppSolutionState {
    Map<String, List<UppResourceScheme>> currentResourceScheme();

    Map<String, List<PlanConfigContentItem>> currentPlansMap();

    /**
     * The callbacks of whole scenes, by scene key.
     */
    Map<String, SoftReference<UppProtocol.Callback>> currentSceneCallbackMap();

    Map<String, SoftReference<UppProtocol.SceneCallback>> currentSceneCallbackMap2();

    Map<String, Plan> getSchemeIdToPlanMap();

    Map<String, Plan> getIdToPlanMap();

    JSONObject getDecisionLevelWithSchemeId(String schemeId);

    JSONObject getRegulationWithSchemeId(String schemeId);

    JSONObject getFeatureWithName(String featureName);

    void removeResourceSpace(String uniqueId);
}
