package com.ut.mini;

import android.app.Application;

import com.ut.mini.module.plugin.UTPlugin;

/**
 * Entry of the user-track analytics: holds the default tracker. Hits are not uploaded (see
 * UTTracker), so the account, plugins and page auto-tracking settings have nothing to act on.
 */
public class UTAnalytics {
    private static final UTAnalytics sInstance = new UTAnalytics();

    private final UTTracker mDefaultTracker = new UTTracker();
    private volatile boolean mInit;

    public static UTAnalytics getInstance() {
        return sInstance;
    }

    public UTTracker getDefaultTracker() {
        return mDefaultTracker;
    }

    public void setAppApplicationInstance(Application application, IUTApplication utApplication) {
        mInit = true;
    }

    /**
     * True once the application has been set.
     */
    public boolean isInit() {
        return mInit;
    }

    public void turnOffAutoPageTrack() {
    }

    public void updateUserAccount(String userNick, String userId) {
    }

    public void registerPlugin(UTPlugin plugin) {
    }
}
