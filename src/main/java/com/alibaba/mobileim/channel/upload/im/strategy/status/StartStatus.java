/*
 * State entered after InitStatus. quickLaunch grows the size by 1.8 and moves to
 * QuickLaunchStatus, while slowLaunch grows it by 1.2 and moves to SlowLaunchStatus. startLaunch
 * and smoothLaunch do nothing here.
 */
package com.alibaba.mobileim.channel.upload.im.strategy.status;

import com.alibaba.mobileim.channel.upload.im.strategy.config.DynmaicConfig;

public class StartStatus extends AbDecisionStatus {

    public StartStatus(StatusContext statusContext) {
        super(statusContext);
    }

    @Override
    public void startLaunch() {

    }

    @Override
    public void quickLaunch() {
        checkTail((long) (statusContext.currentSegmentSize * DynmaicConfig.QUICK_FACTOR));
        statusContext.currentStatus = statusContext.quickLaunchStatus;
    }

    @Override
    public void slowLaunch() {
        checkTail((long) (statusContext.currentSegmentSize * DynmaicConfig.SLOW_FACTOR));
        statusContext.currentStatus = statusContext.slowLaunchStatus;
    }

    @Override
    public void smoothLaunch() {

    }
}
