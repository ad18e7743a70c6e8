package com.taobao.taolive.room.service;

/**
 * Whether a live room page is running, so that other parts of the app can tell that its video
 * plays.
 */
public class TBLiveVideoStatusWatcher {
    private static volatile boolean sRunning;

    public static void setRunning(boolean running) {
        sRunning = running;
    }

    public static boolean isRunning() {
        return sRunning;
    }
}
