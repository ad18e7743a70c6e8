package com.taobao.message.tree.core;

/**
 * Data that comes from a source rather than from the tree config (a conversation, a folder ...):
 * its unique key, node type and the object itself.
 */
public class DynamicData {

    private String uniqueKey;

    private String type;

    private Object object;

    public DynamicData(String uniqueKey, String type, Object object) {
        this.uniqueKey = uniqueKey;
        this.type = type;
        this.object = object;
    }

    public String getUniqueKey() {
        return uniqueKey;
    }

    public String getType() {
        return type;
    }

    public Object getObject() {
        return object;
    }

    @Override
    public String toString() {
        return "DynamicData{uniqueKey='" + uniqueKey + "', type='" + type + "'}";
    }
}
