package com.taobao.android.behavix.node;

import android.text.TextUtils;

import com.taobao.android.behavix.feature.BehaviXFeature;
import com.taobao.android.behavix.feature.BehaviXFeatureManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Reads recorded behaviour. The behaviour database is not part of this build: nodes live only in memory (the
 * latest MAX_MEMORY_NODES that were added), so database queries with a SQL condition find nothing.
 */
public class NodeStoreHelper {
    private static final int MAX_MEMORY_NODES = 50;
    private static final LinkedList<BaseNode> sMemoryNodes = new LinkedList<>();

    public static String getTableNameByActionType(String actionType) {
        return "dc_userbehavior_" + actionType;
    }

    public static void addNodeToMemory(BaseNode node) {
        if (node == null) {
            return;
        }
        synchronized (sMemoryNodes) {
            sMemoryNodes.addFirst(node);
            while (sMemoryNodes.size() > MAX_MEMORY_NODES) {
                sMemoryNodes.removeLast();
            }
        }
    }

    /**
     * Nodes of the table (by action type) whose fields equal every query argument, newest first.
     */
    public static List<BaseNode> getLatestNodes(String tableName, Map<String, String> queryArgs) {
        List<BaseNode> result = new ArrayList<>();
        synchronized (sMemoryNodes) {
            for (BaseNode node : sMemoryNodes) {
                if (!TextUtils.equals(getTableNameByActionType(node.actionType), tableName)) {
                    continue;
                }
                boolean match = true;
                if (queryArgs != null) {
                    Map<String, Object> saved = node.getSavedMap();
                    for (Map.Entry<String, String> arg : queryArgs.entrySet()) {
                        Object value = saved.get(arg.getKey());
                        if (!TextUtils.equals(arg.getValue(), value == null ? null : String.valueOf(value))) {
                            match = false;
                            break;
                        }
                    }
                }
                if (match) {
                    result.add(node);
                }
            }
        }
        return result;
    }

    /**
     * Nodes that match a SQL condition: only the database answers these, so none here.
     */
    public static List<BaseNode> getLatestNodes(String tableName, String where) {
        return Collections.emptyList();
    }

    public static BaseNode getTheLatestNewPVNodeFromMemory(String scene, String sessionId) {
        synchronized (sMemoryNodes) {
            for (BaseNode node : sMemoryNodes) {
                if ("pv".equals(node.actionType) && TextUtils.equals(scene, node.scene)
                        && (sessionId == null || TextUtils.equals(sessionId, node.sessionId))) {
                    return node;
                }
            }
        }
        return null;
    }

    /**
     * Saved features of the name created at or after startTime, newest first, at most limit.
     */
    public static List<BehaviXFeature> getIPVFromDB(String featureName, String scene, int offset, long startTime, int limit) {
        List<BehaviXFeature> result = new ArrayList<>();
        int skipped = 0;
        for (BehaviXFeature feature : BehaviXFeatureManager.getInstance().getFeatures(featureName)) {
            if (feature.createTime < startTime || (scene != null && !TextUtils.equals(scene, feature.fromScene))) {
                continue;
            }
            if (skipped++ < offset) {
                continue;
            }
            result.add(feature);
            if (result.size() >= limit) {
                break;
            }
        }
        return result;
    }
}
