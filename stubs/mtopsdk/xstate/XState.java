/* Stand-in for the gateway SDK's shared state (outside SDK): named values the gateway and its callers share (the
 * signed-in user's id, per-instance keys such as access tokens), kept in memory, and whether the app is in the
 * background. */
package mtopsdk.xstate;

import android.app.ActivityManager;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class XState {
    public static final String KEY_UID = "uid";
    public static final String KEY_SID = "sid";

    private static final Map<String, String> sValues = new ConcurrentHashMap<String, String>();

    public static String getValue(String key) {
        return key == null ? null : sValues.get(key);
    }

    /** Sets key to value; a null value removes it. */
    public static void setValue(String key, String value) {
        if (key == null) {
            return;
        }
        if (value == null) {
            sValues.remove(key);
        } else {
            sValues.put(key, value);
        }
    }

    /** Sets the value key of one instance (a gateway instance or app key, given by instanceKey). */
    public static void setValue(String instanceKey, String key, String value) {
        setValue(instanceKey + "." + key, value);
    }

    public static String removeKey(String key) {
        return key == null ? null : sValues.remove(key);
    }

    public static String removeKey(String instanceKey, String key) {
        return removeKey(instanceKey + "." + key);
    }

    /** The signed-in user's id, or null when signed out. */
    public static String getUserId() {
        return getValue(KEY_UID);
    }

    /** True when no screen of the app is in front. */
    public static boolean isAppBackground() {
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
        ActivityManager.getMyMemoryState(info);
        return info.importance > ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE;
    }
}
