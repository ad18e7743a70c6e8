package com.taobao.message.datasdk.facade.inter.impl;

import com.taobao.message.kit.tools.event.EventListener;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MsgCode;

import java.util.List;

/**
 * Smart messages (pushed messages held back until a rule shows them): candidates for display,
 * taking one into effect or removing it, and the push arrivals that feed them.
 */
public interface ISmartMessageServiceFacade {

    /** Up to limit held-back messages newer than startTime. */
    void listCandidateDAIMessage(long startTime, int limit, DataCallback<List<Message>> callback);

    void clearInvalidMessage();

    /** Shows a held-back message in its conversation. */
    void effectMessage(String identifier, MsgCode msgCode, DataCallback<Boolean> callback);

    void removeMessage(String identifier, MsgCode msgCode, DataCallback<Boolean> callback);

    void onPushArriveMessage(List<Message> addMessageList);

    void addEventListener(EventListener listener);

    void removeEventListener(EventListener listener);
}
