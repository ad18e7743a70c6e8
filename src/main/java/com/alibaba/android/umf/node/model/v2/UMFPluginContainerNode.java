package com.alibaba.android.umf.node.model.v2;

/**
 * The top of a UMF configuration file ({"plugin": {...}}).
 */
public class UMFPluginContainerNode {
    public UMFPluginNode plugin;

    /** Called once the file is parsed: links each workflow to its services. */
    public void onFinishParse() {
        if (plugin != null) {
            plugin.onFinishParse();
        }
    }
}
