package com.alibaba.mobileim.kit.photodeal;

/**
 * Whether the editing page has finished: work started on a worker thread (loading, saving) checks
 * it and drops its result once the page is gone.
 */
public class FinishWatcher {

    private volatile boolean mFinished;

    public boolean isFinished() {
        return mFinished;
    }

    public void setFinished(boolean finished) {
        mFinished = finished;
    }
}
