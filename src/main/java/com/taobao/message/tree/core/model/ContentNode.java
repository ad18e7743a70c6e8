package com.taobao.message.tree.core.model;

import java.util.Map;

/**
 * A tree node with its content: the type and unique key of the data it shows, the data object
 * itself, its config (JSON text), the computed values and the view map built for display.
 */
public interface ContentNode extends Node {

    String getType();

    String getUniqueKey();

    Object getObject();

    String getConfigData();

    Map<String, Object> getExt();

    /**
     * The computed fields of the node, keyed by field name (filled with defaults per node type).
     */
    Map<String, Object> getComputed();

    /**
     * The values computed for the node by the strategies.
     */
    Map<String, Object> getComputedMap();

    Map<String, Object> getViewMap();

    String getAttachTreeId();

    void setAttachTreeId(String treeId);
}
