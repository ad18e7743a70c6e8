package android.taobao.windvane.monitor;

import android.taobao.windvane.config.WVServerConfig;
import android.taobao.windvane.util.TaoLog;
import android.text.TextUtils;

import java.util.Map;

/**
 * WindVane's events for the analytics channel. The channel is not part of this build: events are written to the
 * log only.
 */
public class UserTrackUtil {

    private static final String TAG = "WVUserTrack";

    private static boolean inited = false;

    public static void init() {
        inited = true;
    }

    public static void commitEvent(int eventId, String arg1, String arg2, String arg3) {
        commitEvent("Page_WindVane", eventId, arg1, arg2, arg3, "");
    }

    public static void commitEvent(String page, int eventId, String arg1, String arg2, String arg3, String arg4) {
        if (TaoLog.getLogStatus()) {
            TaoLog.d(TAG, page + " " + eventId + " " + arg1 + " " + arg2 + " " + arg3 + " " + arg4);
        }
    }

    /**
     * Resource errors of a page are tracked only while the server's statistics switch is on.
     */
    public static boolean isNeedTrack(String url) {
        return inited && WVServerConfig.STATISTICS && !TextUtils.isEmpty(url);
    }

    public static void webTrack(String pageUrl, Map<String, Object> info) {
        if (TaoLog.getLogStatus()) {
            TaoLog.d(TAG, "web track " + pageUrl + " " + info);
        }
    }
}
