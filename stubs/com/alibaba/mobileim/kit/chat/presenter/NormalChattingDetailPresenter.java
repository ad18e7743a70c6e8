/* Stand-in for the older IM kit's chat page presenter (outside SDK): the conversation a chat page shows; it sends
 * the page's messages through the conversation's message sender and notes which kind of message the user is about
 * to send (1 picture, 2 voice, 3 video ...). */
package com.alibaba.mobileim.kit.chat.presenter;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWMessage;

public class NormalChattingDetailPresenter {

    /** Seconds a message may take to be sent. */
    public static final long SEND_TIMEOUT = 120;

    private final YWConversation conversation;
    private int preparingMsgType;

    public NormalChattingDetailPresenter(YWConversation conversation) {
        this.conversation = conversation;
    }

    public YWConversation getConversation() {
        return conversation;
    }

    public void onPrepareMsg(int msgType) {
        preparingMsgType = msgType;
    }

    public int getPreparingMsgType() {
        return preparingMsgType;
    }

    public void sendMessage(YWMessage message) {
        sendMessage(message, null);
    }

    public void sendMessage(YWMessage message, IWxCallback callback) {
        preparingMsgType = 0;
        conversation.getMessageSender().sendMessage(message, SEND_TIMEOUT, callback);
    }
}
