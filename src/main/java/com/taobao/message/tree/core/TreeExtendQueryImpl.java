/*
 * Scans every node of a tree, parses its config text as JSON with fastjson, and keeps the nodes
 * whose config has a given key: "stretch" or "prepareStretch". The stretch list is then sorted by
 * its integer "stretchPriority", where a missing value counts as 0. Nothing is cached, so each
 * call re-reads the whole tree.
 */
package com.taobao.message.tree.core;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.message.tree.core.model.ContentNode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The extended queries for trees held in memory: reads each node's config, as SQLTreeExtendQuery
 * does with SQL for trees in the node table.
 */
public class TreeExtendQueryImpl implements TreeExtendQuery {

    public static final int ORDER_BY_ASC = 0;

    public static final int ORDER_BY_DESC = 1;

    @Override
    public List<ContentNode> listStretchOrderByPriority(Tree tree, final int order) {
        // The list is newly built, so sorting it leaves the tree's own node order untouched.
        List<ContentNode> result = listByConfigKey(tree, "stretch");
        Collections.sort(result, new Comparator<ContentNode>() {
            @Override
            public int compare(ContentNode left, ContentNode right) {
                int diff = priority(left) - priority(right);
                // With priorities 5 and 2 the difference is 3: ascending puts 2 first, and any
                // order other than ORDER_BY_ASC puts 5 first. Collections.sort is stable, so equal
                // priorities keep the getAllNode order.
                return order == ORDER_BY_ASC ? diff : -diff;
            }
        });
        return result;
    }

    @Override
    public List<ContentNode> listPrepareStretch(Tree tree) {
        return listByConfigKey(tree, "prepareStretch");
    }

    private static List<ContentNode> listByConfigKey(Tree tree, String key) {
        List<ContentNode> result = new ArrayList<>();
        for (ContentNode node : tree.getAllNode()) {
            JSONObject config = parseConfig(node);
            // The key only has to be present; a null or false value still selects the node.
            if (config != null && config.containsKey(key)) {
                result.add(node);
            }
        }
        return result;
    }

    private static int priority(ContentNode node) {
        // The config is parsed again on every comparison, and getInteger gives null when the key
        // is absent.
        JSONObject config = parseConfig(node);
        if (config == null || config.getInteger("stretchPriority") == null) {
            return 0;
        }
        return config.getInteger("stretchPriority");
    }

    private static JSONObject parseConfig(ContentNode node) {
        // A null or empty config means the node is never listed and has priority 0. Text that is
        // not valid JSON makes parseObject throw, which ends the whole query.
        if (TextUtils.isEmpty(node.getConfigData())) {
            return null;
        }
        return JSON.parseObject(node.getConfigData());
    }
}
