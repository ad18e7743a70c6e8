package com.taobao.message.uibiz.mediaviewer.view.videoplayer.interfacex.listener;

/**
 * Called with the buffered percentage of a stream.
 */
public interface OnBufferingUpdateListener {
    void onBufferingUpdate(Object mediaPlayer, int percent);
}
