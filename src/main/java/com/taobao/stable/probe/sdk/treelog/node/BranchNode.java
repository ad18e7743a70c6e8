/*
 * Holds one branch's elements in the inherited ElementHolder maps and its leaf nodes keyed by leaf
 * point. The two record methods pass this node's maps to the shared ElementHolder helpers and
 * return their result, which is always true.
 */
package com.taobao.stable.probe.sdk.treelog.node;

import com.taobao.stable.probe.sdk.treelog.element.node.NodeElement;
import com.taobao.stable.probe.sdk.treelog.element.record.BranchElement;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 枝干节点：根节点下的一条业务分支，记录自己的事件，并按子叶点持有子叶节点
 */
public class BranchNode extends ElementHolder {

    public String rPoint;

    public String bPoint;

    public String describe;

    /**
     * LinkedHashMap keeps leaves in creation order; replacing a leaf under an existing point keeps
     * its original position.
     */
    public Map<String, LeafNode> leafNodes = new LinkedHashMap<String, LeafNode>();

    /**
     * Copies the root point, branch point, description and creation time; the element's sub-root
     * point is not kept.
     */
    public BranchNode(NodeElement element) {
        this.rPoint = element.getRootPoint();
        this.bPoint = element.getBranchPoint();
        this.describe = element.describe;
        this.nTime = element.nTime;
    }

    public boolean recordCombinedElement(BranchElement element) {
        return recordCombined(eCombined, sCombined, element);
    }

    public boolean recordIndependent(BranchElement element) {
        return recordIndependent(eIndependent, sIndependent, element);
    }

    public LeafNode getLeafNode(String lPoint) {
        return lPoint == null ? null : leafNodes.get(lPoint);
    }

    /** 同一子叶点再次创建时替换旧的子叶节点 */
    public void setLeafNode(LeafNode leafNode) {
        leafNodes.put(leafNode.lPoint, leafNode);
    }

    @Override
    public String toString() {
        return "BranchNode{bPoint=" + bPoint + ", eCombined=" + eCombined.keySet() + ", eIndependent="
                + eIndependent.keySet() + ", leafNodes=" + leafNodes + "}";
    }
}
