package com.taobao.message.uibiz.mediaviewer.view.videoplayer.interfacex.listener;

/**
 * Told when the user starts or pauses the video with the play button.
 */
public interface OnControlListenter {
    void start();

    void pause();
}
