package com.alibaba.mobileim.channel.upload.im.strategy.status;

/**
 * The moves between the part-size states: each state sets the next part size and the context's
 * current state for the move it is asked to make.
 */
public interface IDecisionStatus {

    void startLaunch();

    void quickLaunch();

    void slowLaunch();

    void smoothLaunch();
}
