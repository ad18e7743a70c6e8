/*
 * Finds the message stored under the given code in the caller's map and, when present, overwrites
 * its status and stores the progress in its local extension values.
 */
package com.taobao.message.chat.component.messageflow.dp.inner;

import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MsgCode;

import java.util.Map;

/**
 * Writes a send progress into the message that the data provider holds.
 */
public class MessageStatusHandle {

    public static final String KEY_SEND_PROGRESS = "sendProgress";

    public static void updateMessageStatus(Map<MsgCode, Message> id2ItemMap, MsgCode code, int status, int progress) {
        // A null map or code, or a code missing from the map, changes nothing; no entry is ever
        // added.
        if (id2ItemMap == null || code == null) {
            return;
        }
        Message message = id2ItemMap.get(code);
        if (message != null) {
            message.setStatus(status);
            message.setLocalExtValue(KEY_SEND_PROGRESS, progress);
        }
    }
}
