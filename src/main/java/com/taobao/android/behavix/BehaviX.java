package com.taobao.android.behavix;

import android.app.Application;

import com.taobao.sns.AppCoreInit;

/**
 * Entry of the behaviour kit: the application, the channel id (ttid) and whether the kit finished starting.
 */
public class BehaviX {
    private static volatile boolean sInitEnd;
    private static volatile String sTTID;

    public static Application getApplication() {
        return AppCoreInit.sApplication;
    }

    public static String getTTID() {
        return sTTID;
    }

    public static void init(String ttid) {
        sTTID = ttid;
        sInitEnd = true;
    }

    public static boolean isInitEnd() {
        return sInitEnd;
    }
}
