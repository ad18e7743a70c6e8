package mtopsdk.common.util;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Looper;
import android.os.Process;

import java.util.List;

import mtopsdk.mtop.global.SDKConfig;

/**
 * Helpers of the mtop layer: the app context it was set up with, the current process and thread.
 */
public class MtopUtils {

    /** The context the gateway SDK was set up with, or null before. */
    public static Context getContext() {
        return SDKConfig.getInstance().getGlobalContext();
    }

    /** The name of the process this runs in, or null when it is not found. */
    public static String getCurrentProcessName(Context context) {
        if (context == null) {
            return null;
        }
        int pid = Process.myPid();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am != null ? am.getRunningAppProcesses() : null;
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (info.pid == pid) {
                    return info.processName;
                }
            }
        }
        return null;
    }

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }
}
