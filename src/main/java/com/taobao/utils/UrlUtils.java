/*
 * Pulls a raw, not URL-decoded, query parameter value out of a URL string.
 * parseUrlParamWithoutDecode takes the text between the first and second '?', has getParseStr
 * split it into key/value pairs inside a JSONObject, then reads and trims the requested key.
 * containsParam is true when that lookup is non-empty. Each method first hands its call to the
 * shared static $ipChange hook when it is set.
 */
package com.taobao.utils;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.IpChange;

import org.json.JSONException;
import org.json.JSONObject;

public class UrlUtils {
    public static transient volatile IpChange $ipChange;

    public UrlUtils() {
    }

    public static String parseUrlParamWithoutDecode(String url, String param) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (String)change.ipc$dispatch("parseUrlParamWithoutDecode.(Ljava/lang/String;Ljava/lang/String;)Ljava/lang/String;", new Object[]{url, param});
        } else if (TextUtils.isEmpty(url)) {
            return "";
        } else {
            String paramString = null;
            // A '?' at index 0 is not treated as a separator, and split keeps only the segment
            // after the first '?', so "a?x=1?y=2" yields "x=1".
            if (url.indexOf("?") > 0) {
                String[] array = url.split("\\?");
                if (array.length > 1 && array[1] != null) {
                    paramString = array[1];
                }
            }

            if (paramString != null) {
                JSONObject jsonObject = getParseStr(paramString);
                // Any parameter that is absent or has no '=' ends up here as "".
                if (jsonObject != null && !jsonObject.isNull(param)) {
                    try {
                        // The value keeps its percent-encoding; only surrounding whitespace is
                        // removed.
                        String ret = jsonObject.get(param).toString().trim();
                        return ret;
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            return "";
        }
    }

    private static JSONObject getParseStr(String url) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (JSONObject)change.ipc$dispatch("getParseStr.(Ljava/lang/String;)Lorg/json/JSONObject;", new Object[]{url});
        } else {
            JSONObject obj = new JSONObject();
            if (TextUtils.isEmpty(url)) {
                return obj;
            } else {
                String[] tokens = url.split("&");
                String[] tokenArray = tokens;
                int count = tokens.length;

                for(int i = 0; i < count; ++i) {
                    String token = tokenArray[i];
                    if (!TextUtils.isEmpty(token)) {
                        // The limit of 2 keeps later '=' in the value, so "k=a=b" maps k to "a=b";
                        // a repeated key is overwritten by its last occurrence.
                        String[] temp = token.split("=", 2);
                        if (temp.length > 1) {
                            try {
                                obj.put(temp[0], temp[1]);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }

                return obj;
            }
        }
    }

    public static boolean containsParam(String url, String param) {
        IpChange change = $ipChange;
        // A parameter present with an empty value, such as "k=", counts as not contained.
        return change != null && change instanceof IpChange ? (Boolean)change.ipc$dispatch("containsParam.(Ljava/lang/String;Ljava/lang/String;)Z", new Object[]{url, param}) : !TextUtils.isEmpty(parseUrlParamWithoutDecode(url, param));
    }
}
