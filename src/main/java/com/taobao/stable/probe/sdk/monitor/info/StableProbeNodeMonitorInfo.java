/*
 * Unlike the base class, it reads the rootNode field directly instead of getRootNode, and falls
 * back to the element's own root point.
 */
package com.taobao.stable.probe.sdk.monitor.info;

import com.taobao.stable.probe.sdk.treelog.element.node.NodeElement;
import com.taobao.stable.probe.sdk.treelog.node.RootNode;

/**
 * 某个节点的监控结果；用例为 根记录点 + 节点的枝干/子叶点 + 错误码
 */
public class StableProbeNodeMonitorInfo extends StableProbeMonitorInfo {

    public NodeElement nodeElement;

    public StableProbeNodeMonitorInfo(NodeElement nodeElement) {
        this.nodeElement = nodeElement;
    }

    public StableProbeNodeMonitorInfo rootNode(RootNode rootNode) {
        this.rootNode = rootNode;
        return this;
    }

    @Override
    public String getMonitorCase(String separator) {
        // A root set through rootNode(...) wins over the element's root point.
        String root = rootNode != null ? rootNode.rPoint : nodeElement != null ? nodeElement.getRootPoint() : "";
        // A leaf point is preferred; the branch point is used only when the leaf point is null.
        String point = nodeElement == null ? null
                : nodeElement.getLeafPoint() != null ? nodeElement.getLeafPoint() : nodeElement.getBranchPoint();
        // Root "home", leaf "addr", errorCode 2 and separator "." give "home.addr.2"; with no
        // point the middle part is dropped, giving "home.2".
        return root + (point == null ? "" : separator + point) + separator + errorCode;
    }
}
