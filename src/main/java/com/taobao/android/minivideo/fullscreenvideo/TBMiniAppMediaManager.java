package com.taobao.android.minivideo.fullscreenvideo;

/**
 * Keeps the one mini-app video that plays at a time, so that a page can pause it.
 */
public class TBMiniAppMediaManager {
    private static TBMiniAppVideo sCurrent;

    static void setCurrent(TBMiniAppVideo video) {
        if (sCurrent != null && sCurrent != video) {
            sCurrent.pausePlayback();
        }
        sCurrent = video;
    }

    static void clear(TBMiniAppVideo video) {
        if (sCurrent == video) {
            sCurrent = null;
        }
    }

    static TBMiniAppVideo current() {
        return sCurrent;
    }

    /** Pauses the playing video, if any. */
    public static void pause() {
        if (sCurrent != null) {
            sCurrent.pausePlayback();
        }
    }
}
