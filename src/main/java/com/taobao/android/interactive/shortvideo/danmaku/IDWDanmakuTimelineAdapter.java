/*
 * Gives the barrage controller the playback time and receives barrage taps.
 */
package com.taobao.android.interactive.shortvideo.danmaku;

public interface IDWDanmakuTimelineAdapter {
    int getTotalTime();

    int getCurrentTime();

    void onItemClicked(DanmakuItem item);

    boolean getVideoStatus();
}
