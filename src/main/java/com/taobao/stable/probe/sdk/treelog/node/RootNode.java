/*
 * Top of the tree: holds the root's own combined elements and its branch nodes keyed by branch
 * point, both in insertion order. It is not an ElementHolder, yet it records through
 * ElementHolder.recordCombined with its own current and saved maps, so the Start, append and save
 * rules match the branches. It has no independent elements.
 */
package com.taobao.stable.probe.sdk.treelog.node;

import com.taobao.stable.probe.sdk.treelog.element.CombinedElement;
import com.taobao.stable.probe.sdk.treelog.element.node.NodeElement;
import com.taobao.stable.probe.sdk.treelog.element.record.RootElement;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 根节点：一个主链路/业务入口（rPoint + rSubPoint），持有其生命周期的组合事件与各枝干节点
 */
public class RootNode {

    public String rPoint;

    public String rSubPoint;

    public String prevPoint;

    public String describe;

    public long nTime;

    public Map<String, BranchNode> branchNodes = new LinkedHashMap<String, BranchNode>();

    public Map<String, CombinedElement> eCombined = new LinkedHashMap<String, CombinedElement>();

    private final Map<String, CombinedElement> sCombined = new LinkedHashMap<String, CombinedElement>();

    /**
     * Unlike branches and leaves, it keeps the sub-root point and the previous point set on the
     * element.
     */
    public RootNode(NodeElement element) {
        this.rPoint = element.getRootPoint();
        this.rSubPoint = element.getSubRootPoint();
        this.prevPoint = element.prevPoint;
        this.describe = element.describe;
        this.nTime = element.nTime;
    }

    public BranchNode getBranchNode(String bPoint) {
        return bPoint == null ? null : branchNodes.get(bPoint);
    }

    /** 同一枝干点再次创建时替换旧的枝干节点 */
    public void setBranchNode(BranchNode branchNode) {
        // Replacing a branch under an existing point keeps its position in iteration order, and
        // the new branch starts with its own leaves, not the old branch's.
        branchNodes.put(branchNode.bPoint, branchNode);
    }

    public boolean recordCombinedElement(RootElement element) {
        return ElementHolder.recordCombined(eCombined, sCombined, element);
    }

    public CombinedElement getCombinedElement(String id) {
        return id == null ? null : eCombined.get(id);
    }

    public void removeCombinedElement(String id) {
        if (id != null) {
            eCombined.remove(id);
        }
    }

    @Override
    public String toString() {
        return "RootNode{rPoint=" + rPoint + ", rSubPoint=" + rSubPoint + ", prevPoint=" + prevPoint
                + ", branchNodes=" + branchNodes + "}";
    }
}
