/*
 * Builds the input map for a solution run: getInput takes plans from the subclass's getSourcePlans
 * and clones each one. mergeFeaturesInfo then keeps the clones that pass fatigue and per-biz
 * checks. genSchemeMap splits the survivors into a model scheme map, which is serialized into the
 * input, and a rule scheme map, which is stored only on the context; a union of both also goes to
 * the context. Along the way it writes run flags, the plan ID list and, in debug builds, rejected
 * plans to the context, and adds policies, trace ID and config name to the input. Subclasses
 * supply the plan source and name and may override the JSON built for each model scheme.
 */
package com.taobao.android.behavir.strategy;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.taobao.android.behavir.fatigue.FatigueManager;
import com.taobao.android.behavir.solution.ContextImpl;
import com.taobao.android.behavir.solution.UppSolutionState;
import com.taobao.android.behavir.util.UppUtils;
import com.taobao.android.behavix.utils.Debuggable;
import com.taobao.android.testutils.annotation.Out;
import com.taobao.android.ucp.UCPServerConfig;
import com.taobao.android.ucp.entity.plan.Plan;
import com.taobao.android.ucp.entity.plan.UcpBiz;
import com.taobao.android.upp.UppProtocolImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 方案获取input策略基类
 */
public abstract class BaseGetInputStrategy implements UppGetInputStrategy<String, Object> {
    /**
     * A null plan source returns a map holding only instanceId; otherwise the map also carries
     * schemeMap, traceId and configName, plus policies when the store has them.
     */
    @Override
    public Map<String, Object> getInput(ContextImpl context, UppSolutionState state) {
        Map<String, Object> input = new HashMap<>(8);
        // add instanceId.
        input.put("instanceId", context.getInstanceId());
        Iterable<Plan> plans = getSourcePlans(context, state);
        if (plans == null) {
            return input;
        }
        // Valid plans feed the scheme maps; invalid plans are kept only for the debug output
        // below.
        List<Plan> validPlans = new ArrayList<>();
        List<Plan> invalidPlans = new ArrayList<>();
        for (Plan plan : plans) {
            if (plan == null) {
                continue;
            }
            // 复制不改变原plan
            Plan clonePlan = plan.clone();
            // A clone is valid when it passes the scheme-level fatigue check and at least one of
            // its biz entries passes every check in mergeFeaturesInfo.
            if (mergeFeaturesInfo(context, state, clonePlan, true)) {
                validPlans.add(clonePlan);
            } else {
                invalidPlans.add(clonePlan);
            }
        }

        JSONObject modelSchemeMap = new JSONObject();
        JSONObject ruleSchemeMap = new JSONObject();
        genSchemeMap(validPlans, context, state, modelSchemeMap, ruleSchemeMap);

        // Circular reference detection is off, so a JSON object shared by two schemes is written
        // out in full each time instead of as a fastjson $ref pointer.
        input.put("schemeMap", JSON.toJSONString(modelSchemeMap, SerializerFeature.DisableCircularReferenceDetect));

        // Rule schemes reach the context only, wrapped as {"schemeMap": ...} and paired with
        // _runWithRule; an empty rule map leaves both keys unset.
        if (!ruleSchemeMap.isEmpty()) {
            JSONObject result = new JSONObject(1);
            result.put("schemeMap", ruleSchemeMap);
            UppUtils.putKeyValueToContext(context, "_ruleSchemeMap", result);
            UppUtils.putKeyValueToContext(context, "_runWithRule", true);
        }

        if (!modelSchemeMap.isEmpty()) {
            UppUtils.putKeyValueToContext(context, "_runWithModel", true);
        }

        if (Debuggable.isDebug()) {
            JSONObject result = new JSONObject(4);
            result.put("invalidPlans", JSON.toJSON(invalidPlans));
            UppUtils.putKeyValueToContext(context, "_invalidPlans", result);
        }

        // ruleSchemeMap和modelSchemeMap（含这次得到的）合并放到Context
        JSONObject unionSchemeMap = new JSONObject();
        unionSchemeMap.putAll(modelSchemeMap);
        unionSchemeMap.putAll(ruleSchemeMap);
        UppUtils.putKeyValueToContext(context, "_unionSchemeMapAndRuleSchemeMap", unionSchemeMap);

        input.put("schemeMap", JSON.toJSONString(modelSchemeMap, SerializerFeature.DisableCircularReferenceDetect));

        // planIdArray is built from model schemes only; rule schemes add no plan IDs.
        addPlanIdArrayToContext(context, modelSchemeMap);

        addPolicies(input);

        input.put("traceId", context.getUcpTracker().getTraceId());

        input.put("configName", context.getConfig().getConfigName());
        return input;
    }

    /**
     * Reads mTempPolicies from the store of the UppProtocolImpl singleton and leaves the key out
     * when it is null.
     */
    public void addPolicies(@Out Map<String, Object> input) {
        UppProtocolImpl uppProtocolImpl = (UppProtocolImpl) UppProtocolImpl.getInstance();
        String policies = uppProtocolImpl.getUppStore().mTempPolicies;
        if (policies != null) {
            input.put("policies", policies);
        }
    }

    /**
     * Entries whose value is null are skipped, while an entry without a planId still adds a null
     * to the list.
     */
    public void addPlanIdArrayToContext(@NonNull ContextImpl context, @NonNull JSONObject schemeMap) {
        List<String> planIds = new ArrayList<>();
        Set<String> keys = schemeMap.keySet();
        for (String key : keys) {
            JSONObject content = schemeMap.getJSONObject(key);
            if (content != null) {
                planIds.add(content.getString("planId"));
            }
        }

        UppUtils.putKeyValueToContext(context, "planIdArray", planIds);
    }

