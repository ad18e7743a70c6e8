/*
 * Growth state. quickLaunch multiplies the current size by 1.8 and stays here, while slowLaunch
 * multiplies it by 1.2 and moves to SlowLaunchStatus. startLaunch and smoothLaunch only re-check
 * the current size against the remaining data. smoothLaunch also switches to SmoothStatus. For
 * example, 128 KB becomes 230.4 KB after one quick step.
 */
package com.alibaba.mobileim.channel.upload.im.strategy.status;

import com.alibaba.mobileim.channel.upload.im.strategy.config.DynmaicConfig;

public class QuickLaunchStatus extends AbDecisionStatus {
    public QuickLaunchStatus(StatusContext statusContext) {
        super(statusContext);
    }

    @Override
    public void startLaunch() {
        checkTail(statusContext.currentSegmentSize); //重新判定
        statusContext.currentStatus = statusContext.quickLaunchStatus;
    }

    @Override
    public void quickLaunch() {
        checkTail((long)(statusContext.currentSegmentSize * DynmaicConfig.QUICK_FACTOR));
        statusContext.currentStatus = statusContext.quickLaunchStatus;
    }

    @Override
    public void slowLaunch() {
        checkTail((long) (statusContext.currentSegmentSize * DynmaicConfig.SLOW_FACTOR));
        statusContext.currentStatus = statusContext.slowLaunchStatus;
    }

    @Override
    public void smoothLaunch() {
        checkTail(statusContext.currentSegmentSize); //重新判定
        statusContext.currentStatus = statusContext.smoothStatus;
    }
}
