package com.taobao.message.uibiz.mediaviewer.view.videoplayer.interfacex.listener;

/**
 * Called when playback fails; returns true when the error was handled.
 */
public interface OnErrorListener {
    boolean onError(Object mediaPlayer, int what, int extra);
}
