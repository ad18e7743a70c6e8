/*
 * Gives a message-view configuration with every feature turned off: audio auto-play, read status,
 * quoting, audio text and read-status correcting all report false, the audio play mode is 0, the
 * direction is null and setReadUnreadText does nothing.
 */
package com.taobao.message.chat.component.messageflow;

import com.taobao.message.chat.component.messageflow.data.MessageVO;
import com.taobao.message.datasdk.facade.message.NewMessageExtUtil;
import com.taobao.message.datasdk.facade.message.newmsgbody.TextMsgBody;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.ConversationIdentifier;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;

public class MessageViewConfigAdapterWrapper implements IMessageViewConfigService {
    @Override
    public boolean enableAudioAutoPlay() {
        return false;
    }

    @Override
    public boolean enableReadStatus(int headType, Message message) {
        return false;
    }

    @Override
    public int getAudioPlayMode() {
        return 0;
    }

    @Override
    public NewMessageExtUtil.Direction getMessageDirection(ConversationIdentifier conversationIdentifier, Message message) {
        // Callers get null rather than a direction, so code using this result has to cope with
        // null.
        return null;
    }

    @Override
    public boolean isCanQuote(long accountId, Message message, TextMsgBody textContent, ConversationIdentifier conversationIdentifier) {
        return false;
    }

    @Override
    public boolean isEnableQuote(long accountId, Message message, TextMsgBody textContent, ConversationIdentifier conversationIdentifier) {
        return false;
    }

    @Override
    public boolean isShowAudioText() {
        return false;
    }

    @Override
    public boolean needReadStatusCorrecting(Message message) {
        return false;
    }

    /**
     * Leaves the message view object exactly as it was passed in.
     */
    @Override
    public void setReadUnreadText(Message message, MessageVO messageVO, ConversationIdentifier conversationIdentifier) {

    }

    @Override
    public boolean showReadStatus(Message message) {
        return false;
    }
}
