package com.taobao.android.interactive.timeline;

/**
 * Told when the timeline's list request failed.
 */
public interface IctTimelineOnRequestFailureCallback {
    void onRequestFailure();
}
