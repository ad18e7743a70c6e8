package com.taobao.message.uibiz.mediaviewer.view.videoplayer.interfacex.listener;

/**
 * Called when playback reached the end.
 */
public interface OnCompletionListener {
    void onCompletion(Object mediaPlayer);
}
