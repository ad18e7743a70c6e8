package com.taobao.message.tree.core.model;

/**
 * How a node folds other nodes into itself ("stretch" in the node config): the rule type picks the
 * handler, the data (JSON text) is the handler's own.
 */
public class MergeRule {

    private String type;

    private String data;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
