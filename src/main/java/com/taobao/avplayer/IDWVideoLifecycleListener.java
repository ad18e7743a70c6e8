package com.taobao.avplayer;

/**
 * Gets the short-video player's lifecycle: start, pause, progress, errors and screen changes.
 * The player object is handed on as Object, since listeners only pass it along.
 */
public interface IDWVideoLifecycleListener {

    void onVideoStart();

    void onVideoPause(boolean fromUser);

    void onVideoPlay();

    void onVideoSeekTo(int position);

    void onVideoPrepared(Object player);

    void onVideoError(Object player, int what, int extra);

    void onVideoInfo(Object player, int what, int extra);

    void onVideoComplete();

    /** Players that never close or change screen mode leave these three out. */
    default void onVideoClose() {
    }

    default void onVideoFullScreen() {
    }

    default void onVideoNormalScreen() {
    }

    void onVideoProgressChanged(int currentPosition, int bufferPercentage, int duration);
}
