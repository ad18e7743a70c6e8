/*
 * Formats a timestamp as either a relative-age label or a date, parses a notification JSON body
 * into a flat string map, and turns a long into a hex string and back using an XOR and a fixed
 * four-character suffix. All methods are static and keep no state; only the time formatter reads
 * outside input, the current time from ConfigManager's time provider.
 */
package com.taobao.message.kit.util;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.message.kit.ConfigManager;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class MsgCenterUtils {
    public static transient volatile IpChange $ipChange;

    public static final String TAG = "MsgCenterUtils";

    /**
     * The branch depends on the age, now minus the target. A negative age or one of a day or more
     * gives year/month/day. Under a minute gives a fixed label, under an hour gives whole minutes
     * plus a suffix, and under a day gives whole hours plus a suffix.
     */
    public static String formatTimeForInnerNotification(long targetTimeStamp) {
        IpChange ipChange$$ = $ipChange;
        if (ipChange$$ instanceof IpChange) {
            return (String) ipChange$$.ipc$dispatch("formatTimeForInnerNotification.(J)Ljava/lang/String;", new Object[]{new Long(targetTimeStamp)});
        }
        long now = ConfigManager.getInstance().getTimeProvider().getCurrentTimeStamp();
        // Calendar.getInstance() uses the default time zone, so the printed date follows the
        // device zone.
        Calendar calTarget = Calendar.getInstance();
        calTarget.setTimeInMillis(targetTimeStamp);
        long timeD = now - targetTimeStamp;
        if (timeD < 0L) {
            // Fields 1, 2 and 5 are Calendar.YEAR, MONTH and DAY_OF_MONTH. MONTH counts from zero,
            // hence the +1, and no zero padding is added.
            return String.valueOf(calTarget.get(1)) + "/" + String.valueOf(calTarget.get(2) + 1) + "/" + String.valueOf(calTarget.get(5));
        } else if (timeD >= 0 && timeD < 60 * 1000L) {
            return "\u73b0\u5728";
        } else if (timeD >= 60 * 1000L && timeD < 60 * 60 * 1000L) {
            // Integer division truncates: 119999 ms gives 1, and 150000 ms gives 2.
            return timeD / (60 * 1000L) + "\u5206\u949f\u524d";
        } else if (timeD >= 60 * 60 * 1000L && timeD < 60 * 60 * 1000L * 24L) {
            // Example: 3 hours 59 minutes gives 3.
            return timeD / (60 * 60 * 1000L) + "\u5c0f\u65f6\u524d";
        } else {
            // Reached for ages of 24 hours or more.
            return String.valueOf(calTarget.get(1)) + "/" + String.valueOf(calTarget.get(2) + 1) + "/" + String.valueOf(calTarget.get(5));
        }
    }
    /**
     * Returns "0" when jsonObj is null and when view_type is absent; a key present with a JSON
     * null value yields null.
     */
    private static String parseViewTypeFromJson(JSONObject jsonObj) {
        IpChange ipChange$$ = $ipChange;
        if (ipChange$$ instanceof IpChange) {
            return (String) ipChange$$.ipc$dispatch("parseViewTypeFromJson.(Lcom/alibaba/fastjson/JSONObject;)Ljava/lang/String;", new Object[]{jsonObj});
        } else {

            if (jsonObj == null) {
                return "0";
            }
            if (jsonObj.containsKey("view_type")) {
                return jsonObj.getString("view_type");
            } else {
                return "0";
            }
        }
    }

    /**
     * Same pattern for id, with an empty string as the default.
     */
    private static String parseOfficalIdFromJson(JSONObject jsonObj) {
        IpChange ipChange$$ = $ipChange;
        if (ipChange$$ instanceof IpChange) {
            return (String) ipChange$$.ipc$dispatch("parseOfficalIdFromJson.(Lcom/alibaba/fastjson/JSONObject;)Ljava/lang/String;", new Object[]{jsonObj});
        } else {

            if (null == jsonObj) {
                return "";
            }
            if (jsonObj.containsKey("id")) {
                return jsonObj.getString("id");
            } else {
                return "";
            }
        }
    }

    /**
     * Returns null for an empty body, for a missing or empty title, or for any Throwable raised
     * while parsing or reading. Otherwise the map always has title, ticker, text and url keys, and
     * ticker and text fall back to title when empty.
     */
    public static Map<String, String> parseBody(String body) {
        IpChange ipChange$$ = $ipChange;
        if (ipChange$$ instanceof IpChange) {
            return (Map) ipChange$$.ipc$dispatch("parseBody.(Ljava/lang/String;)Ljava/util/Map;", new Object[]{body});
        } else {

            if (TextUtils.isEmpty(body)) return null;
            Map<String, String> rst = new HashMap<>();

            try {
                JSONObject obj = JSONObject.parseObject(body);
                String title = obj.getString("title");
                if (TextUtils.isEmpty(title)) return null;
                rst.put("title", title);

                String ticker = obj.getString("ticker");
                rst.put("ticker", TextUtils.isEmpty(ticker) ? title : ticker);

                String text = obj.getString("text");
                rst.put("text", TextUtils.isEmpty(text) ? title : text);

                String sound = obj.getString("sound");
                if (!TextUtils.isEmpty(sound)) rst.put("sound", sound);
                // url is stored even when absent, as a null value, which HashMap allows.
                rst.put("url", obj.getString("url"));
                // Without exts, none of the keys from view_type onward are added.
                JSONObject EXT = obj.getJSONObject("exts");
                if (null != EXT) {
                    rst.put("view_type", parseViewTypeFromJson(EXT));
                    rst.put("id", parseOfficalIdFromJson(EXT));
                    // The whole exts object is also stored as JSON text, next to the fields copied
                    // out of it.
                    rst.put("exts", EXT.toString());
                    // m-icon is stored even when null, whereas the four ids below are added only
                    // when non-empty.
                    rst.put("m-icon", EXT.getString("m-icon"));

                    String wmcSourceId = EXT.getString("wmc_source_id");
                    if (!TextUtils.isEmpty(wmcSourceId)) rst.put("wmc_source_id", wmcSourceId);

                    String navSourceId = EXT.getString("nav_source_id");
                    if (!TextUtils.isEmpty(navSourceId)) rst.put("nav_source_id", navSourceId);

                    String jumpUrl = EXT.getString("jump_url");
                    if (!TextUtils.isEmpty(jumpUrl)) rst.put("jump_url", jumpUrl);

                    String msgTypeId = EXT.getString("msg_type_id");
                    if (!TextUtils.isEmpty(msgTypeId)) rst.put("msg_type_id", msgTypeId);

                }
                return rst;
            } catch (Throwable e) {
                return null;
            }
        }
    }

    /**
     * Example: 1000 ^ 918 = 126, which is hex "7e", so the result is "7e1478"; the suffix is the
     * same four characters every time.
     */
    public static String encode(long source) {
        IpChange ipChange$$ = $ipChange;
        if (ipChange$$ instanceof IpChange) {
            return (String) ipChange$$.ipc$dispatch("encode.(J)Ljava/lang/String;", new Object[]{new Long(source)});
        } else {

            // 0.算法：先异或，后转16进制
            String zip = "1478";
            return Long.toHexString(source ^ (long)918) + zip.substring(0,4);
        }
    }

    /**
     * Reverses encode by dropping the last four characters, parsing the rest as hex and XORing
     * with 918 again, so "7e1478" gives 126 ^ 918 = 1000. The substring runs before the try, so
     * the source must be non-null and at least four characters long; a parse failure returns an
     * empty string.
     */
    public static String decode(String source) {
        IpChange ipChange$$ = $ipChange;
        if (ipChange$$ instanceof IpChange) {
            return (String) ipChange$$.ipc$dispatch("decode.(Ljava/lang/String;)Ljava/lang/String;", new Object[]{source});
        } else {

            String substring = source.substring(0,source.length() - 4);
            try {
                return String.valueOf(Long.parseLong(substring, 16) ^ (long)918);
            }catch(Exception ex){
                Env.isDebug();
            }
            return "";
        }
    }
}
