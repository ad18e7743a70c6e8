package com.taobao.message.datasdk.facade.message.util;

import com.alibaba.fastjson.JSONObject;
import com.taobao.message.kit.constant.MessageConstant;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.ValueUtil;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;

import java.util.Map;

/**
 * Reads values that a conversation keeps in its ext map.
 */
public class NewConversationExtUtil {

    private static final String TAG = "NewConversationExtUtil";

    private static final String KEY_NICK = "nick";

    /**
     * The nick of the other side: the "nick" of the ext entry "target", which may be a map or a
     * JSON text. Null when the conversation has none.
     */
    @SuppressWarnings("unchecked")
    public static String getUserNick(Conversation conversation) {
        if (conversation == null || conversation.getExt() == null) {
            return null;
        }
        Object target = conversation.getExt().get(MessageConstant.KEY_TARGET);
        if (target == null) {
            return null;
        }
        if (target instanceof Map) {
            return ValueUtil.getString((Map<String, Object>) target, KEY_NICK);
        }
        try {
            JSONObject jsonObject = JSONObject.parseObject(String.valueOf(target));
            return jsonObject == null ? null : jsonObject.getString(KEY_NICK);
        } catch (Exception e) {
            MessageLog.e(TAG, "getUserNick " + e.toString());
            return null;
        }
    }
}
