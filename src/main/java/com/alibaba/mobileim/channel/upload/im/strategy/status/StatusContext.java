/*
 * Per-file state machine for the next upload segment size. The context builds five states that
 * share it, then forwards each IDecisionStatus call to currentStatus. That state sets
 * currentSegmentSize through checkTail and may switch currentStatus. It starts in InitStatus,
 * where only startLaunch does anything, so startLaunch must come first to get a size. initLaunch
 * resets the state and keeps the last size.
 */
package com.alibaba.mobileim.channel.upload.im.strategy.status;

import androidx.annotation.WorkerThread;

import com.alibaba.sharkupload.core.history.bean.FileKey;

public class StatusContext implements IDecisionStatus {
    public FileKey fileKey;

    public AbDecisionStatus initStatus;

    public AbDecisionStatus startStatus;

    public AbDecisionStatus quickLaunchStatus;

    public AbDecisionStatus slowLaunchStatus;

    public AbDecisionStatus smoothStatus;

    public AbDecisionStatus currentStatus;

    /**
     * Stays 0 until InitStatus.startLaunch sets it. After that, every transition rewrites it
     * through checkTail.
     */
    public long currentSegmentSize;

    public StatusContext(FileKey fileKey) {
        this.fileKey = fileKey;
        this.initStatus = new InitStatus(this);
        this.startStatus = new StartStatus(this);
        this.quickLaunchStatus = new QuickLaunchStatus(this);
        this.slowLaunchStatus = new SlowLaunchStatus(this);
        this.smoothStatus = new SmoothStatus(this);
        this.currentStatus = initStatus;
    }

    @Override
    public void startLaunch() {
        currentStatus.startLaunch();
    }

    @Override
    public void quickLaunch() {
        currentStatus.quickLaunch();
    }

    @Override
    public void slowLaunch() {
        currentStatus.slowLaunch();
    }

    @Override
    public void smoothLaunch() {
        currentStatus.smoothLaunch();
    }
    
    @WorkerThread
    public void initLaunch(){
        currentStatus = initStatus;
    }

}
