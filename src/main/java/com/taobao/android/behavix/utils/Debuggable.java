/*
 * Reads the debuggable flag from the running application's info.
 */
package com.taobao.android.behavix.utils;

import android.content.pm.ApplicationInfo;

import com.taobao.android.behavix.BehaviX;

/**
 * Whether the app runs as a debuggable build.
 */
public class Debuggable {
    public static boolean isDebug() {
        // Without an application, or if reading its info throws, the answer is false.
        try {
            return BehaviX.getApplication() != null
                    && (BehaviX.getApplication().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Throwable e) {
            return false;
        }
    }
}
