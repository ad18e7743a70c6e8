package com.taobao.message.uikit.media.audio;

/**
 * Plays voice messages one at a time and reports start and end to its listener.
 */
public interface AudioPlayer {

    void play(String url);

    void stop();

    void setOnAudioPlayListener(OnAudioPlayListener listener);
}
