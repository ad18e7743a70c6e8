package com.taobao.android.interactive.floating;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

public class AppStateUtils {

    /**
     * True when no process of this app runs with foreground importance, i.e. the user left the
     * app (home key, another app, screen lock).
     */
    public static boolean isApplicationInBackground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return false;
        }
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes == null) {
            return true;
        }
        String packageName = context.getPackageName();
        for (ActivityManager.RunningAppProcessInfo info : processes) {
            if (info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                    && info.pkgList != null) {
                for (String pkg : info.pkgList) {
                    if (packageName.equals(pkg)) {
                        return false;
                    }
                }
            }
        }
        return true;
    }
}
