package com.taobao.avplayer;

/**
 * The video of a player context: play control, position and state, size and volume, and the listeners
 * told about it.
 */
public interface IDWVideo {

    void startVideo();

    void playVideo();

    void pauseVideo();

    void asyncPrepareVideo();

    void seekTo(int position);

    void instantSeekTo(int position);

    void closeVideo();

    void retryVideo();

    void toggleScreen();

    int getDuration();

    int getCurrentPosition();

    int getVideoState();

    int getVideoState2();

    int getSurfaceWidth();

    int getSurfaceHeight();

    void setVolume(float volume);

    void setSysVolume(float volume);

    float getSysVolume();

    void registerIVideoLifecycleListener(IDWVideoLifecycleListener2 listener);

    void registerIVideoLoopCompleteListener(IDWVideoLoopCompleteListener listener);

    void registerIDWVideoLayerListener(IDWVideoLayerListener listener);
}
