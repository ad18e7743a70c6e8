package com.taobao.message.x.decoration.inputmenu.resourcefetcher.mtop.data;

import java.io.Serializable;
import java.util.List;

/**
 * The "value" of the dynamic-resource answer: the container it is for, the fatigue rules of the
 * container, its resources, and how long (ms) the answer may be kept.
 */
public class MtopResponseValue implements Serializable {

    private String containerCode;
    private List<MtopFatigueRule> fatigueRuleList;
    private List<MtopResource> resourceList;
    private long cacheTime;

    public String getContainerCode() {
        return containerCode;
    }

    public void setContainerCode(String containerCode) {
        this.containerCode = containerCode;
    }

    public List<MtopFatigueRule> getFatigueRuleList() {
        return fatigueRuleList;
    }

    public void setFatigueRuleList(List<MtopFatigueRule> fatigueRuleList) {
        this.fatigueRuleList = fatigueRuleList;
    }

    public List<MtopResource> getResourceList() {
        return resourceList;
    }

    public void setResourceList(List<MtopResource> resourceList) {
        this.resourceList = resourceList;
    }

    public long getCacheTime() {
        return cacheTime;
    }

    public void setCacheTime(long cacheTime) {
        this.cacheTime = cacheTime;
    }
}
