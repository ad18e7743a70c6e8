/*
 * Models one plan read from a JSON object: ids, version, time window, utdid hash expression, ext,
 * its business list and its trigger task configs. The constructor keeps the source JSON and its
 * text, links each UcpBiz back to this plan, and gathers the trigger config ids into a set.
 * Validity combines the time window with a cached utdid hash check. Fastjson output leaves out
 * triggers and origin and writes bizList as JSON objects merged with each biz's named features.
 * clone re-parses the saved text to build a separate copy.
 */
package com.taobao.android.ucp.entity.plan;

import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;
import com.taobao.android.behavir.config.BHRTaskConfig;
import com.taobao.android.ucp.util.UtDidHash;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import mtopsdk.mtop.global.SDKUtils;

/**
 * equals and hashCode use only planId, so two plans with the same id but different versions count
 * as equal in sets and maps.
 */
@Keep
public class Plan implements Serializable {

    private String planId;
    private String version;
    private String schemeId;
    private String utdidHashExpr;
    private List<UcpBiz> ucpBizList;
    /**
     * Both times at 0 mean no window at all; see isOverTime.
     */
    private long startTime = 0;
    private long endTime = 0;
    private long schemeNumId;
    private JSONObject ext;

    /**
     * Built from the source triggers array and marked to be left out of fastjson output.
     */
    @JSONField(serialize = false)
    private List<BHRTaskConfig> triggers;

    /**
     * Transient, so Java serialization drops it; clone and getCloneJsonFromInput re-parse this
     * text.
     */
    private transient String originString;

    private transient JSONObject origin;

    /**
     * Null until isHitUtDidHash first runs, then holds that result.
     */
    private Boolean invalid;

    private Set<String> configIdSet;

    public Plan(@NonNull JSONObject source) {
        origin = source;
        originString = source.toString();
        planId = source.getString("planId");
        version = source.getString("version");
        schemeId = source.getString("schemeId");
        startTime = source.getLongValue("startTime");
        endTime = source.getLongValue("endTime");
        utdidHashExpr = source.getString("utdidHashExpr");
        ext = source.getJSONObject("ext");
        schemeNumId = source.getLongValue("schemeNumId");
        ucpBizList = JSON.parseArray(source.getString("bizList"), UcpBiz.class);
        if (ucpBizList != null) {
            for (UcpBiz ucpBiz : ucpBizList) {
                // Each biz gets a back reference to this plan.
                ucpBiz.setPlanRef(this);
            }
        }
        JSONArray triggersArray = source.getJSONArray("triggers");
        if (triggersArray != null) {
            List<BHRTaskConfig> triggers = new ArrayList<>(triggersArray.size());
            Set<String> configIdSet = new HashSet<>(triggersArray.size());
            for (Object trigger : triggersArray) {
                // Entries that are not objects are skipped; duplicate config ids collapse in the
                // set while the list keeps every trigger.
                if (trigger instanceof JSONObject) {
                    BHRTaskConfig bhrTaskConfig = new BHRTaskConfig(((JSONObject) trigger));
                    triggers.add(bhrTaskConfig);
                    configIdSet.add(bhrTaskConfig.getConfigId());
                }
            }
            // Without a triggers array both fields stay null, and getConfigIdSet then returns an
            // empty set.
            this.configIdSet = configIdSet;
            this.triggers = triggers;
        }
    }

    public String getPlanId() {
        return planId;
    }

