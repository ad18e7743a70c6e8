package com.taobao.message.uibiz.mediaviewer.view.videoplayer.interfacex.listener;

/**
 * Called when the player is ready; the argument is the player that prepared (platform or own MediaPlayer).
 */
public interface OnPreparedListener {
    void onPrepared(Object mediaPlayer);
}
