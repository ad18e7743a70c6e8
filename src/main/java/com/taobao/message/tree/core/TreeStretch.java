/*
 * Builds and applies the merge ("stretch") layout of a content tree. The full init loads dynamic
 * data from the business type's SourceManager and gives node objects to nodes that lack one. It
 * adds one new node for each dynamic entry that no node used, then applies each node's merge
 * rules. A rule is read from the node's JSON config under "prepareStretch" or "stretch", turned
 * into a MergeRule, and routed by its type to a Handler in mHandlerMap. stretch, prepareStretch
 * and check reuse that routing later for chosen nodes, and handler exceptions are logged and
 * swallowed so one failing rule does not stop the others.
 */
package com.taobao.message.tree.core;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.MsgMonitor;
import com.taobao.message.tree.ModuleManager;
import com.taobao.message.tree.core.model.ContentNode;
import com.taobao.message.tree.core.model.MergeRule;
import com.taobao.message.tree.core.model.NodeImpl;
import com.taobao.message.tree.core.sqltree.SQLMergeRuleHandler;
import com.taobao.message.tree.util.ContentNodeUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class TreeStretch {
    /**
     * When a dispatcher is stored here, each method of this class passes its arguments and a
     * signature string to it through ipc$dispatch and returns that result instead of running its
     * own body.
     */
    public static transient volatile IpChange $ipChange;

    /**
     * Config key whose object holds the rule applied in the main stretch pass and in check.
     */
    public static final String NODE_CONFIG_KEY_STRETCH = "stretch";
    /**
     * Config key whose object holds the rule applied before the main stretch pass.
     */
    public static final String NODE_CONFIG_KEY_PREPARE_STRETCH = "prepareStretch";
    /**
     * Rule type routed to SQLMergeRuleHandler.
     */
    public static final String MERGE_RULE_TYPE_SQL = "sql";
    /**
     * Rule type routed to DemoteMergeRuleHandler.
     */
    public static final String MERGE_RULE_TYPE_DEMOTE = "demote";

    /**
     * Strategy for one merge rule type; looked up by MergeRule type in mHandlerMap.
     */
    public interface Handler {
        /**
         * handle merge rule
         * @param tree
         * @param root
         * @param mergeRule
         */
        void handle(Tree tree, ContentNode root, MergeRule mergeRule, List<ContentNode> pendingList);
        /**
         * Decides whether monitored belongs under parent according to mergeRule; reached through
         * dispatchCheck, whose false result also stands for errors and unknown types.
         */
        boolean check(Tree tree, ContentNode parent, MergeRule mergeRule, ContentNode monitored);

    }
    private static final String TAG = "TreeStretch";
    /**
     * Rule type to handler; a ConcurrentHashMap rejects null keys, so callers guard against a null
     * rule type before get.
     */
    private Map<String, Handler> mHandlerMap = new ConcurrentHashMap<>();

    /**
     * Registers the two built-in handlers; a rule of any other type is ignored by dispatch and
     * fails dispatchCheck.
     */
    public TreeStretch() {
        mHandlerMap.put(MERGE_RULE_TYPE_SQL, new SQLMergeRuleHandler());
        mHandlerMap.put(MERGE_RULE_TYPE_DEMOTE, new DemoteMergeRuleHandler());
    }

    /**
     * Full setup for a tree: fill node objects, add dynamic nodes, run the prepare rules in
     * descending priority, then the stretch rules; each step's elapsed nanoseconds are logged with
     * the tree id.
     */
    public Tree initStretch(Tree tree, String bizType) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (Tree) change.ipc$dispatch("initStretch.(Lcom/taobao/message/tree/core/Tree;Ljava/lang/String;)Lcom/taobao/message/tree/core/Tree;", new Object[]{this, tree, bizType});
        }
        long getConfig = System.nanoTime();
        List<ContentNode> result = tree.getAllNode();
        MessageLog.e(TAG, "getConfigNode step: " + (System.nanoTime() - getConfig) + "treeId: " + tree.getTreeId());

        long start = System.nanoTime();
        // Dynamic data must be loaded before the node loop, because fillEmptyNode consumes entries
        // from the map built from it.
        List<DynamicData> dynamic = ModuleManager.getInstance().get(SourceManager.class, bizType).initAllSource();
        MessageLog.e(TAG, "initSource step: " + (System.nanoTime() - start) + "treeId: " + tree.getTreeId());

        start = System.nanoTime();
        // Unique key to object; the 128 is only the starting capacity, and a later entry with the
        // same key replaces the earlier object.
        Map<String, Object> uniqueKeyAndObjectMap = new HashMap<>(128);
        for (DynamicData data : dynamic) {
            // Entries without a unique key stay out of the map, so they can neither fill a node
            // nor pass the containsKey filter below.
            if (data.getUniqueKey() != null) {
                uniqueKeyAndObjectMap.put(data.getUniqueKey(), data.getObject());
            }
        }
        // fillEmptyNode removes each key it uses, so after this loop the map holds only keys that
        // no existing node claimed.
        for (ContentNode node : result) {
            fillEmptyNode(tree, node, uniqueKeyAndObjectMap, bizType);
        }
        //add dynamic node after fillEmptyNode
        List dynamicNodes = new ArrayList<>(128);
        // One shared config, serialized as {"dynamic":1}, marks every node created here as
        // dynamic.
        JSONObject dynamicConfig = new JSONObject();
        dynamicConfig.put("dynamic", 1);
        // If two entries share a key that no node claimed, both pass the filter, and each becomes
        // a node holding the object stored last for that key.
        for (DynamicData data : dynamic) {
            /**
             * filter node which uniqueKey is not in nodeList
             */
            if (uniqueKeyAndObjectMap.containsKey(data.getUniqueKey())) {
                // The node id comes from the business type's NodeIdAllocator, keyed by the unique
                // key.
                String nodeId = ModuleManager.getInstance().get(NodeIdAllocator.class, bizType).requestId(data.getUniqueKey());
                dynamicNodes.add(new NodeImpl(nodeId, null,
                    data.getType(), dynamicConfig.toJSONString(), data.getUniqueKey(), data.getObject()));
            }
        }
        // New dynamic nodes go into the tree in one batch, after all existing nodes have been
        // filled.
        tree.addNode(dynamicNodes);
        MessageLog.e(TAG, "addNode step: " + (System.nanoTime() - start) + "treeId: " + tree.getTreeId());

        start = System.nanoTime();

        // Orders nodes by stretchPriority, highest first; Collections.sort is stable, so nodes
        // with equal priority keep their order from getAllNode.
        Collections.sort(result, new Comparator<ContentNode>() {
            public static transient volatile IpChange $ipChange;

            @Override
            public int compare(ContentNode o1, ContentNode o2) {
                IpChange change = $ipChange;
                if (change != null && change instanceof IpChange) {
                    return ((Number) change.ipc$dispatch("compare.(Lcom/taobao/message/tree/core/model/ContentNode;Lcom/taobao/message/tree/core/model/ContentNode;)I", new Object[]{this, o1, o2})).intValue();
                } else {
                    int stretchPriority1 = parseStretchPriority(o1);
                    int stretchPriority2 = parseStretchPriority(o2);

                    if (stretchPriority1 == stretchPriority2) {
                        return 0;
                    }
                    // Returning -1 for the larger value gives descending order, e.g. priorities 0,
                    // 10, 5 sort to 10, 5, 0.
                    return stretchPriority1 >= stretchPriority2 ? -1 : 1;
                }
            }

        });
        // The sorted list is passed in, so prepareStretch applies prepare rules in priority order
        // instead of querying listPrepareStretch.
        prepareStretch(tree, result, bizType);
        MessageLog.e(TAG, "prepareStretch step: " + (System.nanoTime() - start) + "treeId: " + tree.getTreeId());

        start = System.nanoTime();
        // The stretch pass runs only on the nodes the query returns, one dispatch per parsed rule;
        // a null result skips the pass.
        List<ContentNode> stretchNodes = ModuleManager.getInstance().get(TreeExtendQuery.class, bizType).listStretchOrderByPriority(tree, 1);
        if(stretchNodes != null) {
            for (ContentNode node : stretchNodes) {
                String configData = node.getConfigData();
                if(configData != null) {
                    MergeRule mergeRule = parseStretch(configData, NODE_CONFIG_KEY_STRETCH);
                    if(mergeRule != null) {
                        dispatch(tree, node, mergeRule, null);
                    }
                }
            }
        }
        MessageLog.e(TAG, "stretch step: " + (System.nanoTime() - start) + "treeId: " + tree.getTreeId());

        start = System.nanoTime();
        return tree;
    }

    /**
     * Same sequence as initStretch, except the tree's nodes are read after the dynamic data is
     * loaded.
     */
    public Tree fastInitStretch(Tree tree, String bizType) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (Tree) change.ipc$dispatch("fastInitStretch.(Lcom/taobao/message/tree/core/Tree;Ljava/lang/String;)Lcom/taobao/message/tree/core/Tree;", new Object[]{this, tree, bizType});
        }
        long getConfig = System.nanoTime();
        MessageLog.e(TAG, "getConfigNode step: " + (System.nanoTime() - getConfig) + "treeId: " + tree.getTreeId());

        long start = System.nanoTime();
        List<DynamicData> dynamic = ModuleManager.getInstance().get(SourceManager.class, bizType).initAllSource();
        MessageLog.e(TAG, "initSource step: " + (System.nanoTime() - start) + "treeId: " + tree.getTreeId());

        start = System.nanoTime();
        Map<String, Object> uniqueKeyAndObjectMap = new HashMap<>(128);
        for (DynamicData data : dynamic) {
            if (data.getUniqueKey() != null) {
                uniqueKeyAndObjectMap.put(data.getUniqueKey(), data.getObject());
            }
        }
        // The node list is taken only after dynamic sources are loaded and the key map is built.
        List<ContentNode> result = tree.getAllNode();
        for (ContentNode node : result) {
            fillEmptyNode(tree, node, uniqueKeyAndObjectMap, bizType);
        }
        //add dynamic node after fillEmptyNode

        List dynamicNodes = new ArrayList<>(128);
        JSONObject dynamicConfig = new JSONObject();
        dynamicConfig.put("dynamic", 1);
        for (DynamicData data : dynamic) {

            /**
             * filter node which uniqueKey is not in nodeList
             */
            if (uniqueKeyAndObjectMap.containsKey(data.getUniqueKey())) {
                String nodeId = ModuleManager.getInstance().get(NodeIdAllocator.class, bizType).requestId(data.getUniqueKey());
                dynamicNodes.add(new NodeImpl(nodeId, null,
                    data.getType(), dynamicConfig.toJSONString(), data.getUniqueKey(), data.getObject()));
            }
        }
        tree.addNode(dynamicNodes);
        MessageLog.e(TAG, "addNode step: " + (System.nanoTime() - start) + "treeId: " + tree.getTreeId());

        start = System.nanoTime();

        Collections.sort(result, new Comparator<ContentNode>() {
            public static transient volatile IpChange $ipChange;

            @Override
            public int compare(ContentNode o1, ContentNode o2) {
                IpChange change = $ipChange;
                if (change != null && change instanceof IpChange) {
                    return ((Number) change.ipc$dispatch("compare.(Lcom/taobao/message/tree/core/model/ContentNode;Lcom/taobao/message/tree/core/model/ContentNode;)I", new Object[]{this, o1, o2})).intValue();
                } else {
                    int stretchPriority1 = parseStretchPriority(o1);
                    int stretchPriority2 = parseStretchPriority(o2);

                    if (stretchPriority1 == stretchPriority2) {
                        return 0;
                    }
                    return stretchPriority1 >= stretchPriority2 ? -1 : 1;
                }
            }

        });
        prepareStretch(tree, result, bizType);
        MessageLog.e(TAG, "prepareStretch step: " + (System.nanoTime() - start) + "treeId: " + tree.getTreeId());

        start = System.nanoTime();

        List<ContentNode> stretchNodes = ModuleManager.getInstance().get(TreeExtendQuery.class, bizType).listStretchOrderByPriority(tree, 1);
        if(stretchNodes != null)
        for(ContentNode node : stretchNodes) {
            String configData = node.getConfigData();
            if(configData != null) {
                MergeRule mergeRule = parseStretch(configData, NODE_CONFIG_KEY_STRETCH);
                if(mergeRule != null) {
                    dispatch(tree, node, mergeRule, null);
                }
            }
        }
        MessageLog.e(TAG, "stretch step: " + (System.nanoTime() - start) + "treeId: " + tree.getTreeId());

        start = System.nanoTime();
        return tree;
    }

    /**
     * Releases all dynamic sources of the business type; the tree argument is not used in the
     * local body.
     */
    public void release(Tree tree, String bizType) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("release.(Lcom/taobao/message/tree/core/Tree;Ljava/lang/String;)V", new Object[]{this, tree, bizType});
        } else {
            ModuleManager.getInstance().get(SourceManager.class, bizType).releaseAllSource();
        }
    }

    /**
     * Applies each node's "prepareStretch" rule with no pending list, in list order.
     */
    public void prepareStretch(Tree tree, List<ContentNode> list, String bizType) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("prepareStretch.(Lcom/taobao/message/tree/core/Tree;Ljava/util/List;Ljava/lang/String;)V", new Object[]{this, tree, list, bizType});
            return;
        }
        // A null list means "look up the prepare nodes for this tree" through the business type's
        // TreeExtendQuery.
        if(list == null) {
            list = ModuleManager.getInstance().get(TreeExtendQuery.class, bizType).listPrepareStretch(tree);
        }

        if(list != null) {
            for (ContentNode node : list) {
                String configData = node.getConfigData();
                if (configData != null) {
                    MergeRule mergeRule = parseStretch(configData, NODE_CONFIG_KEY_PREPARE_STRETCH);
                    if (mergeRule != null) {
                        dispatch(tree, node, mergeRule, null);
                    }
                }
            }
        }
    }

    /**
     * Reads stretchPriority from the node's JSON config, defaulting to 0.
     */
    public int parseStretchPriority(ContentNode node) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return ((Number) change.ipc$dispatch("parseStretchPriority.(Lcom/taobao/message/tree/core/model/ContentNode;)I", new Object[]{this, node})).intValue();
        } else {
            int stretchPriority = 0;
            if (node != null && node.getConfigData() != null) {
                try {
                    // getInteger returns null when the key is missing, and unboxing that null
                    // throws, so a missing key, like malformed JSON, ends in the catch and keeps
                    // 0.
                    stretchPriority = JSON.parseObject(node.getConfigData()).getInteger("stretchPriority");
                } catch (Exception e) {
                    // invalid or missing priority keeps the default
                }
            }

            return stretchPriority;
        }
    }

    /**
     * Runs the "stretch" rules of the given nodes, passing the monitored node to each handler as a
     * one-element pending list.
     */
    public Tree stretch(Tree tree, List<ContentNode> list, ContentNode monitored, String bizType) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (Tree) change.ipc$dispatch("stretch.(Lcom/taobao/message/tree/core/Tree;Ljava/util/List;Lcom/taobao/message/tree/core/model/ContentNode;Ljava/lang/String;)Lcom/taobao/message/tree/core/Tree;", new Object[]{this, tree, list, monitored, bizType});
        }
        if (list != null) {
            for (ContentNode node : list) {
                String configData = node.getConfigData();
                if (configData != null) {
                    MergeRule mergeRule = parseStretch(configData, NODE_CONFIG_KEY_STRETCH);
                    if (mergeRule != null) {
                        // singletonList accepts null, so a null monitored becomes a list with one
                        // null element rather than a null list.
                        dispatch(tree, node, mergeRule, Collections.singletonList(monitored));
                    }
                }
            }
        }
        return tree;
    }

    /**
     * Same pass without a monitored node: handlers get a null pending list, as in the init
     * methods.
     */
    public Tree stretch(Tree tree, List<ContentNode> list, String bizType) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (Tree) change.ipc$dispatch("stretch.(Lcom/taobao/message/tree/core/Tree;Ljava/util/List;Ljava/lang/String;)Lcom/taobao/message/tree/core/Tree;", new Object[]{this, tree, list, bizType});
        }
        if (list != null) {
            for (ContentNode node : list) {
                String configData = node.getConfigData();
                if (configData != null) {
                    MergeRule mergeRule = parseStretch(configData, NODE_CONFIG_KEY_STRETCH);
                    if (mergeRule != null) {
                        dispatch(tree, node, mergeRule, null);
                    }
                }
            }
        }
        return tree;
    }


    /**
     * If a node's object is null, fill it from the dynamic data map, or else create it
     * through the node adapter of its type.
     * @param tree
     * @param node
     * @param uniqueKeyAndObjectMap
     * @param bizType
     */
    private void fillEmptyNode(Tree tree, ContentNode node, Map<String, Object> uniqueKeyAndObjectMap, String bizType) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("fillEmptyNode.(Lcom/taobao/message/tree/core/Tree;Lcom/taobao/message/tree/core/model/ContentNode;Ljava/util/Map;Ljava/lang/String;)V", new Object[]{this, tree, node, uniqueKeyAndObjectMap, bizType});
        } else {
            // A node that already has an object is left untouched.
            if (node.getObject() != null) {
                return;
            }
            if (node.getObject() == null && node.getUniqueKey() != null) {
                // A match in the dynamic map wins over the type adapter.
                Object object = uniqueKeyAndObjectMap.get(node.getUniqueKey());
                if (object != null) {
                    // The key is removed even when the node is not a NodeImpl, so a matched entry
                    // never becomes an extra dynamic node.
                    uniqueKeyAndObjectMap.remove(node.getUniqueKey());
                    if (node instanceof NodeImpl) {
                        ((NodeImpl) node).setObject(object);
                        // The tree's stored object is updated along with the node itself.
                        tree.updateObjectNode(Collections.singletonList(node.getNodeId()), Collections.singletonList(object));
                    }
                    return;
                }
            }

            // No dynamic match: the adapter registered for the node's type builds the object; a
            // null result leaves the node empty.
            NodeAdapterManager nodeAdapterManager = ModuleManager.getInstance().get(NodeAdapterManager.class, bizType);
            NodeAdapter adapter = nodeAdapterManager.getNodeDataAdapter(node.getType());
            if (adapter != null) {
                Object object = adapter.createObject(node);
                if (object != null && node instanceof NodeImpl) {
                    ((NodeImpl) node).setObject(object);
                    tree.updateObjectNode(Collections.singletonList(node.getNodeId()), Collections.singletonList(object));
                }
            } else {
                // A missing adapter is logged and counted once in the "MessageTree" monitor under
                // the node type; the node stays without an object.
                MessageLog.e(TAG, "adapter is null|" + node.getType());
                MsgMonitor.commitCount("MessageTree", "NodeAdapterException", node.getType(), 1.0);
            }
        }
    }

    /**
     * Tells whether node belongs under parent: a plain node by its parent id, a dynamic node by
     * the parent's stretch rule.
     */
    public boolean check(Tree tree, ContentNode parent, ContentNode node, String bizType) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return ((Boolean) change.ipc$dispatch("check.(Lcom/taobao/message/tree/core/Tree;Lcom/taobao/message/tree/core/model/ContentNode;Lcom/taobao/message/tree/core/model/ContentNode;Ljava/lang/String;)Z", new Object[]{this, tree, parent, node, bizType})).booleanValue();
        } else {
            boolean ret = false;
            if (!ContentNodeUtil.isDynamic(node)) {
                // Non-dynamic nodes are matched only by parent id, with no rule lookup.
                return node.getParentId().equals(parent.getNodeId());
            } else {
                // For dynamic nodes the answer is false unless the parent has config, a "stretch"
                // rule and a matching handler that accepts the node.
                String configData = parent.getConfigData();
                if (configData != null) {
                    MergeRule mergeRule = parseStretch(configData, NODE_CONFIG_KEY_STRETCH);
                    if (mergeRule != null) {
                        ret = dispatchCheck(tree, parent, mergeRule, node);
                    }
                }

                return ret;
            }
        }
    }

    /**
     * Routes a check to the handler for the rule type; a null or unknown type, or a thrown
     * exception, gives false.
     */
    public boolean dispatchCheck(Tree tree, ContentNode root, MergeRule mergeRule, ContentNode monitored) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return ((Boolean) change.ipc$dispatch("dispatchCheck.(Lcom/taobao/message/tree/core/Tree;Lcom/taobao/message/tree/core/model/ContentNode;Lcom/taobao/message/tree/core/model/MergeRule;Lcom/taobao/message/tree/core/model/ContentNode;)Z", new Object[]{this, tree, root, mergeRule, monitored})).booleanValue();
        } else {
            // The null check is needed because ConcurrentHashMap.get(null) throws.
            Handler mergeRuleHandler = mergeRule.getType() == null ? null : mHandlerMap.get(mergeRule.getType());
            if (mergeRuleHandler != null) {
                try {
                    return mergeRuleHandler.check(tree, root, mergeRule, monitored);
                } catch (Exception e) {
                    MessageLog.e(TAG, e.toString());
                }
            }

            return false;
        }
    }

    /**
     * Routes a rule to its handler; a null or unknown type does nothing, and handler exceptions
     * are logged so the caller's loop carries on.
     */
    private void dispatch(Tree tree, ContentNode root, MergeRule mergeRule, List<ContentNode> pendingList) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("dispatch.(Lcom/taobao/message/tree/core/Tree;Lcom/taobao/message/tree/core/model/ContentNode;Lcom/taobao/message/tree/core/model/MergeRule;Ljava/util/List;)V", new Object[]{this, tree, root, mergeRule, pendingList});
        } else {
            Handler mergeRuleHandler = mergeRule.getType() == null ? null : mHandlerMap.get(mergeRule.getType());
            if (mergeRuleHandler != null) {
                try {
                    mergeRuleHandler.handle(tree, root, mergeRule, pendingList);
                } catch (Exception e) {
                    MessageLog.e(TAG, e.toString());
                }
            }
        }
    }

    /**
     * Builds a MergeRule from the sub-object named by the second argument, or returns null when
     * the config or that sub-object is absent.
     */
    private MergeRule parseStretch(String configData, String tree) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (MergeRule) change.ipc$dispatch("parseStretch.(Ljava/lang/String;Ljava/lang/String;)Lcom/taobao/message/tree/core/model/MergeRule;", new Object[]{this, configData, tree});
        } else if (configData == null) {
            return null;
        } else {
            // Malformed JSON is not caught here, so the parse exception reaches whichever method
            // called this.
            JSONObject nodeConfig = JSON.parseObject(configData);
            if (nodeConfig == null) {
                return null;
            } else {
                JSONObject stretchConfig = nodeConfig.getJSONObject(tree);
                if (stretchConfig == null) {
                    return null;
                } else {
                    MergeRule mergeRule = new MergeRule();
                    // Without a "type" key, the rule keeps MergeRule's default type and data, and
                    // data is read only when type is present.
                    if (stretchConfig.containsKey("type")) {
                        mergeRule.setType(stretchConfig.getString("type"));
                        mergeRule.setData(stretchConfig.getString("data"));
                    }

                    return mergeRule;
                }
            }
        }
    }
}
