package com.alibaba.triver.audio;

/**
 * The mini app's background audio player: one track at a time, which keeps playing while the
 * app's pages change.
 */
public interface IGlobalAudioPlayer {
    /** Plays the track, replacing the current one. */
    void play(AudioDetail detail);

    /** Resumes the current track. */
    void play();

    boolean isPlaying();

    void pause();

    void stop();

    void seekTo(int position);

    void reset();

    /** Tells the listeners the player's current state. */
    void notifyUpdate();
}
