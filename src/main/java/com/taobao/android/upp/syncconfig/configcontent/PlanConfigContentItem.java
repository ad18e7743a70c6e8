/*
 * Describes one plan's content: its identity and version, an upp JSON object, a br JSON array of
 * task configs, and a hash expression that decides whether this device falls in the plan. Setting
 * br also collects each entry's configId into a set for lookup. The hash check result is computed
 * once and cached. toJson exports the fields except the hash expression and the cached result.
 */
package com.taobao.android.upp.syncconfig.configcontent;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.ucp.util.UtDidHash;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

public class PlanConfigContentItem implements Serializable {

    private String planId;
    private String bizType;
    private String version;
    private String utdidHashExpr;
    /**
     * Cached result of isHitUtdidHash; null means it has not been computed yet.
     */
    private Boolean invalid;
    private JSONObject upp;
    private JSONArray br;

    @Nullable
    private Set<String> taskConfigIdSet;

    public String getPlanId() {
        return planId;
    }

    public void setPlanId(String planId) {
        this.planId = planId;
    }

    public String getBizType() {
        return bizType;
    }

    public void setBizType(String bizType) {
        this.bizType = bizType;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setUtdidHashExpr(String utdidHashExpr) {
        this.utdidHashExpr = utdidHashExpr;
    }

    public JSONObject getUpp() {
        return upp;
    }

    public void setUpp(JSONObject upp) {
        this.upp = upp;
    }

    public JSONArray getBr() {
        return br;
    }

    public void setBr(JSONArray br) {
        this.br = br;
        // The set is rebuilt only for a non-empty array, so a null or empty br leaves any earlier
        // set as it was. Null entries are skipped, duplicate configIds collapse into one, and an
        // entry without a configId adds null.
        if( br != null && br.size() > 0 ) {
            this.taskConfigIdSet = new HashSet<>( br.size() );
            for( int i=0; i<br.size(); i++ ) {
                JSONObject brConfig = br.getJSONObject(i);
                if( brConfig != null ) {
                    this.taskConfigIdSet.add(brConfig.getString("configId"));
                }
            }
        }
    }

    public boolean isValid() {
        return isHitUtDidHash();
    }

    public boolean isHitUtDidHash(){
        // After the first call the stored answer is returned, so changing utdidHashExpr later does
        // not change the result.
        if( this.invalid != null ) {
            return this.invalid;
        }
        this.invalid = UtDidHash.isHitUtdidHash(utdidHashExpr);
        return this.invalid;
    }

    @Nullable
    public Set<String> getTaskConfigIdSet() {
        return taskConfigIdSet;
    }

    public JSONObject toJson() {
        JSONObject planConfigContent = new JSONObject();
        planConfigContent.put("planId", this.planId);
        planConfigContent.put("bizType", this.bizType);
        planConfigContent.put("version", this.version);

        planConfigContent.put("upp", this.upp);
        planConfigContent.put("br", this.br);
        planConfigContent.put("taskConfigIdSet", this.taskConfigIdSet);
        return planConfigContent;
    }

    @Override
    public String toString() {
        return "PlanConfigContentItem{" +
                "planId='" + planId + '\'' +
                ", bizType='" + bizType + '\'' +
                ", version='" + version + '\'' +
                ", upp=" + upp +
                ", br=" + br +
                '}';
    }
}
