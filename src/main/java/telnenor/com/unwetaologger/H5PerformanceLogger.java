package telnenor.com.unwetaologger;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import telnenor.com.unwbase.UNWManager;
import telnenor.com.unwbase.interfaces.IEtaoLogger;
import telnenor.com.unwbase.interfaces.IUTAction;

/**
 * Times the loading of H5 pages: the page's start, the moment its web view starts loading and
 * its first screen. Each time is given in milliseconds and logged against the start of the same
 * url under the module "H5Performance"; the first-screen time is also tracked.
 */
public class H5PerformanceLogger {
    private static final String MODULE = "H5Performance";
    private static final Map<String, Long> sStartTimes = new HashMap<>();

    public static synchronized void monitorStartLoad(String url, long time) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        sStartTimes.put(stripQuery(url), time);
    }

    public static void monitorWebviewLoad(String url, long time) {
        long cost = costSinceStart(url, time, false);
        if (cost < 0) {
            return;
        }
        IEtaoLogger logger = UNWManager.getInstance().getLogger();
        if (logger != null) {
            logger.info(MODULE, "webviewLoad", url + " cost:" + cost);
        }
    }

    /**
     * The page's first screen is shown at time; its start time is forgotten afterwards. The cost
     * is left out when the url's start is unknown.
     */
    public static void monitorEndLoadWithUT(String url, long time) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        long cost = costSinceStart(url, time, true);
        IEtaoLogger logger = UNWManager.getInstance().getLogger();
        if (logger != null) {
            logger.info(MODULE, "firstScreen", url + " time:" + time + (cost >= 0 ? " cost:" + cost : ""));
        }
        IUTAction utAction = UNWManager.getInstance().getService(IUTAction.class);
        if (utAction != null) {
            Map<String, String> args = new HashMap<>();
            args.put("url", url);
            args.put("time", String.valueOf(time));
            if (cost >= 0) {
                args.put("cost", String.valueOf(cost));
            }
            utAction.customEvent("Page_H5", "H5FirstScreen", args);
        }
    }

    /**
     * Milliseconds from the url's start to time, or -1 when its start is unknown.
     */
    private static synchronized long costSinceStart(String url, long time, boolean remove) {
        if (TextUtils.isEmpty(url)) {
            return -1;
        }
        String key = stripQuery(url);
        Long start = remove ? sStartTimes.remove(key) : sStartTimes.get(key);
        return start == null ? -1 : time - start;
    }

    private static String stripQuery(String url) {
        int index = url.indexOf('?');
        return index >= 0 ? url.substring(0, index) : url;
    }
}