    /**
     * Each plan lands in exactly one of the two maps under its schemeId, and a later plan with the
     * same schemeId replaces an earlier one.
     */
    public void genSchemeMap(List<Plan> plans, ContextImpl context, UppSolutionState state, @Out JSONObject modelSchemeMap, @Out JSONObject ruleSchemeMap) {
        for (Plan plan : plans) {
            String schemeId = plan.getSchemeId();
            // 开启性能优化且任务配置跳过模型时，模型方案按规则方案处理
            boolean skipModelScheme = (UCPServerConfig.getInstance().enablePerfOptimize && context.getConfig().getTaskInfoModel().skipModel);
            if (plan.isRunModel() && !skipModelScheme) {
                modelSchemeMap.put(schemeId, genPlanJSONByModelScheme(plan, context, state));
            } else {
                // The rule entry is a clone of the plan's original JSON with triggers removed, so
                // the plan's own origin object keeps its triggers.
                JSONObject jsonObj = (JSONObject) plan.getOrigin().clone();
                if (jsonObj != null) {
                    jsonObj.remove("triggers");
                }
                ruleSchemeMap.put(schemeId, jsonObj);
            }
        }
    }


    /**
     * The JSON comes from toJSONWithoutTrigger(false), and the decisionLevel and regulation that
     * the state holds for this schemeId are added only when present.
     */
    public JSONObject genPlanJSONByModelScheme(Plan plan, ContextImpl context, UppSolutionState state) {
        String schemeId = plan.getSchemeId();
        JSONObject excludeTriggers = plan.toJSONWithoutTrigger(false);
        JSONObject decisionLevel = state.getDecisionLevelWithSchemeId(schemeId);
        if (decisionLevel != null) {
            excludeTriggers.put("decisionLevel", decisionLevel);
        }
        JSONObject regulation = state.getRegulationWithSchemeId(schemeId);
        if (regulation != null) {
            excludeTriggers.put("regulation", regulation);
        }

        return excludeTriggers;
    }

    /**
     * 往plan的bizList的bizConfig里merge特征和配置统计等各种信息
     *
     * @return bizList是否有效, 没有一个命中实验的业务点即失败
     */
    public static boolean mergeFeaturesInfo(ContextImpl context, UppSolutionState state, @Out Plan plan, boolean checkOnly) {
        // One LimitStateRef is passed to the scheme check and to every biz check, so they share it
        // within this call.
        FatigueManager.LimitStateRef limitStateRef = new FatigueManager.LimitStateRef();
        // 全局疲劳度判断
        // 是否跳过频控判断
        boolean skipFrequencyCheck = context.getConfig().getTaskInfoModel().skipFrequencyCheck;
        // When skipFrequencyCheck is set, neither the scheme-level nor the per-biz fatigue check
        // runs.
        if (!skipFrequencyCheck) {
            boolean isLimit = FatigueManager.isLimit(FatigueManager.FrequencyBizType.kScheme,
                    plan.getSchemeNumId(),
                    checkOnly, limitStateRef);
            if (isLimit) {
                return false;
            }
        }

        // Every biz is visited even after one passes, so each failing biz records an invalidReason
        // and each passing biz gets algorithm params and features; for example, with three biz
        // where the first lacks features, the first gets No_Feature and the result is true.
        boolean isValid = false;
        List<UcpBiz> uppBizList = plan.getUcpBizList();
        int bizSize = uppBizList == null ? 0 : uppBizList.size();
        for (int i = 0; i < bizSize; ++i) {
            UcpBiz ucpBiz = uppBizList.get(i);
            if (!ucpBiz.isValid()) {
                ucpBiz.invalidReason = "Biz_Invalid";
                continue;
            }

            if (!UppUtils.checkFeatures(state, ucpBiz)) {
                ucpBiz.invalidReason = "No_Feature";
                continue;
            }

            if (!ucpBiz.isSubscribeConfigId(context.getConfig().getConfigId())) {
                ucpBiz.invalidReason = "No_Subscription";
                continue;
            }

            // 是否跳过具体业务点下的频控判断
            String invalidReason = skipFrequencyCheck ? "" : ucpBiz.checkFatigueIsLimit(checkOnly, limitStateRef);
            if (!TextUtils.isEmpty(invalidReason)) {
                ucpBiz.invalidReason = invalidReason;
                continue;
            }

            ucpBiz.genAlgParamsForMaterial(context);

            // Each feature the biz names is copied from the state into the biz; names the state
            // has no entry for are skipped.
            String[] features = ucpBiz.getFeatureList();
            if (features != null && features.length > 0 && plan.getUcpBizList() != null) {
                for (String feature : features) {
                    JSONObject featureObj = state.getFeatureWithName(feature);
                    if (featureObj != null) {
                        ucpBiz.addFeature(feature, featureObj);
                    }
                }
            }

            // 当前只要一个biz业务点命中实验即为成功
            isValid = true;
        }

        // A null or empty biz list yields false.
        return isValid;
    }

    public abstract String getName();

    /**
     * May return null, in which case getInput returns only instanceId.
     */
    public abstract Iterable<Plan> getSourcePlans(ContextImpl context, UppSolutionState state);

    @Override
    public boolean isAvailable(ContextImpl context) {
        return true;
    }
}
