package com.taobao.message.datasdk.facade.message.util;

import android.text.TextUtils;

import com.taobao.message.datasdk.facade.message.newmsgbody.CustomMsgBody;

import org.json.JSONObject;

/**
 * Reads the ext fields of a custom message body.
 */
public class CustomMsgBodyExtUtil {

    private CustomMsgBodyExtUtil() {
    }

    /**
     * The "customType" of the body's internal JSON (for example 105 for the loading placeholder);
     * -1 when the body, the internal text or the key is missing or the JSON is invalid.
     */
    public static int getCustomMsgType(CustomMsgBody body) {
        if (body == null) {
            return -1;
        }
        try {
            String internal = body.getInternal();
            if (TextUtils.isEmpty(internal)) {
                return -1;
            }
            return new JSONObject(internal).optInt("customType", -1);
        } catch (Exception e) {
            return -1;
        }
    }
}
