/*
 * Registers stable-probe monitor observers with the SDK's singleton StableProbeRegistService, at
 * most once per observer ID for each hook instance. Both overloads create the list of seen IDs on
 * first use, skip any observer that is null or has a null or empty ID, and register only IDs not
 * yet in the list. Subclasses supply the IRootNodeLifecycle callbacks.
 */
package com.taobao.stable.probe.proxy.record;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.stable.probe.sdk.monitor.observer.StableProbeMonitorObsever;
import com.taobao.stable.probe.sdk.service.StableProbeRegistService;
import com.taobao.stable.probe.sdk.treelog.life.IRootNodeLifecycle;

import java.util.ArrayList;
import java.util.List;

public abstract class TBMsgRecordHook implements IRootNodeLifecycle {
    public static transient volatile IpChange $ipChange;
    /**
     * IDs already registered through this instance, null until the first registration call. The
     * check is per instance, so another hook can register an observer with the same ID again.
     */
    private List<String> obseverIDs;

    /**
     * 注册业务监听器
     */
    public void registMonitorObsever(StableProbeMonitorObsever... sObsevers) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("registMonitorObsever.([Lcom/taobao/stable/probe/sdk/monitor/observer/StableProbeMonitorObsever;)V", new Object[]{this, sObsevers});
            return;
        }
        if (obseverIDs == null) {
            obseverIDs = new ArrayList<String>();
        }
        if (sObsevers.length > 0) {
            // Duplicates inside one call are caught too: the first observer with a given ID is
            // registered and later ones with that ID are skipped.
            for (StableProbeMonitorObsever sObsever : sObsevers) {
                if (sObsever != null
                        && sObsever.getID() != null
                        && sObsever.getID().length() > 0) {
                    if (!obseverIDs.contains(sObsever.getID())) {
                        obseverIDs.add(sObsever.getID());
                        StableProbeRegistService.getInstance().
                                registStableProbeMoniterObsever(sObsever);
                    }
                }
            }
        }
    }

    /**
     * Single-observer form with the same checks as the varargs overload; a call with one argument
     * picks this overload.
     */
    public void registMonitorObsever(StableProbeMonitorObsever sObsever) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("registMonitorObsever.(Lcom/taobao/stable/probe/sdk/monitor/observer/StableProbeMonitorObsever;)V", new Object[]{this, sObsever});
            return;
        }
        if (obseverIDs == null) {
            obseverIDs = new ArrayList<String>();
        }
        if (sObsever != null
                && sObsever.getID() != null
                && sObsever.getID().length() > 0) {
            if (!obseverIDs.contains(sObsever.getID())) {
                obseverIDs.add(sObsever.getID());
                StableProbeRegistService.getInstance().
                        registStableProbeMoniterObsever(sObsever);
            }
        }
    }
}
