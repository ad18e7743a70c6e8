package com.taobao.message.uibiz.mediaviewer.view.videoplayer.interfacex.listener;

/**
 * Called when a seek starts.
 */
public interface OnSeekListener {
    void onSeek(Object mediaPlayer);
}
