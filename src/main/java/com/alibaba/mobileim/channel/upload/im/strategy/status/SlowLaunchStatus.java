/*
 * Gentle-growth state that never returns to quick growth. slowLaunch multiplies the size by 1.2
 * and stays here, and startLaunch re-checks it and stays. smoothLaunch re-checks it and moves to
 * SmoothStatus.
 */
package com.alibaba.mobileim.channel.upload.im.strategy.status;

import com.alibaba.mobileim.channel.upload.im.strategy.config.DynmaicConfig;

public class SlowLaunchStatus extends AbDecisionStatus {
    public SlowLaunchStatus(StatusContext statusContext) {
        super(statusContext);
    }

    @Override
    public void startLaunch() {
        checkTail(statusContext.currentSegmentSize); //重新判定
        statusContext.currentStatus = statusContext.slowLaunchStatus; //保持慢调阶段
    }

    @Override
    public void quickLaunch() {
        //慢调阶段不再进入快发
    }

    @Override
    public void slowLaunch() {
        checkTail((long)(statusContext.currentSegmentSize * DynmaicConfig.SLOW_FACTOR));
        statusContext.currentStatus = statusContext.slowLaunchStatus; //保持慢调阶段
    }

    @Override
    public void smoothLaunch() {
        checkTail(statusContext.currentSegmentSize); //重新判定
        statusContext.currentStatus = statusContext.smoothStatus; //进入一个匀速阶段阶段
    }
}
