/*
 * Plays chat audio through one lazily created MediaPlayer kept in mediaPlayer. play resets the
 * player, sets the URL (and optionally a stream type), prepares it asynchronously and starts it
 * from the prepared callback; any setup error releases the player and sets the field to null. stop
 * releases the player. pause rewinds it and then, through recycle, releases it as well and drops
 * the stored completion listener. The next play or setOnCompletionListener builds a fresh player
 * and re-attaches the stored listener when one is kept.
 */
package com.taobao.message.uikit.media.audio.impl;

import android.media.MediaPlayer;
import android.text.TextUtils;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.message.uikit.media.audio.ChattingPlayer;

import java.io.IOException;

/**
 * 播放器
 *
 */

public class ChattingPlayerDefault implements ChattingPlayer {
    public static transient volatile IpChange $ipChange;
    /**
     * Null before first use and after every release; each method checks for null and then creates
     * the player or skips its work.
     */
    public MediaPlayer mediaPlayer;
    /**
     * Kept apart from the player so that a player rebuilt after a release can get the same
     * listener again.
     */
    private MediaPlayer.OnCompletionListener mOnCompletionListener;
    @Override
    public void setOnCompletionListener(MediaPlayer.OnCompletionListener mOnCompletionListener) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setOnCompletionListener.(Landroid/media/MediaPlayer$OnCompletionListener;)V", new Object[]{this, mOnCompletionListener});
        } else {
            // Creates the player early so the listener can be attached now rather than on the next
            // play.
            if(mediaPlayer == null){
                mediaPlayer = new MediaPlayer();
            }
            this.mOnCompletionListener = mOnCompletionListener;
            mediaPlayer.setOnCompletionListener(mOnCompletionListener);
        }
    }

    @Override
    public void play(String url) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("play.(Ljava/lang/String;)V", new Object[]{this, url});
        } else {
            if(mediaPlayer == null){
                mediaPlayer = new MediaPlayer();
                // Re-applies the stored listener, which survives stop() and failed setups but not
                // pause().
                if(mOnCompletionListener != null){
                    mediaPlayer.setOnCompletionListener(mOnCompletionListener);
                }
            }
            // With a null or empty URL nothing plays, although a player may have just been created
            // above.
            if(!TextUtils.isEmpty(url)) {
                // Returns the player to the idle state, so setDataSource is allowed even if the
                // player was playing or already prepared.
                mediaPlayer.reset(); // 重置
                try {
                    mediaPlayer.setDataSource(url);
                    mediaPlayer.prepareAsync(); // prepare async to not block main thread
                    // The listener is attached after prepareAsync has returned; the prepared event
                    // arrives later, and the listener then starts playback.
                    mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        public static transient volatile IpChange $ipChange;

                        @Override
                        public void onPrepared(MediaPlayer mp) {
                            IpChange ipChange = $ipChange;
                            if (ipChange instanceof IpChange) {
                                ipChange.ipc$dispatch("onPrepared.(Landroid/media/MediaPlayer;)V", new Object[]{this, mp});
                            } else {
                                // Reads the field at callback time, so if stop, pause or a failed
                                // setup has nulled it in the meantime, nothing starts.
                                if (mediaPlayer != null) {
                                    mediaPlayer.start();
                                }

                            }
                        }
                    });
                } catch (IllegalArgumentException e) {
                    // Releases the half-set-up player and clears the field so the next call builds
                    // a new one; the exception is only printed.
                    mediaPlayer.release();
                    mediaPlayer = null;
                    e.printStackTrace();
                } catch (IllegalStateException e) {
                    mediaPlayer.release();
                    mediaPlayer = null;
                    e.printStackTrace();
                } catch (IOException e) {
                    mediaPlayer.release();
                    mediaPlayer = null;
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void play(String url, int streamType) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("play.(Ljava/lang/String;I)V", new Object[]{this, url, new Integer(streamType)});
        } else {
            if(mediaPlayer == null){
                mediaPlayer = new MediaPlayer();
                if(mOnCompletionListener != null){
                    mediaPlayer.setOnCompletionListener(mOnCompletionListener);
                }
            }
            if(!TextUtils.isEmpty(url)) {
                mediaPlayer.reset(); // 重置
                try {
                    mediaPlayer.setDataSource(url);
                    // The stream type is set before prepareAsync, since MediaPlayer only accepts
                    // it before preparation.
                    mediaPlayer.setAudioStreamType(streamType);
                    mediaPlayer.prepareAsync(); // prepare async to not block main thread
                    mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        public static transient volatile IpChange $ipChange;

                        @Override
                        public void onPrepared(MediaPlayer mp) {
                            IpChange ipChange = $ipChange;
                            if (ipChange instanceof IpChange) {
                                ipChange.ipc$dispatch("onPrepared.(Landroid/media/MediaPlayer;)V", new Object[]{this, mp});
                            } else {
                                if (mediaPlayer != null) {
                                    mediaPlayer.start();
                                }

                            }
                        }
                    });
                } catch (IllegalArgumentException e) {
                    mediaPlayer.release();
                    mediaPlayer = null;
                    e.printStackTrace();
                } catch (IllegalStateException e) {
                    mediaPlayer.release();
                    mediaPlayer = null;
                    e.printStackTrace();
                } catch (IOException e) {
                    mediaPlayer.release();
                    mediaPlayer = null;
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void stop() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("stop.()V", new Object[]{this});
        } else {
            if(mediaPlayer != null){
                try {
                    mediaPlayer.stop();
                } catch (IllegalStateException e) {
                    // Not allowed while idle or preparing; release below still frees the player.
                }
                // The player is released whether or not stop succeeded, and the field is nulled so
                // that no method reuses a released player.
                mediaPlayer.release();
                mediaPlayer = null;
            }
        }
    }

    @Override
    public void pause() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("pause.()V", new Object[]{this});
        } else {
            if(mediaPlayer != null){
                try {
                    // pause and seekTo run just before recycle releases the player, so pause ends
                    // playback rather than keeping a resume point.
                    mediaPlayer.pause();
                    mediaPlayer.seekTo(0);// 停止音频就回到第一秒
                } catch (IllegalStateException e) {
                    // Not allowed while idle or preparing; recycle below still frees the player.
                }
            }
            // Runs even when there is no player, so pause always clears the stored completion
            // listener.
            recycle();
        }
    }

    @Override
    public boolean isPlaying() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("isPlaying.()Z", new Object[]{this})).booleanValue();
        }
        // With no player, or with one that isn't currently playing, the answer is false.
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                return true;
            }
        }
        return false;
    }

    private void recycle() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("recycle.()V", new Object[]{this});
            return;
        }
        // stop releases and nulls the player. Clearing the listener afterwards means a later play
        // creates a player with no completion callback until one is set again.
        stop(); // 释放资源
        mOnCompletionListener = null;

    }
}
