package com.taobao.message.datasdk.facade.message;

import com.taobao.message.kit.util.ValueUtil;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;

/**
 * Message ext helpers: the display direction kept in a message's view map, and the group
 * broadcast mark in its ext.
 */
public class MessageExtUtil {

    /** Ext key that marks a message a group owner sent to all members as a broadcast. */
    public static final String KEY_GROUP_BROADCAST = "groupBroadcast";

    /**
     * Which side a message shows on: sent by the account (SEND) or received (RECEIVE). The value
     * goes into the view map under NewMessageExtUtil's direction key, so both read the same value.
     */
    public enum Direction {
        SEND(NewMessageExtUtil.Direction.SEND.value), RECEIVE(NewMessageExtUtil.Direction.RECEIVE.value);

        private final int value;

        Direction(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public static void setDirectionV2(Message message, Direction direction) {
        ValueUtil.putValue(message.getViewMap(), NewMessageExtUtil.Direction.DIRECTION, direction.getValue());
    }

    public static boolean isGroupBroadCastMsg(Message message) {
        return message != null && ValueUtil.getBoolean(message.getExt(), KEY_GROUP_BROADCAST, false);
    }
}
