/*
 * Adapts SDK observer callbacks: each SDK element is wrapped and handed to an abstract overload
 * that subclasses implement.
 */
package com.taobao.stable.probe.proxy.monitor;

import com.taobao.stable.probe.sdk.monitor.info.StableProbeElementMonitorInfo;
import com.taobao.stable.probe.sdk.monitor.observer.StableProbeMonitorObsever;
import com.taobao.stable.probe.sdk.treelog.element.CombinedElement;
import com.taobao.stable.probe.sdk.treelog.element.IndependentElement;

public abstract class TBMsgMonitorObsever extends StableProbeMonitorObsever {
    @Override
    public StableProbeElementMonitorInfo monitorIndependent(IndependentElement element) {
        // The wrapper's type selects the abstract overload, so this call does not recurse into
        // itself, and the returned TBMsgMonitorInfo satisfies the SDK return type.
        return monitorIndependent(new TBMsgIndependentElement(element));
    }

    @Override
    public StableProbeElementMonitorInfo monitorCombined(CombinedElement element) {
        return monitorCombined(new TBMsgCombinedElement(element));
    }

    public abstract TBMsgMonitorInfo monitorIndependent(TBMsgIndependentElement element);
    public abstract TBMsgMonitorInfo monitorCombined(TBMsgCombinedElement element);
}
