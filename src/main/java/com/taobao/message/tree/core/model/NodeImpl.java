/*
 * A mutable node with an id, parent id, type, config text, unique key, data object and attached
 * tree id, plus four maps. The ext, computed and computedMap maps are ConcurrentHashMaps, and
 * viewMap is a HashMap. All four start empty, and their setters replace the map itself. The node
 * is Serializable, but the data object is not written, so a restored node needs it set again.
 */
package com.taobao.message.tree.core.model;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The plain node: built from a tree config (JSON) or from a row of the node table.
 */
public class NodeImpl implements ContentNode, Serializable {

    private static final long serialVersionUID = 1L;

    private String nodeId;
    private String parentId;
    private String type;
    private String configData;
    private String uniqueKey;
    /**
     * Being transient, the object is not serialized, and a deserialized node has a null object.
     */
    private transient Object object;
    private String attachTreeId;

    /**
     * The ConcurrentHashMap maps throw NullPointerException on a null key or value, while viewMap
     * accepts nulls. Serializing the node also needs every value stored in the maps to be
     * Serializable.
     */
    private Map<String, Object> ext = new ConcurrentHashMap<>();
    private Map<String, Object> computed = new ConcurrentHashMap<>();
    private Map<String, Object> computedMap = new ConcurrentHashMap<>();
    private Map<String, Object> viewMap = new HashMap<>();

    public NodeImpl() {
    }

    /**
     * This constructor sets no maps, so all four stay as the empty ones created above.
     */
    public NodeImpl(String nodeId, String parentId, String type, String configData, String uniqueKey, Object object) {
        this.nodeId = nodeId;
        this.parentId = parentId;
        this.type = type;
        this.configData = configData;
        this.uniqueKey = uniqueKey;
        this.object = object;
    }

    @Override
    public String getNodeId() {
        return nodeId;
    }

    public void setNodeId(String nodeId) {
        this.nodeId = nodeId;
    }

    @Override
    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    @Override
    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public String getConfigData() {
        return configData;
    }

    public void setConfigData(String configData) {
        this.configData = configData;
    }

    @Override
    public String getUniqueKey() {
        return uniqueKey;
    }

    public void setUniqueKey(String uniqueKey) {
        this.uniqueKey = uniqueKey;
    }

    @Override
    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }

    @Override
    public Map<String, Object> getExt() {
        return ext;
    }

    public void setExt(Map<String, Object> ext) {
        // Replacing the map means its null and threading rules are those of the caller's map, and
        // a null argument makes getExt return null.
        this.ext = ext;
    }

    @Override
    public Map<String, Object> getComputed() {
        return computed;
    }

    public void setComputed(Map<String, Object> computed) {
        this.computed = computed;
    }

    @Override
    public Map<String, Object> getComputedMap() {
        return computedMap;
    }

    public void setComputedData(Map<String, Object> computedData) {
        // This is the map that getComputedMap returns, the one SortHelper reads "var.lastTime"
        // from.
        this.computedMap = computedData;
    }

    @Override
    public Map<String, Object> getViewMap() {
        return viewMap;
    }

    public void setViewMap(Map<String, Object> viewMap) {
        // The given map is stored as is, and later changes made through either reference are seen
        // by both.
        this.viewMap = viewMap;
    }

    @Override
    public String getAttachTreeId() {
        return attachTreeId;
    }

    @Override
    public void setAttachTreeId(String attachTreeId) {
        this.attachTreeId = attachTreeId;
    }

    @Override
    public String toString() {
        // Leaves out the config text, the object and the maps, so it stays short whatever the node
        // holds.
        return "NodeImpl{nodeId='" + nodeId + "', parentId='" + parentId + "', type='" + type
                + "', uniqueKey='" + uniqueKey + "'}";
    }
}
