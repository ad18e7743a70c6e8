package com.taobao.message.datasdk.facade.init;

import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.SendMessageProgress;

import java.util.List;

/**
 * Steps the host runs on messages being sent. Each answers true when it handles the messages and
 * reports through the callback, false when the messages go on unchanged.
 */
public interface IMessageSendOpenPointProvider {

    /** Prepares messages before they are stored. */
    boolean prepareMsg(List<Message> messageList, DataCallback<List<Message>> callback);

    /** Runs right before messages go to the server, e.g. uploads their local files. */
    boolean processBeforeSendRemote(List<Message> messageList, DataCallback<List<SendMessageProgress>> callback);
}
