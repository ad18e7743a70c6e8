/*
 * Base class for pluggable monitors, each identified by an ID. Subclasses override only the
 * element hooks they need, and each default hook returns null, meaning no monitor info.
 */
package com.taobao.stable.probe.sdk.monitor.observer;

import com.taobao.stable.probe.sdk.monitor.info.StableProbeElementMonitorInfo;
import com.taobao.stable.probe.sdk.treelog.element.CombinedElement;
import com.taobao.stable.probe.sdk.treelog.element.IndependentElement;

/**
 * Stable Probe - monitor observer
 * */
public abstract class StableProbeMonitorObsever {
    /**
     * The ID is the observer's map key and must be non-null and non-empty, or
     * StableProbeMonitorService.setMoniterObsever ignores the observer.
     */
    public abstract String getID();

    public StableProbeElementMonitorInfo monitorIndependent(IndependentElement independentElement){
        return null;
    }

    public StableProbeElementMonitorInfo monitorCombined(CombinedElement combinedElement){
        return null;
    }
}
