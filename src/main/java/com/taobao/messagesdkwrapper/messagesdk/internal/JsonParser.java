/*
 * Wraps fastjson so neither method throws. If parsing throws, parse returns the raw input, or an
 * empty string when the input was null. toJSONString returns an empty string for null input or on
 * error.
 */
package com.taobao.messagesdkwrapper.messagesdk.internal;

import androidx.annotation.Keep;

import com.alibaba.fastjson.JSON;

@Keep
public class JsonParser {
    public static Object parse(String json) {
        Object result;
        try {

            result = JSON.parse(json);
        } catch (Exception e) {

            result = (json == null) ? "" : json;
        }
        return result;
    }

    public static String toJSONString(Object object) {
        String result = "";

        try {
            if (object != null) {

                result = JSON.toJSONString(object);
            }
        } catch (Exception ignored) {}

        return result;
    }
}
