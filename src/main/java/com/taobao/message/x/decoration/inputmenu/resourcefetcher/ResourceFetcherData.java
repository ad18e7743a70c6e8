/*
 * Holds one fetched resource set: a container code, a list of fatigue rules and a list of resource
 * items. It is built either empty and filled through setters, or all at once through the
 * three-argument constructor. Each accessor first checks the static IpChange hook; when one is
 * set, the call goes to its ipc$dispatch with a signature string and the receiver plus arguments,
 * and the field is neither read nor written. The class is Serializable, so Java serialization can
 * write its instance fields.
 */
package com.taobao.message.x.decoration.inputmenu.resourcefetcher;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.message.x.decoration.inputmenu.fatigue.model.FatigueRule;

import java.io.Serializable;
import java.util.List;

public class ResourceFetcherData implements Serializable{

    /**
     * Static, so every instance shares it and it is never serialized; while it is null, all
     * accessors fall through to the plain field.
     */
    public transient volatile static IpChange $ipChange;
    public String containerCode;
    public List<FatigueRule> fatigueRuleList;
    public List<ResourceFetcherItem> resourceFetcherItemList;

    public ResourceFetcherData() {

    }

    /**
     * Keeps the caller's lists by reference, so later changes to those lists show through this
     * object; serializing it succeeds only if every element is itself Serializable.
     */
    public ResourceFetcherData(String containerCode,
                               List<FatigueRule> fatigueRuleList,
                               List<ResourceFetcherItem> resourceFetcherItemList) {
        this.containerCode = containerCode;
        this.fatigueRuleList = fatigueRuleList;
        this.resourceFetcherItemList = resourceFetcherItemList;
    }

    public String getContainerCode() {
        IpChange change = $ipChange;
        // With a hook set, the result is whatever dispatch returns, cast to String.
        if (change != null && change instanceof IpChange) { return (String) change.ipc$dispatch("getContainerCode.()Ljava/lang/String;", new Object[]{this}); }

        return containerCode;
    }

    public void setContainerCode(String containerCode) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) { change.ipc$dispatch("setContainerCode.(Ljava/lang/String;)V", new Object[]{this, containerCode});return; }

        this.containerCode = containerCode;
    }

    public List<FatigueRule> getFatigueRuleList() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) { return (List) change.ipc$dispatch("getFatigueRuleList.()Ljava/util/List;", new Object[]{this}); }

        return fatigueRuleList;
    }

    public void setFatigueRuleList(List<FatigueRule> fatigueRuleList) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) { change.ipc$dispatch("setFatigueRuleList.(Ljava/util/List;)V", new Object[]{this, fatigueRuleList});return; }

        this.fatigueRuleList = fatigueRuleList;
    }

    public List<ResourceFetcherItem> getResourceFetcherItemList() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) { return (List) change.ipc$dispatch("getResourceFetcherItemList.()Ljava/util/List;", new Object[]{this}); }

        return resourceFetcherItemList;
    }

    public void setResourceFetcherItemList(List<ResourceFetcherItem> resourceFetcherItemList) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) { change.ipc$dispatch("setResourceFetcherItemList.(Ljava/util/List;)V", new Object[]{this, resourceFetcherItemList});return; }

        this.resourceFetcherItemList = resourceFetcherItemList;
    }
}
