package com.taobao.android.interactive.timeline;

/**
 * Told of the play progress of the timeline's current video, in milliseconds.
 */
public interface IctOnProgressChangedListener {
    void onProgressChangedListener(int currentTime, int bufferedProgress, int totalTime);
}
