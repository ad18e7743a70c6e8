/*
 * Serializable bean holding a list of ConfigItem entries together with a version and a delay time
 * for the whole set, read and written only through its getters and setters.
 */
package com.taobao.android.upp.syncconfig.config;

import java.io.Serializable;
import java.util.List;

/**
 * 终端持有的相关实验信息
 *
 */
public final class PlanConfig implements Serializable{

    /**
     * Kept as a string, like ConfigItem's delayTime; nothing here parses it.
     */
    private String delayTime;
    private List<ConfigItem> planConfig;
    private String version;

    public String getDelayTime() {
        return delayTime;
    }

    public void setDelayTime(String delayTime) {
        this.delayTime = delayTime;
    }

    public List<ConfigItem> getPlanConfig() {
        return planConfig;
    }

    public void setPlanConfig(List<ConfigItem> planConfig) {
        this.planConfig = planConfig;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
