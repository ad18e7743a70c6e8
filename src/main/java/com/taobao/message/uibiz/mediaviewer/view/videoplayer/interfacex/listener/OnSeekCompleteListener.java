package com.taobao.message.uibiz.mediaviewer.view.videoplayer.interfacex.listener;

/**
 * Called when a seek finished.
 */
public interface OnSeekCompleteListener {
    void onSeekComplete(Object mediaPlayer);
}
