package com.taobao.message.tree.core;

/**
 * The node adapters, one per data type.
 */
public interface NodeAdapterManager {

    void registerNodeAdapter(String identifier, NodeAdapter nodeDataAdapter);

    void unregisterNodeAdapter(String identifier);

    NodeAdapter getNodeDataAdapter(String identifier);
}
