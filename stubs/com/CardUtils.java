/* Stand-in for the card helper of the live message channel (outside SDK): tells whether a live message is the shop's
 * own card message, i.e. of type "10086" with a JSON body whose "name" is "etao-coupon-btn" (the channel's
 * defaults; remote config is not read). */
package com;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

public class CardUtils {
    private static final String MSG_TYPE = "10086";
    private static final String MSG_NAME = "etao-coupon-btn";

    public static boolean isEtaoMsg(String msgType, String msgBody) {
        if (msgType == null || msgBody == null || msgBody.isEmpty() || !MSG_TYPE.equals(msgType)) {
            return false;
        }
        try {
            JSONObject body = JSON.parseObject(msgBody);
            return body != null && MSG_NAME.equals(body.getString("name"));
        } catch (Throwable e) {
            return false;
        }
    }
}
