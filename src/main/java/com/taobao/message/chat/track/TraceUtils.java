/*
 * Static helpers that build dotted spm strings and pass page properties, utparams and custom
 * events to the UT tracker or TBS. assembleSpm joins A.B.C.D and writes "0" for an empty C or D.
 * burySpmCntForPage and burySpmUrlForPage store the B segment in the shared SPM_CURRENT_B_SECTION,
 * build an spm, and hand it on under "spm-cnt" or "spm-url" through putSpmCnt2Map or
 * putSpmUrl2Map. The two-argument assembleSpm reads that shared B, so it reflects the most recent
 * call, or "0" before any call. Every method first checks $ipChange; when it is non-null, the
 * method forwards its arguments and signature string to ipc$dispatch instead of running its body.
 */
package com.taobao.message.chat.track;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.statistic.CT;
import com.taobao.statistic.TBS;
import com.ut.mini.UTAnalytics;
import com.ut.mini.internal.UTOriginalCustomHitBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * @description: 埋点的统一入口
 */
public class TraceUtils {
    public static transient volatile IpChange $ipChange;
    public static final String TAG = "TraceUtils";
    /**
     * Starts at "0". burySpmCntForPage and burySpmUrlForPage overwrite it only with a non-empty B.
     * It is public and non-final, so other code can also assign it.
     */
    public static String SPM_CURRENT_B_SECTION = "0";
    private static final String SPM_SECTION_DEFAULT_VALUE = "0";

