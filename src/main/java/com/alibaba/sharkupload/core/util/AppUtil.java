package com.alibaba.sharkupload.core.util;

import android.app.Application;

/**
 * The application the upload service was started with.
 */
public class AppUtil {

    private static Application sApplication;

    public static Application getApplication() {
        return sApplication;
    }

    public static void setApplication(Application application) {
        sApplication = application;
    }
}
