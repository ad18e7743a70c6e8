/*
 * Builds user-tracking hits and sends them through the UTAnalytics default tracker, tagging each
 * with the current page name from UTPageHitHelper. The two custom overloads and click fill a field
 * map with the page, a fixed event id, the caller's event id as ARG1 and, when there is one, a
 * comma-joined args string. Exposure instead turns its args into a key/value map and builds its
 * hit with UTOriginalCustomHitBuilder. Each method first reads the static $ipChange, and when it
 * holds an IpChange the call is handed to ipc$dispatch under a method signature string, whose
 * result is returned in place of running the body.
 */
package com.alibaba.android.alicart.core.utils;

import androidx.annotation.Nullable;

import com.alibaba.analytics.core.model.LogField;
import com.alibaba.analytics.utils.StringUtils;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.IpChange;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTPageHitHelper;
import com.ut.mini.internal.UTOriginalCustomHitBuilder;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class UserTrackUtils {
    /**
     * Every method reads this once into a local, so a single call sees one value from check to
     * dispatch.
     */
    public static transient volatile IpChange $ipChange;

    /**
     * Flattens the JSON object to key=value strings before joining them. A null or empty object
     * gives a null array, which convertStringAToKVSString turns into an empty string, so ARGS is
     * still sent, with no content.
     */
    public static void custom(String eventId, JSONObject args) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            String pageName = UTPageHitHelper.getInstance().getCurrentPageName();
            Map<String, String> map = new HashMap(3);
            map.put(LogField.PAGE.toString(), pageName);
            map.put(LogField.EVENTID.toString(), "19999");
            map.put(LogField.ARG1.toString(), eventId);
            String aStrings;
            if ((aStrings = convertStringAToKVSString(toTrackStringArray(args))) != null) {
                map.put(LogField.ARGS.toString(), aStrings);
            }
            UTAnalytics.getInstance().getDefaultTracker().send(map);
        } else {
            ipChange.ipc$dispatch("custom.(Ljava/lang/String;Lcom/alibaba/fastjson/JSONObject;)V", new Object[]{eventId, args});
        }
    }

    private static String[] toTrackStringArray(JSONObject args) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (String[])ipChange.ipc$dispatch("toTrackStringArray.(Lcom/alibaba/fastjson/JSONObject;)[Ljava/lang/String;", new Object[]{args});
        } else if(args == null || args.size() == 0) {
            return null;
        } else {
            String[] argsString = new String[args.size()];
            int index = 0;
            Set<String> keys = args.keySet();
            // Keys whose getString value is null are skipped without advancing index, so for {a:1,
            // b:null} the result is ["a=1", null]. Filled slots come first and unused ones stay
            // null at the end.
            for (String key : keys) {
                String s = args.getString(key);
                if(s != null) {
                    int i = index++;
                    argsString[i] = String.format("%s=%s",key, s);
                }
            }
            return argsString;
        }
    }

    /**
     * Takes ready-made strings such as "k=v". Calling it with no args passes a zero-length array,
     * which yields null, so ARGS is left out of the map.
     */
    public static void custom(String eventId, String... args) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            String pageName = UTPageHitHelper.getInstance().getCurrentPageName();
            Map<String, String> map = new HashMap();
            map.put(LogField.PAGE.toString(), pageName);
            map.put(LogField.EVENTID.toString(), "19999");
            map.put(LogField.ARG1.toString(), eventId);
            String aStrings;
            if ((aStrings = convertStringAToKVSString(args)) != null) {
                map.put(LogField.ARGS.toString(), aStrings);
            }
            UTAnalytics.getInstance().getDefaultTracker().send(map);
        } else {
            ipChange.ipc$dispatch("custom.(Ljava/lang/String;[Ljava/lang/String;)V", new Object[]{eventId, args});
        }
    }

    /**
     * Same steps as the varargs custom; only the fixed EVENTID value differs.
     */
    public static void click(String eventId, String... args) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            String pageName = UTPageHitHelper.getInstance().getCurrentPageName();
            Map<String, String> map = new HashMap();
            map.put(LogField.PAGE.toString(), pageName);
            map.put(LogField.EVENTID.toString(), "2101");
            map.put(LogField.ARG1.toString(), eventId);
            String aStrings;
            if ((aStrings = convertStringAToKVSString(args)) != null) {
                map.put(LogField.ARGS.toString(), aStrings);
            }
            UTAnalytics.getInstance().getDefaultTracker().send(map);
        } else {
            ipChange.ipc$dispatch("click.(Ljava/lang/String;[Ljava/lang/String;)V", new Object[]{eventId, args});
        }
    }

    /**
     * Here args alternate key, value, key, value and become a map rather than a joined string. If
     * conversion throws, argsMap stays null and the hit is still sent without args.
     */
    public static void exposure(String eventId, String... args) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            Map<String, String> argsMap = null;
            try {
                argsMap = convertStringsToMap(args);
            } catch (Throwable e) {
                // malformed params are sent without args
            }
            String pageName = UTPageHitHelper.getInstance().getCurrentPageName();
            UTOriginalCustomHitBuilder builder = new UTOriginalCustomHitBuilder(pageName, 2201, eventId, null, null, argsMap);
            UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
        } else {
            ipChange.ipc$dispatch("exposure.(Ljava/lang/String;[Ljava/lang/String;)V", new Object[]{eventId, args});
        }
    }

    /**
     * Joins args with commas and skips entries that StringUtils.isEmpty flags, adding a comma only
     * between kept entries, so ["a=1", "", "b=2"] gives "a=1,b=2". A zero-length array returns
     * null, while a null array falls through and returns an empty string.
     */
    private static String convertStringAToKVSString(String... args) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (String) ipChange.ipc$dispatch("convertStringAToKVSString.([Ljava/lang/String;)Ljava/lang/String;", new Object[]{args});
        } else if (args != null && args.length == 0) {
            return null;
        } else {
            StringBuffer buffer = new StringBuffer();
            if (args != null && args.length > 0) {
                boolean needComma = false;
                for (int i = 0; i < args.length; i++) {
                    if (!StringUtils.isEmpty(args[i])) {
                        if (needComma) {
                            buffer.append(",");
                        }
                        buffer.append(args[i]);
                        needComma = true;
                    }
                }
            }
            return buffer.toString();
        }
    }

    /**
     * Reads args in pairs starting at even indexes, so ["a","1","b","2"] gives {a=1, b=2}. A pair
     * with an empty key is dropped along with its value, a repeated key keeps the later value, and
     * null or empty input returns null.
     */
    private static Map<String, String> convertStringsToMap(String... args) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (Map) ipChange.ipc$dispatch("convertStringsToMap.([Ljava/lang/String;)Ljava/util/Map;", new Object[]{args});
        } else if (args == null || args.length <= 0) {
            return null;
        } else {
            Map<String, String> map = new HashMap<>();
            // With an odd count, the last even index has no partner. For ["a","1","b"] the check
            // fires at i = 2 and stores b without reading past the end.
            int remainder = args.length % 2;
            for (int i = 0; i < args.length; i += 2) {
                if (!StringUtils.isEmpty(args[i])) {
                    // a trailing key without a value is sent as "null"
                    if (remainder > 0 && i == args.length - 1) {
                        map.put(args[i], "null");
                    } else {
                        map.put(args[i], args[i + 1]);
                    }
                }
            }
            return map;
        }
    }

    /**
     * Joins entries as key=value with commas, in the map's iteration order, so {a=1, b=true} gives
     * "a=1,b=true". Values go through StringBuilder.append(Object), so a null value prints as
     * null. Null or empty input returns an empty string, not null.
     */
    public static String convertToKVString(@Nullable Map<String, Object> rawData) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (String) ipChange.ipc$dispatch("convertToKVString.(Ljava/util/Map;)Ljava/lang/String;", new Object[]{rawData});
        } else if (rawData == null || rawData.size() <= 0) {
            return "";
        } else {
            StringBuilder builder = new StringBuilder();
            boolean first = true;
            for (Map.Entry<String, Object> entry : rawData.entrySet()) {
                if (!first) {
                    builder.append(",");
                }
                builder.append(entry.getKey());
                builder.append("=");
                builder.append(entry.getValue());
                first = false;
            }
            return builder.toString();
        }
    }
}
