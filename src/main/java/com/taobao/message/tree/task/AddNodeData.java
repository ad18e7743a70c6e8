/*
 * Carries a node to be added: the tree id, plus the content node, whose own node id becomes the
 * target node id of the base data.
 */
package com.taobao.message.tree.task;

import com.taobao.message.tree.core.model.ContentNode;

public class AddNodeData extends BaseTreeData{
    private ContentNode contentNode;
    public AddNodeData(String treeId, ContentNode contentNode) {
        // The target id is read from contentNode here, so passing a null contentNode throws a
        // NullPointerException.
        super(treeId, contentNode.getNodeId());
        this.contentNode = contentNode;
    }

    public ContentNode getContentNode() {
        return contentNode;
    }

    public void setContentNode(ContentNode contentNode) {
        this.contentNode = contentNode;
    }
}
