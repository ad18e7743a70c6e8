/*
 * Wraps a single android.media.MediaPlayer that is created with the object and never replaced, and
 * forwards each call to it. Its own listener interfaces receive this wrapper rather than the
 * platform player. Each setter installs a lambda on the platform player that calls the listener
 * with MediaPlayer.this, and passing null clears the platform listener. The seek listener has no
 * platform counterpart: it is stored here and fired by seekTo before the platform seek begins. The
 * platform's call order applies: setDataSource, setSurface, prepareAsync, then start.
 */
package com.taobao.message.uibiz.mediaviewer.view.videoplayer.player;

import android.media.PlaybackParams;
import android.os.Build;
import android.view.Surface;

import java.io.IOException;

/**
 * The players' own MediaPlayer: plays a MediaSource on the platform player and reports its events
 * with itself as the player.
 */
public class MediaPlayer {

    public interface OnPreparedListener {
        void onPrepared(MediaPlayer mediaPlayer);
    }

    public interface OnCompletionListener {
        void onCompletion(MediaPlayer mediaPlayer);
    }

    public interface OnErrorListener {
        boolean onError(MediaPlayer mediaPlayer, int what, int extra);
    }

    public interface OnInfoListener {
        boolean onInfo(MediaPlayer mediaPlayer, int what, int extra);
    }

    public interface OnBufferingUpdateListener {
        void onBufferingUpdate(MediaPlayer mediaPlayer, int percent);
    }

    public interface OnSeekCompleteListener {
        void onSeekComplete(MediaPlayer mediaPlayer);
    }

    public interface OnSeekListener {
        void onSeek(MediaPlayer mediaPlayer);
    }

    /**
     * After release() this player cannot be used again, so VideoView makes a new wrapper for each
     * video it opens.
     */
    private final android.media.MediaPlayer player = new android.media.MediaPlayer();
    private OnSeekListener onSeekListener;

    public void setDataSource(MediaSource source) throws IOException {
        // Opens the uri with the source's context; throws IOException when the source cannot be
        // read.
        player.setDataSource(source.getContext(), source.getUri());
    }

    public void setSurface(Surface surface) {
        player.setSurface(surface);
    }

    public void prepareAsync() {
        player.prepareAsync();
    }

    public void start() {
        player.start();
    }

    public void pause() {
        player.pause();
    }

    public void stop() {
        player.stop();
    }

    public void release() {
        player.release();
    }

    public boolean isPlaying() {
        return player.isPlaying();
    }

    public int getDuration() {
        return player.getDuration();
    }

    public int getCurrentPosition() {
        return player.getCurrentPosition();
    }

    public int getVideoWidth() {
        return player.getVideoWidth();
    }

    public int getVideoHeight() {
        return player.getVideoHeight();
    }

    public int getAudioSessionId() {
        return player.getAudioSessionId();
    }

    public void seekTo(int msec) {
        if (onSeekListener != null) {
            // Fires before the seek is issued; the end of the seek is reported through
            // OnSeekCompleteListener.
            onSeekListener.onSeek(this);
        }
        player.seekTo(msec);
    }

    public void setPlaybackSpeed(float speed) {
        // PlaybackParams exist from Android M on; on older versions the call does nothing and
        // playback keeps normal speed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PlaybackParams params = player.getPlaybackParams();
            // Setting a speed can start a paused platform player, so the playing state is noted
            // first and a player that was not playing is paused again.
            boolean wasPlaying = player.isPlaying();
            player.setPlaybackParams(params.setSpeed(speed));
            if (!wasPlaying && player.isPlaying()) {
                player.pause();
            }
        }
    }

    public void setOnPreparedListener(final OnPreparedListener listener) {
        // The platform player passed as mp is dropped; listeners get this wrapper instead.
        player.setOnPreparedListener(listener == null ? null : mp -> listener.onPrepared(MediaPlayer.this));
    }

    public void setOnCompletionListener(final OnCompletionListener listener) {
        player.setOnCompletionListener(listener == null ? null : mp -> listener.onCompletion(MediaPlayer.this));
    }

    public void setOnErrorListener(final OnErrorListener listener) {
        player.setOnErrorListener(listener == null ? null : (mp, what, extra) -> listener.onError(MediaPlayer.this, what, extra));
    }

    public void setOnInfoListener(final OnInfoListener listener) {
        player.setOnInfoListener(listener == null ? null : (mp, what, extra) -> listener.onInfo(MediaPlayer.this, what, extra));
    }

    public void setOnBufferingUpdateListener(final OnBufferingUpdateListener listener) {
        player.setOnBufferingUpdateListener(listener == null ? null : (mp, percent) -> listener.onBufferingUpdate(MediaPlayer.this, percent));
    }

    public void setOnSeekCompleteListener(final OnSeekCompleteListener listener) {
        player.setOnSeekCompleteListener(listener == null ? null : mp -> listener.onSeekComplete(MediaPlayer.this));
    }

    public void setOnSeekListener(OnSeekListener listener) {
        // Only stored, because seekTo fires it itself.
        this.onSeekListener = listener;
    }
}
