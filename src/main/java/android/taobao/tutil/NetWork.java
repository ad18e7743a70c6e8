package android.taobao.tutil;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * Network and SIM state helpers of the old app screens.
 */
public class NetWork {

    public static boolean isNetworkAvailable(Context context) {
        if (context == null) {
            return false;
        }
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm != null ? cm.getActiveNetworkInfo() : null;
            return info != null && info.isConnected();
        } catch (Throwable e) {
            return false;
        }
    }

    /**
     * The TelephonyManager SIM state (0 unknown, 1 absent, 5 ready ...); 0 when it cannot be read.
     */
    public static int getSimState(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            return tm != null ? tm.getSimState() : 0;
        } catch (Throwable e) {
            return 0;
        }
    }
}
