/*
 * Merge-rule handler that moves every dynamic node under a given node. It works on the list it is
 * given or, when that list is null, on all nodes of the tree; its check accepts every case.
 */
package com.taobao.message.tree.core;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.message.tree.core.model.ContentNode;
import com.taobao.message.tree.core.model.MergeRule;
import com.taobao.message.tree.core.model.NodeImpl;
import com.taobao.message.tree.util.ContentNodeUtil;

import java.util.Collections;
import java.util.List;

/**
 * Demote merge rule.
 */
public class DemoteMergeRuleHandler implements TreeStretch.Handler{

    /**
     * When non-null, handle and check forward to its ipc$dispatch and skip their bodies.
     */
    public static transient volatile IpChange $ipChange;

    /**
     * Handle.
     * @param tree source tree.
     * @param node source node.
     * @param mergeRule source merge rule.
     * @param list target node list.
     */
    @Override
    public void handle(Tree tree, ContentNode node, MergeRule mergeRule, List<ContentNode> list) {

        IpChange ipChange = $ipChange;
        if(ipChange != null &&  ipChange instanceof IpChange){
            ipChange.ipc$dispatch("handle.(Lcom/taobao/message/tree/core/Tree;Lcom/taobao/message/tree/core/model/ContentNode;Lcom/taobao/message/tree/core/model/MergeRule;Ljava/util/List;)V", new Object[]{this, tree, node, mergeRule, list});

            return;
        }

        // get list
        List<ContentNode> allNodeList = null;
        // A supplied list, even an empty one, takes precedence over the tree's full node list.
        if(list != null){
            allNodeList = list;
        } else {
            allNodeList = tree.getAllNode();
        }

        if(allNodeList == null){
            return;
        }

        // deal list.
        for(ContentNode contentNode : allNodeList){
            // dynamic node
            if (ContentNodeUtil.isDynamic(contentNode)){
                // Each dynamic node is removed from the tree, given the target node's ID as its
                // parent, then added back; a node that is not a NodeImpl cannot take the new
                // parent, so it is re-added with its old one. Non-dynamic nodes are left alone.
                tree.removeNode(Collections.singletonList(contentNode.getNodeId()));
                if (contentNode instanceof NodeImpl){
                    ((NodeImpl) contentNode).setParentId(node.getNodeId());
                }
                tree.addNode(Collections.singletonList(contentNode));
            }
        }
    }

    @Override
    public boolean check(Tree tree, ContentNode pturb, MergeRule mergeRule, ContentNode mturb) {

        IpChange ipChange = $ipChange;
        if(ipChange != null &&  ipChange instanceof IpChange){
            return (boolean) ipChange.ipc$dispatch("check.(Lcom/taobao/message/tree/core/Tree;Lcom/taobao/message/tree/core/model/ContentNode;Lcom/taobao/message/tree/core/model/MergeRule;Lcom/taobao/message/tree/core/model/ContentNode;)Z", new Object[]{this, tree, pturb, mergeRule, mturb});

        }

        // Accepts every combination of nodes and rule, so this handler never vetoes a merge.
        return true;
    }


}
