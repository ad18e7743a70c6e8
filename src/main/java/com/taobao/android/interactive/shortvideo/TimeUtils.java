package com.taobao.android.interactive.shortvideo;

import java.util.Locale;

/**
 * Formats play times of the short-video page.
 */
public class TimeUtils {

    /**
     * ms as "mm:ss", or "h:mm:ss" from an hour on; e.g. 65000 gives "01:05".
     */
    public static String msStringForTime(int ms) {
        int totalSeconds = Math.max(0, ms / 1000);
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }
}
