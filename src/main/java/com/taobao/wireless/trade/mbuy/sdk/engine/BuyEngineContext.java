package com.taobao.wireless.trade.mbuy.sdk.engine;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.wireless.trade.mbuy.sdk.co.Component;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * What the engine knows of the current order: every component by key (index), the components the page shows in
 * order (output), the answer's hierarchy and linkage, the rollback of the last change sent to the server and the
 * fields taken out of a submit that must be put back after it.
 */
public class BuyEngineContext {
    private Map<String, Component> index = new LinkedHashMap<>();
    private List<Component> output = new ArrayList<>();
    private JSONObject hierarchy;
    private JSONObject linkage;
    private RollbackProtocol rollbackProtocol;
    private final List<Object[]> recoveryEntries = new ArrayList<>();

    public Map<String, Component> getIndex() {
        return index;
    }

    public void setIndex(Map<String, Component> index) {
        this.index = index;
    }

    public List<Component> getOutput() {
        return output;
    }

    public void setOutput(List<Component> output) {
        this.output = output;
    }

    public JSONObject getHierarchy() {
        return hierarchy;
    }

    public void setHierarchy(JSONObject hierarchy) {
        this.hierarchy = hierarchy;
    }

    public JSONObject getLinkage() {
        return linkage;
    }

    public void setLinkage(JSONObject linkage) {
        this.linkage = linkage;
    }

    /** REQUEST for a key that the linkage's "request" list names, REFRESH for any other; UNKOWN without linkage. */
    public LinkageType getLinkageType(String key) {
        if (linkage == null) {
            return LinkageType.UNKOWN;
        }
        JSONArray request = linkage.getJSONArray("request");
        return request != null && request.contains(key) ? LinkageType.REQUEST : LinkageType.REFRESH;
    }

    public RollbackProtocol getRollbackProtocol() {
        return rollbackProtocol;
    }

    public void setRollbackProtocol(RollbackProtocol rollbackProtocol) {
        this.rollbackProtocol = rollbackProtocol;
    }

    /** Remembers a field that a submit leaves out, so that restoreRecoveryEntries() puts it back. */
    public void addRecoveryEntry(JSONObject fields, String key, Object value) {
        recoveryEntries.add(new Object[]{fields, key, value});
    }

    public void restoreRecoveryEntries() {
        for (Object[] entry : recoveryEntries) {
            ((JSONObject) entry[0]).put((String) entry[1], entry[2]);
        }
        recoveryEntries.clear();
    }
}
