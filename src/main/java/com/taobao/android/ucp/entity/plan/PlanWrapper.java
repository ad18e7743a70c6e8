/*
 * Builds an in-memory plan snapshot from a JSON payload. The constructor reads the identifier,
 * covered flag and pass string, turns the diff array into PlanDiff objects and the plans array
 * into a map keyed by plan id, and keeps the source object. Callers read the map and the diff list
 * and may replace them through the setters.
 */
package com.taobao.android.ucp.entity.plan;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Keep
public class PlanWrapper implements Serializable {
    /**
     * As a transient field it is left out of Java serialization, so it is null on an instance
     * rebuilt that way.
     */
    private transient JSONObject origin;

    private boolean isCovered;
    private List<PlanDiff> diff;
    private Map<String, Plan> planMap;
    private String identifier;
    private String passString;

    public PlanWrapper(@NonNull JSONObject object) {
        identifier = object.getString("identifier");
        isCovered = object.getBooleanValue("isCovered");
        passString = object.getString("passString");
        JSONArray array = object.getJSONArray("diff");
        if (array != null && array.size() > 0) {
            List<PlanDiff> diffList = new ArrayList<>(array.size());
            for (int i = 0; i < array.size(); i++) {
                diffList.add(new PlanDiff(array.getJSONObject(i)));
            }
            // Left null when the array is missing or empty, so callers must null-check getDiff.
            diff = diffList;
        }
        JSONArray plansJSONArray = object.getJSONArray("plans");
        if (plansJSONArray != null && plansJSONArray.size() > 0) {
            Map<String, Plan> plans = new HashMap<>(plansJSONArray.size());
            for (int i = 0; i < plansJSONArray.size(); i++) {
                Plan p = new Plan(plansJSONArray.getJSONObject(i));
                // Keyed by the plan's own id; a repeated id keeps the later entry.
                plans.put(p.getPlanId(), p);
            }
            planMap = plans;
        } else {
            // The empty map from Collections cannot be added to.
            planMap = Collections.emptyMap();
        }
        origin = object;
    }

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public boolean isCovered() {
        return isCovered;
    }

    public void setCovered(boolean covered) {
        isCovered = covered;
    }

    public List<PlanDiff> getDiff() {
        return diff;
    }

    public void setDiff(List<PlanDiff> diff) {
        this.diff = diff;
    }

    @NonNull
    public Map<String, Plan> getPlanMap() {
        // Guards against a null set through setPlanMap; the fallback is a fresh empty map that is
        // not stored on the object.
        return planMap == null ? new HashMap<String, Plan>(0) : planMap;
    }

    public void setPlanMap(Map<String, Plan> planMap) {
        this.planMap = planMap;
    }

    public JSONObject getOrigin() {
        return origin;
    }

    public String getPassString() {
        return passString;
    }
}
