/*
 * Wraps a single MediaPlayer that plays one source at a time. play(url) releases any earlier
 * player, prepares the new one synchronously and starts it. pause and play() switch between
 * playing and paused, while stop and recycle release the player. mPlayerStatus and mPlayUrl are
 * public and volatile so that other threads can read them, and every method that changes them is
 * synchronized on this player. The listener hears onPrepared, onPlay with the duration, onPause
 * and onStop; completion goes to the separate OnCompletedListener instead.
 */
package com.taobao.android.miniaudio.audioplayer;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.Log;

/**
 * Plays one audio source (a file path or URL) with MediaPlayer and reports to its IPlayerListener.
 * mPlayerStatus: 0 idle/stopped, 1 playing, 2 paused.
 */
public class ChattingPlayer {
    private static final String TAG = "ChattingPlayer";

    public static final int STATUS_IDLE = 0;
    public static final int STATUS_PLAYING = 1;
    public static final int STATUS_PAUSED = 2;

    public interface OnCompletedListener {
        void onCompleted();
    }

    public volatile int mPlayerStatus = STATUS_IDLE;
    /**
     * The URL is kept after release so that play() can restart the same source.
     */
    public volatile String mPlayUrl;

    private final Context mContext;
    private final IPlayerListener mListener;
    private MediaPlayer mMediaPlayer;
    private OnCompletedListener mOnCompletedListener;

    public ChattingPlayer(Context context, IPlayerListener listener) {
        mContext = context;
        mListener = listener;
    }

    public void setOnCompletedListener(OnCompletedListener listener) {
        mOnCompletedListener = listener;
    }

    /** Plays the given source from the start. */
    public synchronized void play(String url) {
        // Releasing first means only one MediaPlayer exists at a time, and it resets the status to
        // idle.
        release();
        mPlayUrl = url;
        try {
            mMediaPlayer = new MediaPlayer();
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mMediaPlayer.setDataSource(url);
            mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mPlayerStatus = STATUS_IDLE;
                    if (mOnCompletedListener != null) {
                        mOnCompletedListener.onCompleted();
                    }
                }
            });
            // prepare blocks the calling thread until the source is ready, so a slow URL holds up
            // the caller for that whole time.
            mMediaPlayer.prepare();
            if (mListener != null) {
                mListener.onPrepared();
            }
            mMediaPlayer.start();
            mPlayerStatus = STATUS_PLAYING;
            if (mListener != null) {
                mListener.onPlay(mMediaPlayer.getDuration());
            }
        } catch (Exception e) {
            Log.e(TAG, "play " + url, e);
            release();
            if (mListener != null) {
                mListener.onStop();
            }
        }
    }

    /** Resumes a paused source. */
    public synchronized void play() {
        if (mMediaPlayer == null || mPlayerStatus != STATUS_PAUSED) {
            // If there is no player but a source is remembered, as after stop or a failed play,
            // playback restarts from the beginning. If it is already playing, nothing happens.
            if (mPlayUrl != null && mMediaPlayer == null) {
                play(mPlayUrl);
            }
            return;
        }
        mMediaPlayer.start();
        mPlayerStatus = STATUS_PLAYING;
        if (mListener != null) {
            mListener.onPlay(mMediaPlayer.getDuration());
        }
    }

    public synchronized void pause() {
        if (mMediaPlayer != null && mPlayerStatus == STATUS_PLAYING) {
            mMediaPlayer.pause();
            mPlayerStatus = STATUS_PAUSED;
            if (mListener != null) {
                mListener.onPause();
            }
        }
    }

    public synchronized void stop() {
        if (mMediaPlayer != null) {
            try {
                // stop can throw IllegalStateException when the player's state does not allow it.
                // The exception is logged and release still runs.
                mMediaPlayer.stop();
            } catch (IllegalStateException e) {
                Log.e(TAG, "stop", e);
            }
        }
        release();
        // onStop is sent even if nothing was playing.
        if (mListener != null) {
            mListener.onStop();
        }
    }

    /** Frees the player; a later play(url) starts over. */
    public synchronized void recycle() {
        // Unlike stop, this makes no listener callback.
        release();
    }

    private void release() {
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        mPlayerStatus = STATUS_IDLE;
    }
}
