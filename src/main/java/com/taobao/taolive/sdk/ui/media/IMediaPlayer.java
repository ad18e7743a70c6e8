package com.taobao.taolive.sdk.ui.media;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.view.View;
import android.view.ViewGroup;

/**
 * The live room's video player: its view, what it plays, playback control and the listeners it
 * tells about playback.
 */
public interface IMediaPlayer {

    void createInstance(Context context);

    ViewGroup getView();

    View getVideoView();

    void setCoverImg(Drawable drawable, boolean show);

    void setDataSource(MediaData mediaData, String url);

    MediaData getDataSource();

    String getPlayUrl();

    void setPropertyLong(int property, long value);

    void setPropertyFloat(int property, float value);

    void changeQuality(int index);

    void setDefinition(String definition);

    void setMediaSourceType(String type);

    void setRenderType(int type);

    void setPlayerType(int type);

    void setPlayRate(float rate);

    void prepareAsync();

    void start();

    void stop();

    void pause();

    void seekTo(long position);

    void reset();

    void release();

    void destroy();

    void setMuted(boolean muted);

    void setVolume(float left, float right);

    void setLooping(boolean looping);

    boolean isLooping();

    void setScreenOnWhilePlaying(boolean screenOn);

    boolean isPlaying();

    int getVideoWidth();

    int getVideoHeight();

    long getCurrentPosition();

    long getDuration();

    void setLowDeviceFirstRender(boolean lowDevice);

    void setFirstRenderTime();

    void setShowNoWifiToast(boolean show);

    void setAudioFocusChangeListener(AudioManager.OnAudioFocusChangeListener listener);

    void setDeviceLevel(String level);

    void setSubBusinessType(String type);

    void setScenarioType(int type);

    void setUserId(String userId);

    void setAccountId(String accountId);

    void setFeedId(String feedId);

    void setUseArtp(boolean useArtp);

    void setTransH265(boolean transH265);

    void addOnPreparedListener(OnPreparedListener listener);

    void addOnCompletionListener(OnCompletionListener listener);

    void addOnErrorListener(OnErrorListener listener);

    void addOnInfoListener(OnInfoListener listener);

    void addOnStartListener(OnStartListener listener);

    void addOnPauseListener(OnPauseListener listener);

    void addOnBufferingUpdateListener(OnBufferingUpdateListener listener);

    void addOnSeekCompleteListener(OnSeekCompleteListener listener);

    void addOnVideoSizeChangedListener(OnVideoSizeChangedListener listener);

    interface OnPreparedListener {
        void onPrepared(IMediaPlayer player);
    }

    interface OnCompletionListener {
        void onCompletion(IMediaPlayer player);
    }

    interface OnErrorListener {
        boolean onError(IMediaPlayer player, int what, int extra);
    }

    interface OnInfoListener {
        boolean onInfo(IMediaPlayer player, long what, long extra, long ext, Object obj);
    }

    interface OnStartListener {
        void onStart(IMediaPlayer player);
    }

    interface OnPauseListener {
        void onPause(IMediaPlayer player);
    }

    interface OnBufferingUpdateListener {
    }

    interface OnSeekCompleteListener {
    }

    interface OnVideoSizeChangedListener {
    }
}
