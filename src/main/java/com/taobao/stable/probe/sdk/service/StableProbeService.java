/*
 * Core contract that StableProbeProviderProxy reaches through the container. It builds the node
 * tree from argument maps, records elements into it, runs monitoring on combined and independent
 * elements, and hands the results on for reporting.
 */
package com.taobao.stable.probe.sdk.service;

import com.taobao.stable.probe.sdk.monitor.info.StableProbeElementMonitorInfo;
import com.taobao.stable.probe.sdk.monitor.info.StableProbeMonitorInfo;
import com.taobao.stable.probe.sdk.treelog.element.CombinedElement;
import com.taobao.stable.probe.sdk.treelog.element.IndependentElement;
import com.taobao.stable.probe.sdk.treelog.element.record.BaseElement;
import com.taobao.stable.probe.sdk.treelog.enums.NodeType;
import com.taobao.stable.probe.sdk.treelog.node.RootNode;

import java.util.Map;

public abstract class StableProbeService {
    /**
     * Both monitor methods may throw, so callers must handle exceptions.
     */
    public abstract StableProbeElementMonitorInfo monitorCombined(CombinedElement combinedElement) throws Exception;

    public abstract StableProbeElementMonitorInfo monitorIndependent(IndependentElement independentElement) throws Exception;

    public abstract void recordElement(BaseElement baseElement);

    /**
     * Receives the NodeType chosen by StableProbeProviderProxy along with the caller's args, and
     * the proxy never passes null args here.
     */
    public abstract void createNode(NodeType nodeType, Map<String, Object> args);

    public abstract void daiComputer(RootNode rootNode, com.taobao.stable.probe.sdk.monitor.observer.StableProbeDAIObsever  monitorObsever);

    public abstract void onTriggerReport(StableProbeMonitorInfo monitorInfo);

    public abstract void removeRootNode(String rootId);
}