    public void setPlanId(String planId) {
        this.planId = planId;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public List<BHRTaskConfig> getTriggers() {
        return triggers;
    }

    public void setTriggers(List<BHRTaskConfig> triggers) {
        this.triggers = triggers;
    }

    @JSONField(serialize = false)
    public List<UcpBiz> getUcpBizList() {
        return ucpBizList;
    }

    /**
     * Written as bizList: each biz becomes a JSONObject with its named features merged on top, so
     * a feature name replaces a biz field of the same name.
     */
    @JSONField(name = "bizList", serialize = true)
    public List<JSONObject> getUcpBizListForAlgInput() {
        if (ucpBizList == null) {
            return null;
        }
        List<JSONObject> result = new ArrayList<>();
        for (UcpBiz ucpBiz : ucpBizList) {
            // Null entries are skipped rather than written.
            if (ucpBiz == null) {
                continue;
            }
            JSONObject jsonObject = (JSONObject) JSON.toJSON(ucpBiz);
            Map<String, JSONObject> namedFeatureMap = ucpBiz.getFeatureNameMap();
            if (namedFeatureMap != null) {
                jsonObject.putAll(namedFeatureMap);
            }
            result.add(jsonObject);
        }
        return result;
    }

    public void setUcpBizList(List<UcpBiz> ucpBizList) {
        this.ucpBizList = ucpBizList;
    }

    public String getSchemeId() {
        return schemeId;
    }

    public void setSchemeId(String schemeId) {
        this.schemeId = schemeId;
    }

    @NonNull
    public Set<String> getConfigIdSet() {
        return configIdSet == null ? Collections.emptySet() : configIdSet;
    }

    public void setConfigIdSet(Set<String> configIdSet) {
        this.configIdSet = configIdSet;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public String getUtdidHashExpr() {
        return utdidHashExpr;
    }

    public void setUtdidHashExpr(String utdidHashExpr) {
        this.utdidHashExpr = utdidHashExpr;
    }

    public boolean isValid() {
        // Valid needs both the time window and a hash hit; because of short-circuiting, the hash
        // check and its cache only run inside the window.
        return isOverTime() && isHitUtDidHash();

    }

    @JSONField(serialize = false)
    public boolean isRunModel() {
        // Only the first valid biz decides; with no list or no valid biz the answer is true.
        if (ucpBizList != null) {
            for (UcpBiz ucpBiz : ucpBizList) {
                if (ucpBiz.isValid()) {
                    return ucpBiz.isRunModel();
                }
            }
        }
        return true;
    }

    @JSONField(serialize = false)
    public JSONObject getOrigin() {
        return origin;
    }

    @JSONField(serialize = false)
    @Deprecated
    public JSONObject getCloneJsonFromInput() {
        // A fresh parse, so removing triggers leaves origin untouched.
        JSONObject result = JSON.parseObject(originString);
        result.remove("triggers");
        return result;
    }

    @JSONField(serialize = false)
    public boolean isHitUtDidHash() {
        // Computed once and reused, even if utdidHashExpr is changed later through its setter.
        if (invalid != null) {
            return invalid;
        }
        invalid = UtDidHash.isHitUtdidHash(utdidHashExpr);
        return invalid;
    }

    @JSONField(serialize = false)
    public boolean isOverTime() {
        // Example: startTime 1000 and endTime 2000 pass from 1000 through 2000 inclusive on the
        // corrected clock; startTime 1000 with endTime 0 never passes.
        if (0 == startTime && endTime == 0) {
            return true;
        }
        long nowTime = SDKUtils.getCorrectionTimeMillis();
        return nowTime >= startTime && nowTime <= endTime;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        Plan plan = (Plan) o;
        return TextUtils.equals(getPlanId(), plan.getPlanId());

    }

    @Override
    public int hashCode() {
        return planId != null ? planId.hashCode() : 0;
    }

    public long getSchemeNumId() {
        return schemeNumId;
    }

    @Override
    public Plan clone() {
        // Rebuilt from the saved source text, so setter changes made after construction are not
        // carried into the copy.
        return new Plan(JSON.parseObject(originString));
    }

    public JSONObject toJSONWithoutTrigger(boolean needClone) {
        // With needClone the output follows the source JSON and not later setter changes.
        return (JSONObject) JSON.toJSON(needClone ? this.clone() : this);
    }

    public JSONObject getExt() {
        return ext;
    }
}
