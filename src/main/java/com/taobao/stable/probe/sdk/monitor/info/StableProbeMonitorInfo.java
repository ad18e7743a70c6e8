/*
 * Base monitor result with an error code, free-form params and an optional root node; the fluent
 * setters return this, so a result can be built in one chain. getMonitorCase calls getRootNode,
 * which subclasses override, so the case key follows whichever root they resolve.
 */
package com.taobao.stable.probe.sdk.monitor.info;

import com.taobao.stable.probe.sdk.treelog.node.RootNode;

import java.util.HashMap;
import java.util.Map;

/**
 * 一次监控结果：错误码、所属根节点与附带参数；监控用例为 根记录点 + 分隔符 + 错误码
 */
public class StableProbeMonitorInfo {

    public int errorCode;

    public Map<String, Object> params = new HashMap<String, Object>();

    protected RootNode rootNode;

    public StableProbeMonitorInfo errorCode(int errorCode) {
        this.errorCode = errorCode;
        return this;
    }

    public StableProbeMonitorInfo param(String key, Object value) {
        // A repeated key replaces the earlier value.
        params.put(key, value);
        return this;
    }

    public RootNode getRootNode() {
        return rootNode;
    }

    public String getMonitorCase() {
        return getMonitorCase(".");
    }

    public String getMonitorCase(String separator) {
        RootNode node = getRootNode();
        // With no root node and errorCode 3, the default separator gives ".3".
        return (node == null ? "" : node.rPoint) + separator + errorCode;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{errorCode=" + errorCode + ", params=" + params + "}";
    }
}
