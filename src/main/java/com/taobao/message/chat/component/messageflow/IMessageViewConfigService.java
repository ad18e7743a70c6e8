package com.taobao.message.chat.component.messageflow;

import com.taobao.message.chat.component.messageflow.data.MessageVO;
import com.taobao.message.datasdk.facade.message.NewMessageExtUtil;
import com.taobao.message.datasdk.facade.message.newmsgbody.TextMsgBody;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.ConversationIdentifier;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * How the message list of a conversation kind shows its messages: side of each message, read
 * marks, quoting and audio playing.
 */
public interface IMessageViewConfigService {

    /**
     * How audio messages play: 0 one at a time, 1 on to the next unread one.
     */
    @Retention(RetentionPolicy.RUNTIME)
    @interface AudioPlayMode {
    }

    NewMessageExtUtil.Direction getMessageDirection(ConversationIdentifier conversationIdentifier, Message message);

    void setReadUnreadText(Message message, MessageVO messageVO, ConversationIdentifier conversationIdentifier);

    boolean needReadStatusCorrecting(Message message);

    boolean enableReadStatus(int bizType, Message message);

    boolean showReadStatus(Message message);

    boolean isCanQuote(long accountId, Message message, TextMsgBody msgBody, ConversationIdentifier conversationIdentifier);

    boolean isEnableQuote(long accountId, Message message, TextMsgBody msgBody, ConversationIdentifier conversationIdentifier);

    boolean isShowAudioText();

    boolean enableAudioAutoPlay();

    @AudioPlayMode
    int getAudioPlayMode();
}
