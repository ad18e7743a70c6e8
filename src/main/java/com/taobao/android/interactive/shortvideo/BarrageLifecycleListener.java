/*
 * Callbacks that let a barrage overlay follow video playback, seeks and progress.
 */
package com.taobao.android.interactive.shortvideo;

public interface BarrageLifecycleListener {
    void onBarrageStart();

    void onBarragePause();

    void onBarragePlay();

    void onBarrageSeekTo(int millisecond);

    void onBarrageProgressChanged(int durationMs);
}
