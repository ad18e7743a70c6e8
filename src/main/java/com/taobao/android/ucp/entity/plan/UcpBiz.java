/*
 * Holds one business point of a plan. Its public fields map to plan JSON through fastjson, and its
 * computed getters carry serialize = false so that they stay out of the written JSON. The owning
 * plan is linked through setPlanRef and features are attached with addFeature; both of these are
 * transient. isValid, isSubscribeConfigId and checkFatigueIsLimit each answer one gate that
 * decides whether the biz may run.
 */
package com.taobao.android.ucp.entity.plan;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;
import com.taobao.android.behavir.fatigue.FatigueManager;
import com.taobao.android.behavir.solution.ContextImpl;
import com.taobao.android.behavir.util.UppUtils;
import com.taobao.android.ucp.util.UtDidHash;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * A business point of a plan: its ids, time window, device bucket, the triggers (config ids) it subscribes,
 * the user features it needs and whether a model decides it.
 */
public class UcpBiz implements Serializable {
    public String bizId;
    public long bizNumId;
    public String indexId;
    public long startTime;
    public long endTime;
    public String utdidHashExpr;
    public JSONArray subscribeConfigIds;
    public String features;
    public boolean runModel = true;
    public JSONObject algParams;

    @JSONField(serialize = false)
    public String invalidReason;

    private transient Plan planRef;
    private transient Map<String, JSONObject> featureNameMap;

    public String getIndexId() {
        return indexId;
    }

    public void setPlanRef(Plan plan) {
        this.planRef = plan;
    }

    @JSONField(serialize = false)
    public boolean isValid() {
        long now = System.currentTimeMillis();
        // A start or end of 0 or less leaves that side open. The start is inclusive and the end
        // exclusive, so with start 100 and end 200, now = 100 is inside and now = 200 is outside.
        boolean inTime = (startTime <= 0 || startTime <= now) && (endTime <= 0 || now < endTime);
        // The device must also fall within the biz's bucket expression; an empty expression admits
        // every device.
        return inTime && UtDidHash.isHitUtdidHash(utdidHashExpr);
    }

    @JSONField(serialize = false)
    public boolean isRunModel() {
        return runModel;
    }

    /**
     * Whether the biz listens to the trigger; a biz that names none listens to all.
     */
    public boolean isSubscribeConfigId(String configId) {
        if (subscribeConfigIds == null || subscribeConfigIds.isEmpty()) {
            return true;
        }
        // Matching uses equals on the array's elements, so an element stored as the number 5 does
        // not match the configId "5".
        return configId != null && subscribeConfigIds.contains(configId);
    }

    /**
     * Why the biz's frequency limit stops it, or "" when it does not.
     */
    public String checkFatigueIsLimit(boolean checkOnly, FatigueManager.LimitStateRef ref) {
        // The numeric biz id keys the kBiz frequency check; checkOnly and ref are passed to
        // FatigueManager unchanged.
        boolean limit = FatigueManager.isLimit(FatigueManager.FrequencyBizType.kBiz, bizNumId, checkOnly, ref);
        return limit ? "Biz_Fatigue_Limit" : "";
    }

    public void genAlgParamsForMaterial(ContextImpl context) {
        // A null context gives a null trace id. The scheme id comes from the linked plan, so
        // unless setPlanRef ran first, it is null.
        String traceId = context == null ? null : context.getUcpTracker().getTraceId();
        algParams = UppUtils.buildAlgParams(planRef == null ? null : planRef.getSchemeId(), bizId, traceId);
    }

    @JSONField(serialize = false)
    public String[] getFeatureList() {
        if (TextUtils.isEmpty(features)) {
            return new String[0];
        }
        // Splits on commas without trimming, so "a, b" yields "a" and " b".
        return features.split(",");
    }

    public void addFeature(String name, JSONObject feature) {
        if (featureNameMap == null) {
            // Created on the first add, so getFeatureNameMap returns null until a feature has been
            // added.
            featureNameMap = new HashMap<>();
        }
        featureNameMap.put(name, feature);
    }

    @JSONField(serialize = false)
    public Map<String, JSONObject> getFeatureNameMap() {
        return featureNameMap;
    }
}
