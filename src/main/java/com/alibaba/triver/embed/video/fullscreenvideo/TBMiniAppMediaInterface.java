package com.alibaba.triver.embed.video.fullscreenvideo;

import android.view.Surface;

/**
 * The player behind the full-screen video: what it plays (TBMiniAppDataSource) and its controls.
 */
public abstract class TBMiniAppMediaInterface {
    public TBMiniAppDataSource TBMiniAppDataSource;

    public abstract void start();

    public abstract void prepare();

    public abstract void pause();

    public abstract boolean isPlaying();

    public abstract void seekTo(long time);

    public abstract void release();

    public abstract long getCurrentPosition();

    public abstract long getDuration();

    /** How long the user has watched, paused time left out. */
    public abstract long getUserDuration();

    public abstract void setSurface(Surface surface);

    public abstract void setVolume(float leftVolume, float rightVolume);

    public abstract void setSpeed(float speed);
}
