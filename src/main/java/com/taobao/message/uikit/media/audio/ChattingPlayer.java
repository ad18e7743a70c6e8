package com.taobao.message.uikit.media.audio;

import android.media.MediaPlayer;

/**
 * Plays the audio of a voice message from a url or path, on the music stream or a given stream.
 */
public interface ChattingPlayer {

    void play(String url);

    void play(String url, int streamType);

    void pause();

    void stop();

    boolean isPlaying();

    void setOnCompletionListener(MediaPlayer.OnCompletionListener listener);
}
