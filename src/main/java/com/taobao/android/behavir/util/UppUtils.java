package com.taobao.android.behavir.util;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.behavir.config.BHRTaskConfigBase;
import com.taobao.android.behavir.context.BHRContext;
import com.taobao.android.behavir.decision.BHRDecisionEngine;
import com.taobao.android.behavir.event.BHREvent;
import com.taobao.android.behavir.solution.ContextImpl;
import com.taobao.android.behavir.solution.UppSolutionState;
import com.taobao.android.behavix.BehaviX;
import com.taobao.android.ucp.entity.plan.Plan;
import com.taobao.android.ucp.entity.plan.UcpBiz;
import com.taobao.android.ucp.track.IUcpTracker;
import com.taobao.android.ucp.track.TrackUtils;
import com.taobao.android.upp.UppResourceScheme;
import com.taobao.android.upp.syncconfig.configcontent.PlanConfigContentItem;

import java.io.File;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Helpers of the placement (upp/ucp) engine.
 */
public class UppUtils {

    public static long getCurrentMicroSeconds() {
        return System.currentTimeMillis() * 1000L;
    }

    public static JSONObject buildAlgParams(String schemeId, String bizId, String traceId) {
        return JSONUtils.buildObject("schemeId", schemeId, "bizId", bizId, "traceId", traceId);
    }

    /**
     * The user features a plan item needs (its upp's "features", comma separated or an array).
     */
    public static String[] getFeatureArray(PlanConfigContentItem item) {
        JSONObject upp = item == null ? null : item.getUpp();
        if (upp == null) {
            return new String[0];
        }
        Object features = upp.get("features");
        if (features instanceof JSONArray) {
            return Utils.jsonToArray((JSONArray) features, new String[0]);
        }
        if (features instanceof String && !TextUtils.isEmpty((String) features)) {
            return ((String) features).split(",");
        }
        return new String[0];
    }

    /**
     * Whether the state holds every named user feature.
     */
    public static boolean checkFeatures(UppSolutionState state, String[] features) {
        if (features == null || features.length == 0) {
            return true;
        }
        if (state == null) {
            return false;
        }
        for (String feature : features) {
            if (!TextUtils.isEmpty(feature) && state.getFeatureWithName(feature) == null) {
                return false;
            }
        }
        return true;
    }

    public static boolean checkFeatures(UppSolutionState state, UcpBiz ucpBiz) {
        return ucpBiz != null && checkFeatures(state, ucpBiz.getFeatureList());
    }

    /**
     * The plans and their biz ids, for traces: [{"planId", "schemeId", "bizIds"}...]; valid plans only when asked.
     */
    public static JSONArray getPlanAndBizInfoFromSchemeMap(Map<String, Plan> planMap, boolean onlyValid) {
        JSONArray result = new JSONArray();
        if (planMap == null) {
            return result;
        }
        for (Plan plan : planMap.values()) {
            if (plan == null || (onlyValid && !plan.isValid())) {
                continue;
            }
            JSONArray bizIds = new JSONArray();
            if (plan.getUcpBizList() != null) {
                for (UcpBiz biz : plan.getUcpBizList()) {
                    bizIds.add(biz.bizId);
                }
            }
            result.add(JSONUtils.buildObject("planId", plan.getPlanId(), "schemeId", plan.getSchemeId(), "bizIds", bizIds));
        }
        return result;
    }

    /**
     * The same for a scheme map of an answer: {schemeId: {"planId", "bizList": [{"bizId"}...]}}.
     */
    public static JSONArray getPlanAndBizInfoFromSchemeMap(JSONObject schemeMap, boolean onlyValid) {
        JSONArray result = new JSONArray();
        if (schemeMap == null) {
            return result;
        }
        for (Map.Entry<String, Object> entry : schemeMap.entrySet()) {
            if (!(entry.getValue() instanceof JSONObject)) {
                continue;
            }
            JSONObject scheme = (JSONObject) entry.getValue();
            JSONArray bizIds = new JSONArray();
            JSONArray bizList = scheme.getJSONArray("bizList");
            if (bizList != null) {
                for (int i = 0; i < bizList.size(); i++) {
                    JSONObject biz = bizList.getJSONObject(i);
                    if (biz != null) {
                        bizIds.add(biz.getString("bizId"));
                    }
                }
            }
            result.add(JSONUtils.buildObject("planId", scheme.getString("planId"), "schemeId", entry.getKey(), "bizIds", bizIds));
        }
        return result;
    }

    public static IUcpTracker getTrack(ContextImpl context) {
        return TrackUtils.from(context);
    }

    /**
     * Folder of the placement engine's cache files, ending with a separator.
     */
    public static String getUcpCacheDir() {
        File dir = new File(BehaviX.getApplication().getFilesDir(), "ucp");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath() + File.separator;
    }

    public static List<UppResourceScheme> getUppResourceSchemesForBiz(String instanceId, UppSolutionState state) {
        if (instanceId == null || state == null || state.currentResourceScheme() == null) {
            return Collections.emptyList();
        }
        List<UppResourceScheme> schemes = state.currentResourceScheme().get(instanceId);
        return schemes == null ? Collections.<UppResourceScheme>emptyList() : schemes;
    }

    public static Object getValueFromContext(BHRContext context, String key) {
        if (context == null || key == null) {
            return null;
        }
        return context.getExtMap().get(key);
    }

    public static <T> T getValueFromContext(ContextImpl context, String key, Class<T> type, T defaultValue) {
        Object value = getValueFromContext(context, key);
        return type.isInstance(value) ? type.cast(value) : defaultValue;
    }

    public static void putKeyValueToContext(ContextImpl context, String key, Object value) {
        if (context != null) {
            context.putKVToExt(key, value);
        }
    }

    /**
     * Whether a resource space goes away once its result was delivered (the task info's "autoRemove"); null
     * when the task does not say.
     */
    public static Boolean isAutoRemove(BHRContext context) {
        if (!(context instanceof ContextImpl)) {
            return null;
        }
        BHRTaskConfigBase config = ((ContextImpl) context).getConfig();
        JSONObject taskInfo = config == null ? null : config.getTaskInfo();
        if (taskInfo == null || !taskInfo.containsKey("autoRemove")) {
            return null;
        }
        return taskInfo.getBooleanValue("autoRemove");
    }

    public static boolean isTradeUnit(BHRTaskConfigBase config) {
        JSONObject taskInfo = config == null ? null : config.getTaskInfo();
        return taskInfo != null && taskInfo.getBooleanValue("isTradeUnit");
    }

    public static boolean useWua(ContextImpl context) {
        JSONObject taskInfo = context == null || context.getConfig() == null ? null : context.getConfig().getTaskInfo();
        return taskInfo != null && taskInfo.getBooleanValue("useWua");
    }

    /**
     * Sends an internal event (a registration of plans or resources) to the decision engine.
     */
    public static void dispatchRegisterEvent(String scene, String actionType, String actionName, String requestType,
                                             String sessionId, JSONObject args) {
        BHREvent event = BHREvent.buildInternalEvent(scene, actionName, sessionId);
        event.actionType = actionType;
        JSONObject kv = args == null ? new JSONObject() : args;
        kv.put("br_action", "register");
        kv.put("requestType", requestType);
        event.bizArgKVMapObject = kv;
        BHRDecisionEngine.getInstance().dispatchInternalEvent(event);
    }
}
