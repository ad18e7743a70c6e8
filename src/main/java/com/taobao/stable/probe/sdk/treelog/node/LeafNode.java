/*
 * Same storage as BranchNode through ElementHolder, but with no child nodes. It keeps the root,
 * branch and leaf points of the creating element, and its record methods return the shared
 * helpers' result, which is always true.
 */
package com.taobao.stable.probe.sdk.treelog.node;

import com.taobao.stable.probe.sdk.treelog.element.node.NodeElement;
import com.taobao.stable.probe.sdk.treelog.element.record.LeafElement;

/**
 * 子叶节点：枝干下的独立环节，记录自己的组合事件与独立事件
 */
public class LeafNode extends ElementHolder {

    public String rPoint;

    public String bPoint;

    public String lPoint;

    public String describe;

    /**
     * The element's sub-root point is not copied, so a leaf knows its root only by rPoint.
     */
    public LeafNode(NodeElement element) {
        this.rPoint = element.getRootPoint();
        this.bPoint = element.getBranchPoint();
        this.lPoint = element.getLeafPoint();
        this.describe = element.describe;
        this.nTime = element.nTime;
    }

    public boolean recordCombinedElement(LeafElement element) {
        return recordCombined(eCombined, sCombined, element);
    }

    public boolean recordIndependent(LeafElement element) {
        return recordIndependent(eIndependent, sIndependent, element);
    }

    @Override
    public String toString() {
        return "LeafNode{lPoint=" + lPoint + ", eCombined=" + eCombined.keySet() + ", eIndependent=" + eIndependent.keySet() + "}";
    }
}
