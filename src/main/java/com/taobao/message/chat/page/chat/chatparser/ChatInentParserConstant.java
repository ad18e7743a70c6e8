/*
 * Defines the log tag and the integer result codes of the chat intent parsing flow: 0 means
 * success, and the negative values from -100 to -112 mark the ways parsing can stop early or fail.
 */
package com.taobao.message.chat.page.chat.chatparser;

import com.android.alibaba.ip.runtime.IpChange;

public class ChatInentParserConstant {

    public static transient volatile IpChange $ipChange;

    /**
     * ChatIntentParser passes this tag to MessageLog.e when reading the activity's extras throws.
     */
    public static final String TAG = "ChatIntentParser";

    //success
    public static final int CODE_SUCCESS = 0;
    //pre parser faile
    public static final int CODE_PARAM_NULL_WHEN_RENDER = -100;
    public static final int CODE_TARGET_NULL_WHEN_LOAD_CONVERSATION = -101;
    public static final int CODE_REQUEST_CONVERSATION_BY_CCODE_FAILE = -102;
    public static final int CODE_REQUEST_CONVERSATION_BY_TARGET_FAILE = -103;
    public static final int CODE_SERVICE_NULL_TAG_CCODE = -104;
    public static final int CODE_SERVICE_NULL_TAG_TARGET = -105;
    public static final int CODE_CONVERSATION_NULL_TAG_CCODE = -106;
    public static final int CODE_CONVERSATION_NULL_TAG_TARGET = -107;
    public static final int CODE_CVS_TYPES_MAPPER_FAILE = -108;
    public static final int CODE_DTALK_LOGIN_FAILE = -109;
    public static final int CODE_DTALK_CCODE_TO_CONVERSATION_FAILE = -110;
    public static final int CODE_PARSE_END = -111;
    /**
     * ChatIntentParser emits a result with this code, and an empty map, when its transformer chain
     * completes without producing a result.
     */
    public static final int CODE_DIRECT_COMPLETE = -112;

}
