package com.alibaba.android.umf.node.model.v2;

/**
 * An extension that a service of the configuration takes: its id, the code of its class in the
 * plugin centers and its priority among the extensions of the same ability.
 */
public class UMFServiceExtensionNodeModel {
    public String id;
    public String code;
    public int priority;

    public String getId() {
        return id;
    }

    public String getCode() {
        return code;
    }
}
