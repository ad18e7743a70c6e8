/*
 * Formats counts and prices for display and flattens tracking arguments from JSON objects.
 * formatNum shortens counts of ten thousand or more into a 万 figure with one rounded decimal.
 * formatPrice renders a ￥ price either with trailing zeros trimmed or truncated to a whole number.
 * The getUTArgs methods copy only non-empty values into a comma-joined key=value string or into a
 * map, from either fastjson or org.json objects.
 */
package com.taobao.android.interactive.timeline.recommend.util;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

public final class FeedHelper {

    public static boolean sPrintWeitoHomeUT = false;

    private static final String KEY_LOCATION_CITY = "tf_location_city";
    private static final String KEY_LOCATION_CITYCODE = "tf_location_citycode";
    private static final String KEY_LOCATION_ADDRESS = "tf_location_address";
    private static final String KEY_LOCATION_POI = "tf_location_poi";
    private static final String KEY_LOCATION_PROVINCE = "tf_location_province";
    private static final String KEY_LOCATION_LATITUDE = "tf_location_latitude";
    private static final String KEY_LOCATION_LONGTITUDE = "tf_location_longtitude";
    private static final String KEY_FEED_REQUEST_LATESTTIME = "tf_feed_request_latesttime";
    private static final String KEY_DONGTAI_TOP_LATESTTIME = "tf_dongtai_top_latesttime";
    private static final String KEY_SECONDFLOOR_VERSION = "tf_secondfloor_version";
    private static final String KEY_USE_WEEX = "tf_use_weex";
    private static final String KEY_FEED_IS_HIGHTLIGHT = "tf_feed_is_hightlight";
    public static final int HUODONG_UNKNOWN = 3;

    public static final int HUODONG_NOT_START = 0;
    public static final int HUODONG_GOING_ON = 1;
    public static final int HUODONG_FINISH = 2;


    /**
     * 格式化数字 1w伐值
     */
    public static String formatNum(String data){
        // Unparseable or null input leaves num at 0, so the result is "0".
        long num = 0;
        try {
            num = Long.parseLong(data);
        }catch (Exception e){
            e.printStackTrace();
        }
        // Values below 10000, negatives included, are returned unchanged as plain digits.
        if(num < 10000){
            return String.valueOf(num);
        }
        StringBuffer sb = new StringBuffer();

        // w is the whole ten-thousands, q the thousands digit and y the hundreds digit, which
        // rounds q half up. Example 15500: w=1, q=5, y=5, so q becomes 6 and the result is "1.6万".
        // For 19960, q rises to 10, resets to 0 and carries into w, giving "2万".
        int w = (int)(num / 10000);
        int q = (int)(num % 10000 / 1000);

        int y =  (int)(num % 1000 / 100);
        if(y >= 5){
            q++;
            if(q > 9){
                q = 0;
                w++;
            }
        }

        sb.append(w);
        // A zero tenths digit is dropped, so 30000 gives "3万" rather than "3.0万".
        if(q > 0){
            sb.append(".")
                    .append(q);
        }
        sb.append("万");
        return sb.toString();
    }

    /**
     * 获取价格
     */
    public static String formatPrice(double price, boolean isItemPrice){

        // Used only by the non-item branch, where the cast truncates toward zero, so 12.99 gives
        // "￥12".
        long priceInLong = (long)price;
        if(isItemPrice){
            // Locale.US keeps the decimal separator a dot, which the trimming loop stops at.
            // Example 12.50 becomes "￥12.50" and then "￥12.5"; 12.00 becomes "￥12." and the lone
            // dot is then removed, giving "￥12".
            String priceString = String.format(Locale.US, "￥%.2f", price);
            StringBuilder sb = new StringBuilder(priceString);
            int lastZeroIndex = sb.length() - 1;
            while(sb.charAt(lastZeroIndex)!='.'){
                if(sb.charAt(lastZeroIndex) == '0'){
                    sb.deleteCharAt(lastZeroIndex);
                    lastZeroIndex--;
                }else{
                    break;
                }
            }
            if (sb.charAt(sb.length() - 1) == '.') {
                sb.deleteCharAt(sb.length() - 1);
            }
            priceString = sb.toString();
            return priceString;
        }
        return "￥" + priceInLong;
    }

    /**
     * 获取utarg串
     */
    public static String getUTArgsString(JSONObject utArgs){
        if(utArgs == null){
            return "";
        }
        // Pairs follow keySet iteration order; if an exception is thrown, the pairs joined so far
        // are returned.
        String result = "";
        try {
            for (String key : utArgs.keySet()) {
                String value = utArgs.getString(key);

                if (!TextUtils.isEmpty(value)) {

                    if (!TextUtils.isEmpty(result)) {

                        result += ",";
                    }

                    result += key + "=" + value;
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return result;
    }


    public static Map<String,String> getUTArgsMap(JSONObject utArgs){
        if (utArgs == null) {
            // Returns null only for null input; otherwise it returns a map that may be empty when
            // no value is non-empty.
            return null;
        }

        Map<String,String> utArgsMap = new HashMap<>();

        try {
            for (String key : utArgs.keySet()) {
                String value = utArgs.getString(key);

                if (!TextUtils.isEmpty(value)) {
                    utArgsMap.put(key, value);
                }
            }
        }catch(Exception e){
            e.printStackTrace();
        }

        return utArgsMap;
    }

    public static Map<String,String> getUTArgsMap(org.json.JSONObject utArgs){
        if (utArgs == null) {
            return null;
        }

        Map<String,String> utArgsMap = new HashMap<>();

        try {
            // An exception from org.json ends the loop early, and the entries copied before it are
            // still returned.
            for (Iterator<String> iter= utArgs.keys(); iter.hasNext();) {
                String key = iter.next();
                String value = utArgs.getString(key);

                if (!TextUtils.isEmpty(value)) {
                    utArgsMap.put(key, value);
                }
            }
        }catch(Exception e){
            e.printStackTrace();
        }

        return utArgsMap;
    }
}
