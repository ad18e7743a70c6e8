package com.taobao.sns;

import android.app.Application;

/**
 * Core setup that every application entry runs first: it keeps the Application for the code that
 * has no Context of its own, and reads the screen metrics.
 */
public class AppCoreInit {
    /**
     * Null until init has run.
     */
    public static Application sApplication;

    public static void init(Application application) {
        sApplication = application;
        com.taobao.sns.utils.LocalDisplay.init(application);
        com.taobao.sns.util.LocalDisplay.init(application);
    }
}
