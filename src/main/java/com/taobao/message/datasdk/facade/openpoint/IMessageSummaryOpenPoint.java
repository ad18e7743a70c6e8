package com.taobao.message.datasdk.facade.openpoint;

import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;

/**
 * Works out the summary shown for a message; an empty answer lets the next point try.
 */
public interface IMessageSummaryOpenPoint extends IBaseSdkPoint {
    String calculateMsgSummary(Message message);
}
