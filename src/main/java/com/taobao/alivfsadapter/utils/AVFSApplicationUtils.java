package com.taobao.alivfsadapter.utils;

import android.app.Application;

/**
 * Holds the application that the storage adapter was initialized with.
 */
public class AVFSApplicationUtils {

    private static Application sApplication;

    public static Application getApplication() {
        return sApplication;
    }

    public static void setApplication(Application application) {
        sApplication = application;
    }
}
