/*
 * A SurfaceView that plays a MediaSource through its own MediaPlayer wrapper and also acts as a
 * MediaController.MediaPlayerControl. setVideoSource releases any earlier player and opens a new
 * one, which prepares asynchronously. Until onPrepared sets prepared, start, seekTo and
 * setPlaybackSpeed only record what to do; the prepared callback then applies the speed, the
 * pending seek and the pending start, in that order. The surface callbacks attach whichever
 * surface exists to whichever player exists, in either order. Pause, stopPlayback, completion and
 * error each drop a pending start.
 */
package com.taobao.message.uibiz.mediaviewer.view.videoplayer.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.MediaController;

/**
 * A surface that plays a MediaSource with the own MediaPlayer. The listeners are kept and given to
 * each player that opens; start() before the player is prepared starts it once it is.
 */
public class VideoView extends SurfaceView implements MediaController.MediaPlayerControl, SurfaceHolder.Callback {

    private MediaSource mediaSource;
    private MediaPlayer mediaPlayer;
    private SurfaceHolder surfaceHolder;
    /**
     * Set only by the current player's onPrepared and cleared whenever a player is opened or
     * released; every playback call checks it.
     */
    private boolean prepared;
    /**
     * A start requested before preparation; onPrepared applies it and clears it.
     */
    private boolean startWhenPrepared;
    /**
     * A seek position in milliseconds held until preparation; 0 means no seek is pending.
     */
    private int seekWhenPrepared;
    /**
     * Kept across players and applied to each one in onPrepared.
     */
    private float playbackSpeed = 1f;

    /**
     * The listeners are held here so that each player opened later is given them too.
     */
    private MediaPlayer.OnPreparedListener onPreparedListener;
    private MediaPlayer.OnCompletionListener onCompletionListener;
    private MediaPlayer.OnErrorListener onErrorListener;
    private MediaPlayer.OnInfoListener onInfoListener;
    private MediaPlayer.OnBufferingUpdateListener onBufferingUpdateListener;
    private MediaPlayer.OnSeekCompleteListener onSeekCompleteListener;
    private MediaPlayer.OnSeekListener onSeekListener;

    public VideoView(Context context) {
        this(context, null);
    }

