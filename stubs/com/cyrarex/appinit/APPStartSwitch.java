package com.cyrarex.appinit;

import android.content.Context;

/**
 * Stand-in for the start-up switches the maker's launcher library reads from remote config: they
 * give the defaults, so the app starts through its own init chain (not the task-graph launcher),
 * keeps the page it was on when it comes back to the foreground, and has no white-listed first
 * activities.
 */
public class APPStartSwitch {

    public static boolean isEnableNextLauncher(Context context) {
        return false;
    }

    public static boolean getFixHomeRestore() {
        return false;
    }

    /**
     * A JSON array of activity class-name suffixes; empty here.
     */
    public static String getWhiteStartFirstActivities() {
        return "[]";
    }
}
