package com.taobao.application.common;

/**
 * Listener of APM events.
 */
public interface IApmEventListener {

    /**
     * The app went from the foreground to the background.
     */
    int NOTIFY_FOREGROUND_2_BACKGROUND = 1;

    /**
     * The app came back from the background to the foreground.
     */
    int NOTIFY_BACKGROUND_2_FOREGROUND = 2;

    void onEvent(int type);
}
