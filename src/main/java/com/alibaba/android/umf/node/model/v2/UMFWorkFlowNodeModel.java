package com.alibaba.android.umf.node.model.v2;

import com.alibaba.android.umf.node.model.IUMFNodeModel;

import java.util.ArrayList;
import java.util.List;

/**
 * A workflow of the configuration: its code, its type (how its nodes run, "serial" by default) and
 * the ids of the services it runs, in order; the plugin node resolves them after parsing.
 */
public class UMFWorkFlowNodeModel {
    public static final String TYPE_SERIAL = "serial";

    public String code;
    public String type = TYPE_SERIAL;
    public List<String> nodes;

    private final List<IUMFNodeModel> mNodeModels = new ArrayList<>();

    public List<IUMFNodeModel> getWorkFlowNodeModels() {
        return mNodeModels;
    }

    void resolve(UMFPluginNode pluginNode) {
        mNodeModels.clear();
        if (nodes == null) {
            return;
        }
        for (String id : nodes) {
            UMFServiceNodeModel service = pluginNode.getServiceNode(id);
            if (service != null) {
                mNodeModels.add(service);
            }
        }
    }
}
