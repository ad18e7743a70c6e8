package com.taobao.message.tree.core.model;

import java.io.Serializable;
import java.util.Map;

/**
 * Default computed values for every node of one type (part of a tree config).
 */
public class ComputedDefault implements Serializable {

    private static final long serialVersionUID = 1L;

    private String nodeType;

    private Map<String, Object> computed;

    public String getNodeType() {
        return nodeType;
    }

    public void setNodeType(String nodeType) {
        this.nodeType = nodeType;
    }

    public Map<String, Object> getComputed() {
        return computed;
    }

    public void setComputed(Map<String, Object> computed) {
        this.computed = computed;
    }
}
