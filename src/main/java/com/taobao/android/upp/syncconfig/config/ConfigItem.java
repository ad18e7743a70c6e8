/*
 * Value object for one plan: a planId that identifies it, its version string and a delay time
 * string, built either from explicit values or from a JSON object.
 */
package com.taobao.android.upp.syncconfig.config;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

/**
 * 每一个实验所对应的版本号 #{planId, version}，用以标识（planId 唯一标识一个实验）
 *
 */

public final class ConfigItem implements Serializable {

    private String planId;
    private String version;
    private String delayTime;

    public ConfigItem() {
    }

    public ConfigItem(String planId, String version, String delayTime) {
        this.planId = planId;
        this.version = version;
        this.delayTime = delayTime;
    }

    /**
     * A null or empty JSON object leaves all three fields null. Otherwise each field is read by
     * its key with getString, so a missing key also gives null.
     */
    public ConfigItem(JSONObject configContent) {
        if (configContent == null || configContent.isEmpty()) {
            return;
        }
        this.planId = configContent.getString("planId");
        this.version = configContent.getString("version");
        this.delayTime = configContent.getString("delayTime");
    }

    public String getPlanId() {
        return planId;
    }

    public String getVersion() {
        return version;
    }

    public String getDelayTime() {
        return delayTime;
    }

    public void setPlanId(String planId) {
        this.planId = planId;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setDelayTime(String delayTime) {
        this.delayTime = delayTime;
    }
}
