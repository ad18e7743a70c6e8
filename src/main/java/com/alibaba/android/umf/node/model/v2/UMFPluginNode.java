/*
 * Holds one business's parsed services and workflows and answers lookups by linear scan: the first
 * entry whose field equals the key wins, and a null list or key gives null. Once parsing ends,
 * onFinishParse has each workflow resolve its service ids through getServiceNode.
 */
package com.alibaba.android.umf.node.model.v2;

import androidx.annotation.Nullable;

import java.util.List;

/**
 * A business's UMF configuration: its biz code, its services and the workflows that run them.
 */
public class UMFPluginNode {
    public String bizCode;
    public List<UMFServiceNodeModel> services;
    public List<UMFWorkFlowNodeModel> workflows;

    @Nullable
    public UMFWorkFlowNodeModel getWorkFlowNode(@Nullable String code) {
        if (workflows == null || code == null) {
            return null;
        }
        for (UMFWorkFlowNodeModel workflow : workflows) {
            if (code.equals(workflow.code)) {
                return workflow;
            }
        }
        return null;
    }

    @Nullable
    public UMFServiceNodeModel getServiceNode(@Nullable String id) {
        if (services == null || id == null) {
            return null;
        }
        for (UMFServiceNodeModel service : services) {
            if (id.equals(service.id)) {
                return service;
            }
        }
        return null;
    }

    /** Resolves each workflow's service ids to the services. */
    void onFinishParse() {
        if (workflows == null) {
            return;
        }
        // Must run after services are set, since resolution reads them; a workflow node id with no
        // matching service is dropped.
        for (UMFWorkFlowNodeModel workflow : workflows) {
            workflow.resolve(this);
        }
    }
}