    /**
     * spmA and spmB go into the string as given, so a null one appears as the text "null".
     * Example: ("a2141", "7631765", null, "") gives "a2141.7631765.0.0".
     */
    public static String assembleSpm(@NonNull String spmA, @NonNull String spmB, @Nullable String spmC, @Nullable String spmD) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            return (String)$ipChange.ipc$dispatch("assembleSpm.(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)Ljava/lang/String;", new Object[]{spmA, spmB, spmC, spmD});
        } else {
            // TextUtils.isEmpty treats null and "" alike, so both become "0".
            spmC = TextUtils.isEmpty(spmC) ? "0" : spmC;
            spmD = TextUtils.isEmpty(spmD) ? "0" : spmD;
            return spmA + "." + spmB + "." + spmC + "." + spmD;
        }
    }

    public static String assembleSpm(String spmC, String spmD) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            return (String)$ipChange.ipc$dispatch("assembleSpm.(Ljava/lang/String;Ljava/lang/String;)Ljava/lang/String;", new Object[]{spmC, spmD});
        } else {
            // Reads the A segment and the current B at call time. After burySpmCntForPage(page,
            // "7631765"), assembleSpm("Head", null) gives "a2141.7631765.Head.0".
            return assembleSpm(SpmTraceConstants.MSG_SPM_A_SECTION, SPM_CURRENT_B_SECTION, TextUtils.isEmpty(spmC) ? "0" : spmC, TextUtils.isEmpty(spmD) ? "0" : spmD);
        }
    }

    public static void burySpmCntForPage(Object pageName, @NonNull String spmB) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("burySpmCntForPage.(Ljava/lang/Object;Ljava/lang/String;)V", new Object[]{pageName, spmB});
        } else {
            // An empty spmB keeps the previous current B, but the spm below still uses the empty
            // value. For example, "" yields "a2141..0.0".
            if (!TextUtils.isEmpty(spmB)) {
                SPM_CURRENT_B_SECTION = spmB;
            }

            // Example: spmB "7631765" publishes spm-cnt "a2141.7631765.0.0" with no other
            // properties, because null is passed as the property map.
            String spmCnt = assembleSpm(SpmTraceConstants.MSG_SPM_A_SECTION, spmB, "0", "0");
            burySpmCntForCurrentPage(pageName, spmCnt, null);
        }
    }

    public static void burySpmUrlForPage(@NonNull String nextPageSpmB, String startSpmC, String startSpmD) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("burySpmUrlForPage.(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)V", new Object[]{nextPageSpmB, startSpmC, startSpmD});
        } else {
            // Sets B to the next page's segment before that page opens, so later two-argument
            // assembleSpm calls already use it.
            if (!TextUtils.isEmpty(nextPageSpmB)) {
                SPM_CURRENT_B_SECTION = nextPageSpmB;
            }

            // Example: nextPageSpmB "8888172", startSpmC "Menu", startSpmD null gives spm-url
            // "a2141.8888172.Menu.0".
            String value = assembleSpm(SpmTraceConstants.MSG_SPM_A_SECTION, nextPageSpmB, startSpmC, startSpmD);
            burySpmUrlForNextPage(value, null);
        }
    }

    public static void burySpmCntForCurrentPage(Object pageObj, String spm, Map<String, String> properties) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("burySpmCntForCurrentPage.(Ljava/lang/Object;Ljava/lang/String;Ljava/util/Map;)V", new Object[]{pageObj, spm, properties});
        } else {
            // A non-null properties map receives "spm-cnt" in place, and that same map is what
            // reaches the tracker.
            UTAnalytics.getInstance().getDefaultTracker().updatePageProperties(pageObj, putSpmCnt2Map(spm, properties));
        }
    }

    public static void buryUtParamForCurrentPage(Object pageObj, Map<String, String> value) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("buryUtParamForCurrentPage.(Ljava/lang/Object;Ljava/util/Map;)V", new Object[]{pageObj, value});
        } else {
            // fastjson serializes the map to JSON text, which becomes the page's utparam. For
            // example, {"k":"v"} is sent as {"k":"v"} in text form.
            UTAnalytics.getInstance().getDefaultTracker().updatePageUtparam(pageObj, JSON.toJSONString(value));
        }
    }

    public static void buryUtParamForNextPage(Map<String, String> value) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("buryUtParamForNextPage.(Ljava/util/Map;)V", new Object[]{value});
        } else {
            // Same as the current-page variant, but without a page object, targeting the next
            // page.
            UTAnalytics.getInstance().getDefaultTracker().updateNextPageUtparam(JSON.toJSONString(value));
        }
    }

    public static void burySpmUrlForNextPage(String spm, Map<String, String> properties) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("burySpmUrlForNextPage.(Ljava/lang/String;Ljava/util/Map;)V", new Object[]{spm, properties});
        } else {
            UTAnalytics.getInstance().getDefaultTracker().updateNextPageProperties(putSpmUrl2Map(spm, properties));
        }
    }

    public static void traceClickWithoutActivity(String page, CT event, String arg1, Map<String, String> arg) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("traceClickWithoutActivity.(Ljava/lang/String;Lcom/taobao/statistic/CT;Ljava/lang/String;Ljava/util/Map;)V", new Object[]{page, event, arg1, arg});
        } else {
            // toArgs flattens the map into "key=value" strings before TBS receives it.
            TBS.Adv.ctrlClickedOnPage(page, event, arg1, toArgs(arg));
        }
    }

    public static void traceWithoutActivity(String page, int eventId, String arg1, String arg2, String arg3, Map<String, String> args) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("traceWithoutActivity.(Ljava/lang/String;ILjava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/util/Map;)V", new Object[]{page, eventId, arg1, arg2, arg3, args});
        } else {
            // The custom hit carries eventId and three free arguments, and is built and sent at
            // once.
            UTOriginalCustomHitBuilder customBuilder = new UTOriginalCustomHitBuilder(page, eventId, arg1, arg2, arg3, args);
            UTAnalytics.getInstance().getDefaultTracker().send(customBuilder.build());
        }
    }

    public static Map<String, String> putSpmCnt2Map(String value, Map<String, String> normalProperties) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            return (Map)$ipChange.ipc$dispatch("putSpmCnt2Map.(Ljava/lang/String;Ljava/util/Map;)Ljava/util/Map;", new Object[]{value, normalProperties});
        } else {
            // A null map is replaced by a new HashMap, so the result is never null. A map the
            // caller passes in is changed in place and returned.
            if (normalProperties == null) {
                normalProperties = new HashMap<>();
            }

            // An empty value leaves the map without a "spm-cnt" key rather than storing an empty
            // string.
            if (!TextUtils.isEmpty(value)) {
                normalProperties.put("spm-cnt", value);
            }

            return normalProperties;
        }
    }

    public static Map<String, String> putSpmUrl2Map(String value, Map<String, String> normalProperties) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            return (Map)$ipChange.ipc$dispatch("putSpmUrl2Map.(Ljava/lang/String;Ljava/util/Map;)Ljava/util/Map;", new Object[]{value, normalProperties});
        } else {
            if (normalProperties == null) {
                normalProperties = new HashMap<>();
            }

            // Mirrors putSpmCnt2Map, using the "spm-url" key.
            if (!TextUtils.isEmpty(value)) {
                normalProperties.put("spm-url", value);
            }

            return normalProperties;
        }
    }

    public static String[] toArgs(Map<String, String> args) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            return (String[])$ipChange.ipc$dispatch("toArgs.(Ljava/util/Map;)[Ljava/lang/String;", new Object[]{args});
        } else {
            List<String> list = new ArrayList<>();
            // A null or empty map yields an empty array.
            if (args != null && args.size() > 0) {
                Iterator<Map.Entry<String, String>> iterator = args.entrySet().iterator();

                while(iterator.hasNext()) {
                    Map.Entry<String, String> entry = iterator.next();
                    // Entries with a null value are dropped. Keys must be non-null, since concat
                    // is called on the key.
                    if (entry.getValue() != null) {
                        // Example: {"from":"bc", "id":null} becomes ["from=bc"]. The order follows
                        // the map's own iteration order.
                        list.add(entry.getKey().concat("=").concat(entry.getValue()));
                    }
                }
            }

            return list.toArray(new String[0]);
        }
    }
}
