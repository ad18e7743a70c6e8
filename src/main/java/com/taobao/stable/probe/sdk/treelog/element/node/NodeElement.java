/*
 * Carries the arguments of one node creation: ElementFactory fills the type and points, and the
 * RootNode, BranchNode and LeafNode constructors copy the points, description and creation time
 * from it. A root is identified by rootPoint plus subRootPoint, a branch by branchPoint, and a
 * leaf by leafPoint.
 */
package com.taobao.stable.probe.sdk.treelog.element.node;

import com.taobao.stable.probe.sdk.treelog.enums.NodeType;

/**
 * 创建节点用的元素：节点类型，所属根记录点（rPoint + rSubPoint），枝干点、子叶点与描述
 */
public class NodeElement {

    /** 与 BaseElement 同：由工厂创建的元素为 true，队列轮询的占位元素没有节点类型 */
    public boolean invalid;

    public NodeType nodeType;

    public String rootPoint;

    public String subRootPoint;

    public String branchPoint;

    public String leafPoint;

    public String prevPoint;

    public String describe;

    /**
     * Set to the wall-clock time in milliseconds at construction; nodes copy it as their own
     * nTime.
     */
    public long nTime;

    public NodeElement(boolean invalid) {
        this.invalid = invalid;
        this.nTime = System.currentTimeMillis();
    }

    public NodeType getNodeType() {
        return nodeType;
    }

    public String getRootPoint() {
        return rootPoint;
    }

    public String getSubRootPoint() {
        return subRootPoint;
    }

    public String getBranchPoint() {
        return branchPoint;
    }

    public String getLeafPoint() {
        return leafPoint;
    }

    public void setPrevPoint(String prevPoint) {
        this.prevPoint = prevPoint;
    }

    @Override
    public String toString() {
        return "NodeElement{nodeType=" + nodeType + ", rootPoint=" + rootPoint + ", subRootPoint=" + subRootPoint
                + ", branchPoint=" + branchPoint + ", leafPoint=" + leafPoint + ", prevPoint=" + prevPoint + "}";
    }
}
