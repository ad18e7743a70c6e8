package com.taobao.message.uibiz.mediaviewer.view.videoplayer.interfacex.listener;

/**
 * Called with player information (buffering start/end, first frame ...).
 */
public interface OnInfoListener {
    boolean onInfo(Object mediaPlayer, int what, int extra);
}
