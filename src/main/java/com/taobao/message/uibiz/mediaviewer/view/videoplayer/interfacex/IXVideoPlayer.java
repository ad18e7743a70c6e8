/*
 * Contract for a video player view: loadVideo takes a cover picture url and a video url. Playback
 * is driven through start, pause, seek and speed, and the play button is shown or hidden on
 * request. Events reach the listener interfaces, which receive the player as a plain Object.
 * getMediaPlayerControl exposes the player to a platform MediaController.
 */
package com.taobao.message.uibiz.mediaviewer.view.videoplayer.interfacex;

import android.view.View;
import android.widget.MediaController;

import com.taobao.message.uibiz.mediaviewer.view.videoplayer.interfacex.listener.OnBufferingUpdateListener;
import com.taobao.message.uibiz.mediaviewer.view.videoplayer.interfacex.listener.OnCompletionListener;
import com.taobao.message.uibiz.mediaviewer.view.videoplayer.interfacex.listener.OnControlListenter;
import com.taobao.message.uibiz.mediaviewer.view.videoplayer.interfacex.listener.OnErrorListener;
import com.taobao.message.uibiz.mediaviewer.view.videoplayer.interfacex.listener.OnInfoListener;
import com.taobao.message.uibiz.mediaviewer.view.videoplayer.interfacex.listener.OnPreparedListener;
import com.taobao.message.uibiz.mediaviewer.view.videoplayer.interfacex.listener.OnSeekCompleteListener;
import com.taobao.message.uibiz.mediaviewer.view.videoplayer.interfacex.listener.OnSeekListener;

/**
 * A video player view: loads a video (cover and url), plays it and reports its events.
 */
public interface IXVideoPlayer {
    /**
     * The view to add to a layout.
     */
    View getVideoView();

    MediaController.MediaPlayerControl getMediaPlayerControl();

    String getVideoLocalPath();

    void loadVideo(String picUrl, String videoUrl);

    void playVideo();

    void start();

    void pause();

    boolean isPlaying();

    void stopPlayback();

    /**
     * Position in milliseconds.
     */
    void seekTo(int msec);

    /**
     * Playback rate as a factor of normal speed.
     */
    void setPlaybackSpeed(float speed);

    void showPlayBtn();

    void hidePlayBtn();

    void setOnPreparedListener(OnPreparedListener listener);

    void setOnErrorListener(OnErrorListener listener);

    void setOnSeekCompleteListener(OnSeekCompleteListener listener);

    void setOnSeekListener(OnSeekListener listener);

    void setOnBufferingUpdateListener(OnBufferingUpdateListener listener);

    void setOnInfoListener(OnInfoListener listener);

    void setOnCompletionListener(OnCompletionListener listener);

    void setOnControlListenter(OnControlListenter listener);
}
