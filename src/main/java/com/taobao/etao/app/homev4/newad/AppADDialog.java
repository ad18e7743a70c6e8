package com.taobao.etao.app.homev4.newad;

import android.app.Activity;

import com.cyrarex.util.EtaoOrangeUtil;

/**
 * The ad shown when the app comes back from the background. getTimeADShowForBg is the least time
 * in seconds the app must have been in the background (remote config "etao_ad" /
 * "time_ad_show_for_bg", 1800 by default). This build serves no ads, so readyShow shows nothing.
 */
public class AppADDialog {

    private static final long DEFAULT_TIME_FOR_BG = 1800L;

    public static long getTimeADShowForBg() {
        try {
            return Long.parseLong(EtaoOrangeUtil.getValue("etao_ad", "time_ad_show_for_bg", String.valueOf(DEFAULT_TIME_FOR_BG)).trim());
        } catch (NumberFormatException e) {
            return DEFAULT_TIME_FOR_BG;
        }
    }

    public static void readyShow(Activity activity) {
    }
}
