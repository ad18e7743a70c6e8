/*
 * Holds a list of message type numbers that starts empty; addMsgType appends one, rebuilding the
 * list if setMsgTypes(null) cleared it.
 */
package com.taobao.messagesdkwrapper.messagesdk.msg.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Selects the messages of the listed message types.
 */
public class MessageFilter {

    private List<Integer> msgTypes = new ArrayList<>();

    public List<Integer> getMsgTypes() {
        return msgTypes;
    }

    public void setMsgTypes(List<Integer> msgTypes) {
        this.msgTypes = msgTypes;
    }

    public void addMsgType(int msgType) {
        if (msgTypes == null) {
            msgTypes = new ArrayList<>();
        }
        // Duplicates are kept: adding 3 twice gives [3, 3].
        msgTypes.add(msgType);
    }
}
