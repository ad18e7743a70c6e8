/*
 * Marks as read the received, still-unread messages in the visible part of the message flow. It
 * reads the flow's list and its first and last visible positions, and clamps them to the list. It
 * keeps only entries whose origin is a Message that isUnreadReceived accepts, and sends them in
 * one batch to the message service for this identity and data source. Nothing happens without a
 * flow, with nothing to mark, or without a service, and a failed request is only logged.
 */
package com.taobao.message.uibiz.chat.feature;

import com.taobao.message.chat.api.component.messageflow.MessageFlowContract;
import com.taobao.message.chat.component.messageflow.data.MessageVO;
import com.taobao.message.datasdk.facade.IDataSDKServiceFacade;
import com.taobao.message.datasdk.facade.message.NewMessageExtUtil;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.launcher.api.MsgSdkAPI;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;

import java.util.ArrayList;
import java.util.List;

/**
 * Marks the received messages visible in a shop chat as read, those not read yet.
 */
public class BcMessageReadHelper {

    private static final String TAG = "BcMessageReadHelper";

    private final MessageFlowContract.IMessageFlow messageFlow;
    private final String identity;
    private final String dataSource;

    public BcMessageReadHelper(MessageFlowContract.IMessageFlow messageFlow, String identity, String dataSource) {
        this.messageFlow = messageFlow;
        this.identity = identity;
        this.dataSource = dataSource;
    }

    public void checkMessageReadStatus() {
        if (messageFlow == null) {
            return;
        }
        List<MessageVO> list = messageFlow.getMessageVOList();
        // The clamps keep the loop inside the list: a first position of -1 becomes 0, and with 5
        // items and a last position of 7 the loop stops at index 4. A null list gives last = -1,
        // so the loop never runs and the list is never read.
        int first = Math.max(0, messageFlow.getFirstVisiblePosition());
        int last = Math.min(list == null ? -1 : list.size() - 1, messageFlow.getLastVisiblePosition());
        List<Message> unread = new ArrayList<>();
        for (int i = first; i <= last; i++) {
            // Entries whose origin is not a Message, including a null origin, are skipped.
            Object origin = list.get(i).originMessage;
            if (origin instanceof Message && isUnreadReceived((Message) origin)) {
                unread.add((Message) origin);
            }
        }
        if (unread.isEmpty()) {
            return;
        }
        IDataSDKServiceFacade dataService = MsgSdkAPI.getInstance().getDataService(identity, dataSource);
        if (dataService == null || dataService.getMessageService() == null) {
            return;
        }
        dataService.getMessageService().setMessageReaded(unread, null, new DataCallback<List<Message>>() {
            @Override
            public void onData(List<Message> data) {
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onError(String errorCode, String errorMsg, Object errorObj) {
                MessageLog.e(TAG, "setMessageReaded error ", errorCode, errorMsg);
            }
        });
    }

    private static boolean isUnreadReceived(Message message) {
        if (NewMessageExtUtil.getDirection(message) != NewMessageExtUtil.Direction.RECEIVE.getValue()) {
            return false;
        }
        // A received message with no receiver state or no unread info counts as unread; otherwise
        // an unread count of 0 means it is already read.
        return message.getReceiverState() == null || message.getReceiverState().getUnread() == null
                || message.getReceiverState().getUnread().getCount() > 0;
    }
}
