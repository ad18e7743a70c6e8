/*
 * Generic holder that pairs a result list with a type name, plus a context map that getContextMap
 * creates lazily as a HashMap.
 */
package com.taobao.message.search.engine.module;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchModelWap<T> {
    public SearchModelWap(List<T> dataList, String typeName) {
        this.dataList = dataList;
        this.typeName = typeName;
    }
    public String typeName;
    public List<T> dataList;


    private Map<String, Object> contextMap;

    public Map<String, Object> getContextMap() {
        if (contextMap == null){
            contextMap = new HashMap<String, Object>();
        }
        return contextMap;
    }

    /**
     * Passing null makes the next getContextMap call create a fresh, empty map.
     */
    public void setContextMap(Map<String, Object> contextMap) {
        this.contextMap = contextMap;
    }
}
