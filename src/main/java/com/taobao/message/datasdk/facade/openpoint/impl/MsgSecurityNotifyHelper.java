/*
 * Handles messages whose ext map carries a "security_notify" JSON string by picking a reminder
 * text from it and inserting that text as a system message in the message's conversation. In
 * dealMessage, when the current user is the message's sender, the sender text is used and an
 * update setting the message's status to 13 is requested first. Otherwise the receiver text is
 * used. The instance's identifier and channelType select the IDataSDKServiceFacade from
 * GlobalContainer for both SDK calls. dealSendErrorMsg is a static path that works from a send
 * model and only ever uses the sender text. Both SDK calls report back asynchronously, and their
 * errors are only logged.
 */
package com.taobao.message.datasdk.facade.openpoint.impl;

import com.taobao.message.datasdk.facade.IDataSDKServiceFacade;
import com.taobao.message.datasdk.facade.inter.IMessageServiceFacade;
import com.taobao.message.datasdk.facade.message.SendMessageBuilder;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.TextUtils;
import com.taobao.message.kit.util.ValueUtil;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MessageUpdateData;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.SendMessageModel;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MsgSecurityNotifyHelper {

    /**
     * Together with channelType, this picks which data-SDK facade GlobalContainer returns for
     * every SDK call made by this instance.
     */
    private String identifier;
    private String channelType;

    public MsgSecurityNotifyHelper(String identifier, String channelType){
        this.identifier = identifier;
        this.channelType = channelType;
    }

    /**
     * Messages without a security_notify key are skipped. The list and each message's ext map must
     * be non-null. The sender check compares sender target id and currentUserId as strings, so
     * both must use the same textual form.
     */
    public void dealMessage(List<Message> messageList, String currentUserId){
        for (Message message : messageList) {
            if(message.getExt().containsKey("security_notify")){
                String ext = ValueUtil.getString(message.getExt(), "security_notify");
                JSONObject jsonObject = null;
                // Unparsable JSON leaves jsonObject null, so the reminder stays empty and no
                // system message is inserted for that message. On the sender side the status
                // update is still requested.
                try {
                    jsonObject = new JSONObject(ext);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                String remindMsg = "";
                // Example: sender target "100" and currentUserId "100" gives sender_remind_msg
                // plus the status update. With sender target "200", receiver_remind_msg is read
                // and the status is left alone.
                if(TextUtils.equals(message.getSender().getTargetId(), currentUserId)){
                    //消息发送给发送者
                    if(jsonObject != null){
                        // optString yields an empty string when the key is absent, which the
                        // isEmpty check below treats as nothing to show.
                        remindMsg = jsonObject.optString("sender_remind_msg");
                    }
                    updateMessageStatusToFailed(message);
                } else {
                    if(jsonObject != null){
                        remindMsg = jsonObject.optString("receiver_remind_msg");
                    }
                }
                MessageLog.e("MsgSecurityNotifyHelper", " receive security_notify " + remindMsg);
                if(TextUtils.isEmpty(remindMsg)){
                    // continue rather than return, so a message without reminder text does not
                    // stop the remaining messages from being processed.
                    continue;
                }
                sendLocalSystemMsg(remindMsg, message.getConversationCode(), identifier, channelType);
            }
        }
    }

    /**
     * Builds a partial update keyed by message code and conversation code that changes only the
     * status property. Nothing is requested when the facade has no message service.
     */
    private void updateMessageStatusToFailed(Message message){
        IMessageServiceFacade messageSdk = GlobalContainer.getInstance().get(IDataSDKServiceFacade.class, identifier, channelType).getMessageService();
        if(messageSdk != null){
            MessageUpdateData messageUpdateData = new MessageUpdateData();
            messageUpdateData.setCode(message.getCode());
            messageUpdateData.setConversationCode(message.getConversationCode());
            Map<String, Object> updateProperties = new HashMap<>();
            //13 -> 发送失败
            updateProperties.put("status",13);
            messageUpdateData.setUpdate(updateProperties);
            // The success callbacks are empty, and only failures are logged.
            messageSdk.updateMessage(Arrays.asList(messageUpdateData), new HashMap<>(), new DataCallback<List<MessageUpdateData>>() {
                @Override
                public void onData(List<MessageUpdateData> data) {

                }

                @Override
                public void onError(String errorCode, String s1, Object s2) {
                    MessageLog.e("MsgSecurityNotifyHelper", "updateMessageStatusToFailed msg is error " + errorCode + " s1 " + s1 + " " + s2);
                }

                @Override
                public void onComplete() {

                }
            });
        }
    }

    /**
     * Static so that dealSendErrorMsg can use it without an instance. The system message is built
     * from only the content and the conversation code and passed to sendLocalMessages.
     */
    private static void sendLocalSystemMsg(String content, String conversationCode, String identifier, String channelType){
        IMessageServiceFacade messageSdk = GlobalContainer.getInstance().get(IDataSDKServiceFacade.class, identifier, channelType).getMessageService();
        if(messageSdk != null){
            SendMessageModel messageModel = SendMessageBuilder.createSystemMessage(content, null, null, conversationCode);
            messageSdk.sendLocalMessages(Arrays.asList(messageModel), new HashMap<>(), new DataCallback<List<Message>>() {
                @Override
                public void onData(List<Message> data) {

                }

                @Override
                public void onError(String errorCode, String s1, Object s2) {
                    MessageLog.e("MsgSecurityNotifyHelper", "send msg is error " + errorCode + " s1 " + s1 + " " + s2);
                }

                @Override
                public void onComplete() {

                }
            });


        }

    }

    /**
     * Parses extstr the same way as dealMessage, but always reads sender_remind_msg and never
     * changes any status. An unparsable extstr, or one without that key, produces no system
     * message.
     */
    public static void dealSendErrorMsg(String extstr, SendMessageModel sendMessageModel, String identifier, String channelType){
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(extstr);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String remindMsg = "";
        if(jsonObject != null){
            remindMsg = jsonObject.optString("sender_remind_msg");
        }
        MessageLog.e("MsgSecurityNotifyHelper", " receive security_notify " + remindMsg);
        if(TextUtils.isEmpty(remindMsg)){
            return;
        }
        sendLocalSystemMsg(remindMsg, sendMessageModel.getConversationCode(), identifier, channelType);

    }
}
