package com.taobao.android.festival;

import android.graphics.Color;

/**
 * The global navigation bar's festival colours, read again whenever the festival config changes.
 */
public class GloblaNavUIConfig {
    public static final String MODULE = "global";
    public static int sNavBackgroundColor = Color.WHITE;
    public static int sNavTextColor = Color.BLACK;

    public static void updateNavigation() {
        FestivalMgr mgr = FestivalMgr.getInstance();
        sNavBackgroundColor = mgr.getColor(MODULE, "actionBarBackgroundColor", Color.WHITE);
        sNavTextColor = mgr.getColor(MODULE, "actionbarTextColor", Color.BLACK);
    }
}
