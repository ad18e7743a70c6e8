/*
 * Plays the full-screen video's data source through a MediaPlayer and tracks how long it has been
 * watched. prepare creates a new player and prepares it asynchronously; onPrepared then calls
 * start, which begins playback and opens a watch interval. pause and release add the open interval
 * to the running total, and getUserDuration also counts an interval that is still open. The player
 * controls check for a null player, so before prepare or after release they leave it alone.
 */
package com.alibaba.triver.embed.video.fullscreenvideo;

import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.os.Build;
import android.os.SystemClock;
import android.view.Surface;

import com.alibaba.ariver.kernel.common.utils.RVLogger;

/**
 * The full-screen video's player on the platform's MediaPlayer: prepare opens the data source's
 * url and starts once it is prepared; the watched time counts while it plays.
 */
public class TBMiniAppMediaSystem extends TBMiniAppMediaInterface implements MediaPlayer.OnPreparedListener {
    private static final String TAG = "TBMiniAppMediaSystem";

    public MediaPlayer mediaPlayer;
    private long mWatched;
    /**
     * Start of the current playing interval in elapsedRealtime milliseconds, or -1 when no
     * interval is open.
     */
    private long mPlayingSince = -1;

    @Override
    public void start() {
        if (mediaPlayer != null) {
            mediaPlayer.start();
            // A new interval opens only when none is open, so calling start twice does not reset
            // the count.
            if (mPlayingSince < 0) {
                mPlayingSince = SystemClock.elapsedRealtime();
            }
        }
    }

    @Override
    public void prepare() {
        try {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setOnPreparedListener(this);
            // The url object is turned into text with String.valueOf. A failure here is only
            // logged, and start is then never reached through onPrepared.
            mediaPlayer.setDataSource(String.valueOf(TBMiniAppDataSource.getCurrentUrl()));
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            RVLogger.e(TAG, "prepare failed", e);
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        start();
    }

    @Override
    public void pause() {
        if (mediaPlayer != null) {
            mediaPlayer.pause();
        }
        countWatched();
    }

    @Override
    public boolean isPlaying() {
        return mediaPlayer != null && mediaPlayer.isPlaying();
    }

    @Override
    public void seekTo(long time) {
        if (mediaPlayer != null) {
            // MediaPlayer seeks by int milliseconds, so the long position is narrowed.
            mediaPlayer.seekTo((int) time);
        }
    }

    @Override
    public void release() {
        countWatched();
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public long getCurrentPosition() {
        return mediaPlayer != null ? mediaPlayer.getCurrentPosition() : 0;
    }

    @Override
    public long getDuration() {
        return mediaPlayer != null ? mediaPlayer.getDuration() : 0;
    }

    @Override
    public long getUserDuration() {
        // For example, 30000 ms already counted plus an interval opened 5000 ms ago gives 35000.
        return mWatched + (mPlayingSince < 0 ? 0 : SystemClock.elapsedRealtime() - mPlayingSince);
    }

    @Override
    public void setSurface(Surface surface) {
        if (mediaPlayer != null) {
            mediaPlayer.setSurface(surface);
        }
    }

    @Override
    public void setVolume(float leftVolume, float rightVolume) {
        if (mediaPlayer != null) {
            mediaPlayer.setVolume(leftVolume, rightVolume);
        }
    }

    @Override
    public void setSpeed(float speed) {
        // Speed is set through PlaybackParams, which exists from API 23 (M); on older versions
        // this call does nothing.
        if (mediaPlayer != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PlaybackParams params = mediaPlayer.getPlaybackParams();
            params.setSpeed(speed);
            mediaPlayer.setPlaybackParams(params);
        }
    }

    private void countWatched() {
        // Adds the open interval to the total and closes it. With no interval open it does
        // nothing, so a pause followed by release does not count the same time twice.
        if (mPlayingSince >= 0) {
            mWatched += SystemClock.elapsedRealtime() - mPlayingSince;
            mPlayingSince = -1;
        }
    }
}
