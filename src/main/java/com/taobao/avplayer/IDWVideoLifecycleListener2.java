package com.taobao.avplayer;

/**
 * The player's lifecycle as its controllers get it: like IDWVideoLifecycleListener, with the
 * info's extra values and one screen-change call.
 */
public interface IDWVideoLifecycleListener2 {

    void onVideoStart();

    void onVideoPause(boolean fromUser);

    void onVideoPlay();

    void onVideoSeekTo(int position);

    void onVideoPrepared(Object player);

    void onVideoError(Object player, int what, int extra);

    void onVideoInfo(Object player, long what, long extra, long seekToTime, Object bundle);

    void onVideoComplete();

    void onVideoClose();

    void onVideoScreenChanged(DWVideoScreenType screenType);

    void onVideoProgressChanged(int currentPosition, int duration, int bufferPercentage);
}
