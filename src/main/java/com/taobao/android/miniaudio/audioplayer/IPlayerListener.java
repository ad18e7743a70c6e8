package com.taobao.android.miniaudio.audioplayer;

/**
 * Playback events of a ChattingPlayer.
 */
public interface IPlayerListener {
    void onPrepared();

    /** Playback started; duration in milliseconds. */
    void onPlay(int duration);

    void onPause();

    void onStop();
}
