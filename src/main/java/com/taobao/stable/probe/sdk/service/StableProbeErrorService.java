/*
 * Abstract hook for building monitor info from detected errors and post-processing it before use.
 * The three handleMonitorInfo overloads pass the info through unchanged by default, so subclasses
 * can rewrite or replace it at element, node or overall level. The create methods must be
 * implemented to build info from an error type and either the failing combined or independent
 * element, or a child node within its root.
 */
package com.taobao.stable.probe.sdk.service;

import com.taobao.stable.probe.sdk.monitor.info.StableProbeElementMonitorInfo;
import com.taobao.stable.probe.sdk.monitor.info.StableProbeMonitorInfo;
import com.taobao.stable.probe.sdk.monitor.info.StableProbeNodeMonitorInfo;
import com.taobao.stable.probe.sdk.treelog.element.CombinedElement;
import com.taobao.stable.probe.sdk.treelog.element.IndependentElement;
import com.taobao.stable.probe.sdk.treelog.element.node.NodeElement;
import com.taobao.stable.probe.sdk.treelog.node.RootNode;

public abstract class StableProbeErrorService {
    public StableProbeElementMonitorInfo handleMonitorInfo(StableProbeElementMonitorInfo monitorInfo){
        return monitorInfo;
    }
    public StableProbeNodeMonitorInfo handleMonitorInfo(StableProbeNodeMonitorInfo monitorInfo){
        return monitorInfo;
    }
    public StableProbeMonitorInfo handleMonitorInfo(StableProbeMonitorInfo monitorInfo){
        return monitorInfo;
    }
    public abstract StableProbeElementMonitorInfo createElementMonitorInfo(int errorType, CombinedElement baseElement);
    public abstract StableProbeElementMonitorInfo createElementMonitorInfo(int errorType, IndependentElement baseElement);
    public abstract StableProbeNodeMonitorInfo createNodeMonitorInfo(int errorType, NodeElement childNode, RootNode rootNode);
}
