/*
 * Static logging helpers that tag each record with "LoginMonitor". error, success and info records
 * go to the logger held by UNWManager, while e() writes straight to UNWLog. The string constants
 * are used as record types; for example, UNWLoginImpl passes PATH as the type to info() when a
 * sign-on app cannot be used. Each method hands its call to the $ipChange handler when one is
 * installed.
 */
package telnenor.com.unwlogin;

import telnenor.com.unwbase.UNWManager;
import telnenor.com.unwbase.tools.UNWLog;

import com.android.alibaba.ip.runtime.IpChange;

public class LoginMonitor {
    public static transient volatile IpChange $ipChange;
    public static final String EXCEP = "exception";
    public static final String LOAD = "load";
    public static final String PATH = "path";
    public static final String TAG = "LoginMonitor";

    public static void error(String type, String path) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("error.(Ljava/lang/String;Ljava/lang/String;)V", new Object[]{type, path});
            return;
        }
        UNWManager.getInstance().getLogger().error(TAG, type, path);
    }

    public static void success(String type) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("success.(Ljava/lang/String;)V", new Object[]{type});
            return;
        }
        UNWManager.getInstance().getLogger().success(TAG, type);
    }

    public static void info(String type, String info) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("info.(Ljava/lang/String;Ljava/lang/String;)V", new Object[]{type, info});
            return;
        }
        UNWManager.getInstance().getLogger().info(TAG, type, info);
    }

    public static void e(String s) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("e.(Ljava/lang/String;)V", new Object[]{s});
            return;
        }
        // Unlike the three methods above, this one does not go through UNWManager's logger.
        UNWLog.error(TAG, s);
    }
}
