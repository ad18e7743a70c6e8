package com.taobao.message.tree.util;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.message.tree.ModuleEntry;
import com.taobao.message.tree.ModuleManager;
import com.taobao.message.tree.core.NodeAdapter;
import com.taobao.message.tree.core.NodeAdapterManager;
import com.taobao.message.tree.core.Tree;
import com.taobao.message.tree.core.model.ContentNode;
import com.taobao.message.tree.task.transformer.model.NodeChanged;
import com.taobao.message.tree.ticker.RefreshNodeTicker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Helpers over content nodes: their data through the node adapter of their type, their view map,
 * and whether they are dynamic or hidden.
 */
public class ContentNodeUtil {

    /**
     * The data map of a node is kept in its ext under this key until the node's object changes.
     */
    private static final String KEY_DATA_CACHE = "__data";

    /**
     * Computed value (0/1) that hides a node from lists and events.
     */
    private static final String KEY_HIDE = "hide";

    /**
     * Computed time (ms) at which the node's values run out and it is computed again.
     */
    private static final String KEY_REFRESH_TIME = "var.refreshTime";

    private static NodeAdapter getAdapter(String type, String identifier) {
        NodeAdapterManager manager = ModuleManager.getInstance().get(NodeAdapterManager.class, identifier);
        if (manager == null || type == null) {
            return null;
        }
        return manager.getNodeDataAdapter(type);
    }

    /**
     * The data of the node's object as its node adapter gives it, or null without adapter or object.
     */
    public static Map<String, Object> getData(ContentNode node, String identifier) {
        if (node == null) {
            return null;
        }
        Map<String, Object> ext = node.getExt();
        if (ext != null && ext.get(KEY_DATA_CACHE) instanceof Map) {
            return (Map<String, Object>) ext.get(KEY_DATA_CACHE);
        }
        NodeAdapter adapter = getAdapter(node.getType(), identifier);
        if (adapter == null) {
            return null;
        }
        Map<String, Object> data = adapter.getData(node);
        if (data != null && ext != null) {
            ext.put(KEY_DATA_CACHE, data);
        }
        return data;
    }

    /**
     * The object of a node of the given type, built by its node adapter from the stored data (or
     * looked up by unique key when there is none).
     */
    public static Object buildObj(String type, String uniqueKey, Map<String, Object> data, String identifier) {
        NodeAdapter adapter = getAdapter(type, identifier);
        if (adapter == null) {
            return null;
        }
        return adapter.build(uniqueKey, data);
    }

    /**
     * A node made from dynamic data (its config says "dynamic": 1) rather than from the tree config.
     */
    public static boolean isDynamic(ContentNode node) {
        if (node == null || TextUtils.isEmpty(node.getConfigData())) {
            return false;
        }
        JSONObject config = JSON.parseObject(node.getConfigData());
        return config != null && config.getIntValue("dynamic") == 1;
    }

    public static boolean isHide(ContentNode node) {
        return node != null && ValueUtil.getInteger(node.getComputedMap(), KEY_HIDE, 0) > 0;
    }

    /**
     * Node id to hidden, for the nodes before a change.
     */
    public static Map<String, Boolean> buildHideMap(List<ContentNode> nodeList) {
        Map<String, Boolean> hideMap = new HashMap<>();
        if (nodeList == null) {
            return hideMap;
        }
        for (ContentNode node : nodeList) {
            if (node != null) {
                hideMap.put(node.getNodeId(), isHide(node));
            }
        }
        return hideMap;
    }

    /**
     * Makes the change what a viewer sees: a changed node that is now hidden was removed, a changed
     * node that was hidden before and is not now was added, a node hidden before and after is no
     * change; new and removed nodes that are hidden are left out.
     */
    public static void processChanged(NodeChanged nodeChanged, Map<String, Boolean> oldHideMap) {
        if (nodeChanged == null) {
            return;
        }
        List<ContentNode> newList = nodeChanged.getNewNodeList() == null ? new ArrayList<ContentNode>() : new ArrayList<>(nodeChanged.getNewNodeList());
        List<ContentNode> removeList = nodeChanged.getRemoveNodeList() == null ? new ArrayList<ContentNode>() : new ArrayList<>(nodeChanged.getRemoveNodeList());
        List<ContentNode> changedList = new ArrayList<>();
        if (nodeChanged.getChangedNodeList() != null) {
            for (ContentNode node : nodeChanged.getChangedNodeList()) {
                boolean wasHide = oldHideMap != null && Boolean.TRUE.equals(oldHideMap.get(node.getNodeId()));
                boolean hide = isHide(node);
                if (wasHide && hide) {
                    continue;
                }
                if (hide) {
                    removeList.add(node);
                } else if (wasHide) {
                    newList.add(node);
                } else {
                    changedList.add(node);
                }
            }
        }
        List<ContentNode> visibleNew = new ArrayList<>();
        for (ContentNode node : newList) {
            if (!isHide(node)) {
                visibleNew.add(node);
            }
        }
        List<ContentNode> visibleRemoved = new ArrayList<>();
        for (ContentNode node : removeList) {
            boolean wasHide = oldHideMap != null && Boolean.TRUE.equals(oldHideMap.get(node.getNodeId()));
            if (!wasHide) {
                visibleRemoved.add(node);
            }
        }
        nodeChanged.setNewNodeList(visibleNew);
        nodeChanged.setChangedNodeList(changedList);
        nodeChanged.setRemoveNodeList(visibleRemoved);
    }

    /**
     * The view map of a node: the data of its object, then its computed values (which win).
     * Internal entries (keys starting with "__") are left out.
     */
    public static void fillViewMap(ContentNode node, String identifier) {
        if (node == null || node.getViewMap() == null) {
            return;
        }
        Map<String, Object> viewMap = new HashMap<>();
        Map<String, Object> data = getData(node, identifier);
        if (data != null) {
            viewMap.putAll(data);
        }
        if (node.getComputedMap() != null) {
            viewMap.putAll(node.getComputedMap());
        }
        List<String> internalKeys = new ArrayList<>();
        for (String key : viewMap.keySet()) {
            if (key != null && key.startsWith("__")) {
                internalKeys.add(key);
            }
        }
        for (String key : internalKeys) {
            viewMap.remove(key);
        }
        viewMap.put("nodeId", node.getNodeId());
        viewMap.put("nodeType", node.getType());
        node.getViewMap().clear();
        node.getViewMap().putAll(viewMap);
    }

    public static void fillViewMap(List<ContentNode> nodeList, String identifier) {
        if (nodeList == null) {
            return;
        }
        for (ContentNode node : nodeList) {
            fillViewMap(node, identifier);
        }
    }

    /**
     * Asks the ticker to compute the node again when its computed refresh time comes.
     */
    public static void processTicker(Tree tree, ContentNode node, String identifier) {
        if (!ModuleEntry.getTickerFlag() || tree == null || node == null) {
            return;
        }
        long refreshTime = ValueUtil.getLong(node.getComputedMap(), KEY_REFRESH_TIME, 0L);
        if (refreshTime <= System.currentTimeMillis()) {
            return;
        }
        RefreshNodeTicker ticker = ModuleManager.getInstance().get(RefreshNodeTicker.class, identifier);
        if (ticker != null) {
            ticker.tick(tree.getTreeId(), node.getNodeId(), refreshTime);
        }
    }
}
