/*
 * Reads the messageType field from a message, given either raw JSON text or an already parsed
 * object, and maps it to a MessageType through stringToMessageType.
 */
package com.alibaba.ariver.tools.message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

public class MessageHelper {

    public static MessageType parseMessageTypeFrom(JSONObject messageObj) {
        return MessageType.stringToMessageType(messageObj.getString("messageType"));
    }

    public static MessageType parseMessageTypeFrom(String message) {
        return parseMessageTypeFrom(JSON.parseObject(message));
    }
}
