/*
 * Setup facade that stores caller-supplied service implementations in StableProbeContainer, each
 * keyed by its abstract class, and sets the logging flags. The monitor service must be registered
 * before any observer. registStableProbeMoniterObsever looks that service up in the container and
 * drops the observer without error when none is found.
 */
package com.taobao.stable.probe.sdk.service;

import com.taobao.stable.probe.sdk.core.StableProbeConfig;
import com.taobao.stable.probe.sdk.core.StableProbeContainer;
import com.taobao.stable.probe.sdk.monitor.observer.StableProbeMonitorObsever;

public class StableProbeRegistService {
    private static StableProbeRegistService instance = null;
    /**
     * Creates the instance on the first call and returns that same instance afterwards.
     */
    public static StableProbeRegistService getInstance() {
        if (instance == null) {
            instance = new StableProbeRegistService();
        }
        return instance;
    }

    public void registStableProbeConfig(boolean isOpenLog){
        // A single switch sets both the general log flag and the link log flag to the same value.
        StableProbeConfig.isOpenLog = isOpenLog;
        StableProbeConfig.isOpenLinkLog = isOpenLog;
    }

    public void registStableProbeService(StableProbeService probeService){
        StableProbeContainer.getInstance().register(StableProbeService.class, probeService);
    }

    public void registStableProbeReportService(StableProbeReportService probeService){
        StableProbeContainer.getInstance().register(StableProbeReportService.class, probeService);
    }

    public void registStableProbeMonitorService(StableProbeMonitorService probeService){
        StableProbeContainer.getInstance().register(StableProbeMonitorService.class, probeService);
    }

    public void registStableProbeMoniterObsever(StableProbeMonitorObsever obsever){
        StableProbeMonitorService probeService = StableProbeContainer.getInstance().get(StableProbeMonitorService.class);
        if(probeService != null && obsever != null){
            probeService.setMoniterObsever(obsever);
        }
    }
}
