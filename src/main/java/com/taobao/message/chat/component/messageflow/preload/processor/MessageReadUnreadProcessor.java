/*
 * A preload step that narrows a batch to received, unread messages, marks those read through the
 * data SDK, and then hands the whole batch to the callback. The data source comes from extMap
 * under "dataSource", and the identifier comes from the constructor.
 */
package com.taobao.message.chat.component.messageflow.preload.processor;

import android.text.TextUtils;

import com.taobao.message.chat.component.messageflow.preload.IMessageResCallBack;
import com.taobao.message.chat.component.messageflow.preload.IMessageResProcessor;
import com.taobao.message.datasdk.facade.IDataSDKServiceFacade;
import com.taobao.message.datasdk.facade.message.NewMessageExtUtil;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.kit.util.ValueUtil;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The received messages that the chat loads are on screen: those still unread (self state 0) are
 * set read through the message service of the identifier and the batch's data source.
 */
public class MessageReadUnreadProcessor implements IMessageResProcessor {

    private final String mIdentifier;

    public MessageReadUnreadProcessor(String identifier) {
        this.mIdentifier = identifier;
    }

    @Override
    public void dealMessageRes(Map<String, Object> extMap, Conversation conversation, List<Message> messageList, IMessageResCallBack callBack) {
        // Without extMap or a non-empty dataSource no facade can be looked up, so marking is
        // skipped, but the callback below still fires.
        String dataSource = extMap == null ? null : ValueUtil.getString(extMap, "dataSource");
        List<Message> unread = new ArrayList<>();
        if (messageList != null) {
            for (Message message : messageList) {
                // Example: given a received message with self state 0, a received one with state 1
                // and a sent one with state 0, only the first is collected.
                if (message != null && message.getSelfState() == 0
                        && NewMessageExtUtil.getDirection(message) == NewMessageExtUtil.Direction.RECEIVE.getValue()) {
                    unread.add(message);
                }
            }
        }
        if (!unread.isEmpty() && !TextUtils.isEmpty(dataSource)) {
            IDataSDKServiceFacade facade = GlobalContainer.getInstance().get(IDataSDKServiceFacade.class, mIdentifier, dataSource);
            if (facade != null && facade.getMessageService() != null) {
                // The read request passes null for its other two arguments; this method does not
                // wait for a result.
                facade.getMessageService().setMessageReaded(unread, null, null);
            }
        }
        if (callBack != null) {
            // The callback receives the original list, including messages that were not marked.
            callBack.onMessageResResult(extMap, conversation, messageList);
        }
    }
}
