package com.taobao.messagesdkwrapper.messagesdk.msg.host;

import androidx.annotation.Keep;

/**
 * Host side of the message manager: the open points the SDK calls while it handles messages and
 * conversations.
 */
@Keep
public interface IMessageHost {

    IMessageOpenPoint getMsgOpenPoint();

    IConversationOpenPoint getConvOpenPoint();
}