    public VideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Registers for surfaceCreated and surfaceDestroyed, which attach and detach the player's
        // output.
        getHolder().addCallback(this);
    }

    public void setVideoSource(MediaSource source) {
        this.mediaSource = source;
        // A seek recorded for the previous source does not carry over to the new one.
        seekWhenPrepared = 0;
        openVideo();
        requestLayout();
        invalidate();
    }

    private void openVideo() {
        if (mediaSource == null) {
            return;
        }
        // Keeps one player at a time by releasing the previous one before creating the next.
        release();
        prepared = false;
        mediaPlayer = new MediaPlayer();
        // Prepared, completion and error are wrapped so this view updates its own state before the
        // caller's listener runs; the other listeners are passed through unchanged.
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                prepared = true;
                mp.setPlaybackSpeed(playbackSpeed);
                if (onPreparedListener != null) {
                    onPreparedListener.onPrepared(mp);
                }
                // The seek comes before the start, so seekTo(5000) called before preparation makes
                // playback begin at 5 s.
                if (seekWhenPrepared != 0) {
                    mp.seekTo(seekWhenPrepared);
                    seekWhenPrepared = 0;
                }
                if (startWhenPrepared) {
                    startWhenPrepared = false;
                    mp.start();
                }
            }
        });
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                startWhenPrepared = false;
                if (onCompletionListener != null) {
                    onCompletionListener.onCompletion(mp);
                }
            }
        });
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                startWhenPrepared = false;
                // Returns false when no listener is set or when the listener does not handle the
                // error.
                return onErrorListener != null && onErrorListener.onError(mp, what, extra);
            }
        });
        mediaPlayer.setOnInfoListener(onInfoListener);
        mediaPlayer.setOnBufferingUpdateListener(onBufferingUpdateListener);
        mediaPlayer.setOnSeekCompleteListener(onSeekCompleteListener);
        mediaPlayer.setOnSeekListener(onSeekListener);
        try {
            mediaPlayer.setDataSource(mediaSource);
            // When no surface exists yet, surfaceCreated attaches it later.
            if (surfaceHolder != null) {
                mediaPlayer.setSurface(surfaceHolder.getSurface());
            }
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            if (onErrorListener != null) {
                onErrorListener.onError(mediaPlayer, android.media.MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
            }
        }
    }

    private void release() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
            prepared = false;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceHolder = holder;
        if (mediaPlayer != null) {
            mediaPlayer.setSurface(holder.getSurface());
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Detaches the output so the player does not keep the destroyed surface.
        surfaceHolder = null;
        if (mediaPlayer != null) {
            mediaPlayer.setSurface(null);
        }
    }

    @Override
    public void start() {
        if (mediaPlayer != null && prepared) {
            mediaPlayer.start();
        } else {
            // This also covers having no player at all; the flag then waits for the onPrepared of
            // the next opened player.
            startWhenPrepared = true;
        }
    }

    @Override
    public void pause() {
        if (mediaPlayer != null && prepared && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
        // Also cancels a start that is still waiting for preparation.
        startWhenPrepared = false;
    }

    public void stopPlayback() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
        }
        // Releases the player after stopping it, so playing again requires a new setVideoSource.
        release();
        startWhenPrepared = false;
    }

    @Override
    public int getDuration() {
        // -1 means the duration is not known yet.
        return mediaPlayer != null && prepared ? mediaPlayer.getDuration() : -1;
    }

    @Override
    public int getCurrentPosition() {
        return mediaPlayer != null && prepared ? mediaPlayer.getCurrentPosition() : 0;
    }

    @Override
    public void seekTo(int msec) {
        if (mediaPlayer != null && prepared) {
            mediaPlayer.seekTo(msec);
        } else {
            // Replaces any earlier pending seek, so only the latest one is applied.
            seekWhenPrepared = msec;
        }
    }

    @Override
    public boolean isPlaying() {
        return mediaPlayer != null && prepared && mediaPlayer.isPlaying();
    }

    @Override
    public int getBufferPercentage() {
        // Buffering is not tracked here, so a MediaController always sees 0.
        return 0;
    }

    @Override
    public boolean canPause() {
        return true;
    }

    @Override
    public boolean canSeekBackward() {
        return true;
    }

    @Override
    public boolean canSeekForward() {
        return true;
    }

    @Override
    public int getAudioSessionId() {
        return mediaPlayer != null ? mediaPlayer.getAudioSessionId() : 0;
    }

    public void setPlaybackSpeed(float speed) {
        playbackSpeed = speed;
        if (mediaPlayer != null && prepared) {
            mediaPlayer.setPlaybackSpeed(speed);
        }
    }

    public void setOnPreparedListener(MediaPlayer.OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
        onCompletionListener = listener;
    }

    public void setOnErrorListener(MediaPlayer.OnErrorListener listener) {
        onErrorListener = listener;
    }

    public void setOnInfoListener(MediaPlayer.OnInfoListener listener) {
        onInfoListener = listener;
        // The prepared, completion and error setters need only their fields, because the wrappers
        // made in openVideo read those fields when they fire; this setter and the ones below
        // install the listener on the current player directly, so they update it as well.
        if (mediaPlayer != null) {
            mediaPlayer.setOnInfoListener(listener);
        }
    }

    public void setOnBufferingUpdateListener(MediaPlayer.OnBufferingUpdateListener listener) {
        onBufferingUpdateListener = listener;
        if (mediaPlayer != null) {
            mediaPlayer.setOnBufferingUpdateListener(listener);
        }
    }

    public void setOnSeekCompleteListener(MediaPlayer.OnSeekCompleteListener listener) {
        onSeekCompleteListener = listener;
        if (mediaPlayer != null) {
            mediaPlayer.setOnSeekCompleteListener(listener);
        }
    }

    public void setOnSeekListener(MediaPlayer.OnSeekListener listener) {
        onSeekListener = listener;
        if (mediaPlayer != null) {
            mediaPlayer.setOnSeekListener(listener);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Frees the player when the view leaves its window; showing the video again requires a new
        // setVideoSource.
        release();
    }
}
