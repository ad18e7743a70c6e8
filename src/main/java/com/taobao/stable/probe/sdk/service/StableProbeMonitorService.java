/*
 * Keeps a registry of monitor observers keyed by their ID. The map is created on the first
 * successful registration.
 */
package com.taobao.stable.probe.sdk.service;

import com.taobao.stable.probe.sdk.monitor.observer.StableProbeMonitorObsever;

import java.util.HashMap;
import java.util.Map;

/**
 * Stable Probe - monitor service
 * */
public abstract class StableProbeMonitorService {
    public Map<String, StableProbeMonitorObsever> moniterObsevers;

    public void setMoniterObsever(StableProbeMonitorObsever obsever){
        // Observers with a null or empty ID are ignored. Registering a second observer with the
        // same ID replaces the first.
        if(obsever == null || obsever.getID() == null || obsever.getID().length() <= 0){
            return;
        }

        if(moniterObsevers == null){
            moniterObsevers = new HashMap();
        }

        moniterObsevers.put(obsever.getID(), obsever);
    }

    public StableProbeMonitorObsever getMoniterObsever(String obseverId){
        // Returns null when nothing has been registered yet or the ID is unknown.
        if(moniterObsevers != null && moniterObsevers.containsKey(obseverId)){
            return moniterObsevers.get(obseverId);
        }

        return null;
    }
}
