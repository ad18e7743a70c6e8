/*
 * Describes one change to a plan: a type, the plan id and, when present, the full plan built from
 * the data object. The JSON constructor fills entity from data but never fills the Data holder,
 * which only setData and setDiffVersion create. getDiffVersion returns an empty string while Data
 * is absent.
 */
package com.taobao.android.ucp.entity.plan;

import androidx.annotation.Keep;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

@Keep
public class PlanDiff implements Serializable {
    public PlanDiff() {

    }

    public PlanDiff(JSONObject jsonObject) {
        type = jsonObject.getString("type");
        planId = jsonObject.getString("planId");
        JSONObject dataJSON = jsonObject.getJSONObject("data");
        if (dataJSON != null) {
            // The parsed plan is kept in entity and read through getPlan, not stored in the data
            // field.
            entity = new Plan(dataJSON);
        }
    }

    private String type;

    private String planId;

    private Data data;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getPlanId() {
        return planId;
    }

    public void setPlanId(String planId) {
        this.planId = planId;
    }

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public String getDiffVersion() {
        return data == null ? "" : data.version;
    }

    public void setDiffVersion(String version) {
        if (data == null) {
            // Created on demand so a version can be set before any Data exists.
            data = new Data();
        }
        data.setVersion(version);
    }

    private Plan entity;

    public Plan getPlan() {
        return entity;
    }

    public static class Data {

        private String planId;
        public String version;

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
    }
}
