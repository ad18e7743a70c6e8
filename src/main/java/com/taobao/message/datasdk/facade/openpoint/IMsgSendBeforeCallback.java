package com.taobao.message.datasdk.facade.openpoint;

import com.taobao.messagesdkwrapper.messagesdk.msg.model.SendMessageModel;

import java.util.List;
import java.util.Map;

/**
 * Called once every send open point has handled the messages, to go on with the send.
 */
public interface IMsgSendBeforeCallback {
    void callback(List<SendMessageModel> messageModelList, Map<String, Object> extInfo);
}
