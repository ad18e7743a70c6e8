/* Stand-in for the network library's process helpers (outside SDK): process names from the application info and
   ActivityManager. */
package anet.channel.util;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

/**
 * Process names come from the application info or the running processes; a null context or an
 * unmatched pid gives an empty string.
 */
public class Utils {

    public static String getMainProcessName(Context context) {
        if (context == null) {
            return "";
        }
        return context.getApplicationInfo() == null || context.getApplicationInfo().processName == null
                ? context.getPackageName() : context.getApplicationInfo().processName;
    }

    public static String getProcessName(Context context, int pid) {
        if (context == null) {
            return "";
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (info.pid == pid) {
                    return info.processName;
                }
            }
        }
        return "";
    }
}
