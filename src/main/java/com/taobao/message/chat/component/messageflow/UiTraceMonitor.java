/*
 * Process-wide singleton that writes UI trace lines for message view objects to the error log
 * channel, but only while its open flag is set. The list overloads hand each item to the per-item
 * method, which reads the message type, original data and the message itself from the wrapped
 * Message. The flag starts false and changes only through setOpen, so every trace call does
 * nothing until tracing is switched on. monitorDegrade does not check the flag and commits one
 * count on every call.
 */
package com.taobao.message.chat.component.messageflow;

import com.taobao.message.chat.component.messageflow.data.MessageVO;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.MsgMonitor;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;

import java.util.List;

public class UiTraceMonitor {

    private static final String TAG = "UiTraceMonitor";

    private static final UiTraceMonitor instance = new UiTraceMonitor();

    private boolean isOpen = false;

    public boolean isOpen() {
        return isOpen;
    }

    private UiTraceMonitor() {
    }

    public static UiTraceMonitor getInstance() {
        return instance;
    }

    public void trace(String event) {
        if (!isOpen()) {
            return;
        }
        MessageLog.e(TAG, event);
    }

    public void trace(MessageVO vo) {
        trace("", vo);
    }

    public void trace(String event, MessageVO vo) {
        if (!isOpen()) {
            return;
        }
        try {
            // The cast and the getters run inside the try, so a null vo, a null originMessage or
            // an originMessage of another type is caught and logged instead of thrown.
            Message originMessage = (Message) vo.originMessage;
            MessageLog.e(TAG, event +
                    " [msgtype=" + originMessage.getMsgType() +
                    ",voMsgtype=" + vo.msgType +
                    ",msgData=" + originMessage.getOriginalData() +
                    ",message=" + originMessage + "]\n");
        } catch (Throwable e) {
            MessageLog.e(TAG,e);
        }
    }

    public void trace(String event, List<MessageVO> vos) {
        if (!isOpen()) {
            return;
        }
        // Each element goes through the per-item overload, so one bad element is logged and the
        // loop goes on; the list itself must not be null.
        for (MessageVO vo : vos) {
            trace(event, vo);
        }
    }

    public void trace(List<MessageVO> vos) {
        trace("", vos);
    }

    public void setOpen(boolean open) {
        isOpen = open;
    }

    public void monitorDegrade() {
        // Commits a count of one under this module and point whether or not tracing is open.
        MsgMonitor.commitCount("ModuleUiMessage", "degrade", 1);
    }
}
