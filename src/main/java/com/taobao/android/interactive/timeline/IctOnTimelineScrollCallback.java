package com.taobao.android.interactive.timeline;

/**
 * Told when the timeline scrolls: the scroll state and the index of the video in view.
 */
public interface IctOnTimelineScrollCallback {
    void onScroll(int state, int index);
}
