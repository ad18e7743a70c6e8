/*
 * Sits in front of a message-send callback and passes data and completion straight through. On
 * error it may first post local system messages into the conversation of the first send model,
 * choosing them by the ResultCode passthrough error code. It then reads a nested "security_notify"
 * value from msg as JSON and hands it to a helper. Only after that is the error forwarded
 * unchanged. Each branch that acts calls sendMessageModels.get(0), so the list must be non-empty
 * whenever one of those branches is reached.
 */
package com.taobao.message.datasdk.facade.dataCompose.callbackhandle;

import android.graphics.Color;
import android.text.TextUtils;

import com.taobao.message.datasdk.facade.inter.IMessageServiceFacade;
import com.taobao.message.datasdk.facade.message.SendMessageBuilder;
import com.taobao.message.datasdk.facade.message.newmsgbody.ActivePart;
import com.taobao.message.datasdk.facade.openpoint.impl.MsgSecurityNotifyHelper;
import com.taobao.message.datasdk.facade.util.ConversationIdentifierCcodeMemCache;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.model.ResultCode;
import com.taobao.messagesdkwrapper.messagesdk.model.Target;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.ConversationIdentifier;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.SendMessageModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

public class NewMessageSendErrorCallbackHandle implements DataCallback<List<Message>> {
    private String identifier;
    private String channelType;
    public List<SendMessageModel> sendMessageModels;
    public IMessageServiceFacade messageService;
    private DataCallback<List<Message>> wrapCallback;
    /**
     * Prefix shared by the limit error codes; ADD_FRIEND_LIMIT below starts with it too.
     */
    private static final String LIMIT_FILTER = "DIS_";
    private static final String ADD_FRIEND_LIMIT = "DIS_MsgLimitForAddTaoFriend";

    public NewMessageSendErrorCallbackHandle(String identifier, String channelType,List<SendMessageModel> sendMessageModels,IMessageServiceFacade messageService,
                                             DataCallback<List<Message>> wrapCallback){
        this.identifier = identifier;
        this.channelType = channelType;
        this.sendMessageModels = sendMessageModels;
        this.messageService = messageService;
        this.wrapCallback = wrapCallback;
    }

    public NewMessageSendErrorCallbackHandle(String identifier,List<Message> messageList,String channelType,IMessageServiceFacade messageService,
                                             DataCallback<List<Message>> wrapCallback){
        this.identifier = identifier;
        this.channelType = channelType;
        // Rebuilds send models from already-built messages, each with a two-element target list
        // ordered receiver first, then sender.
        List<SendMessageModel> sendMessageModels = new ArrayList<>();
        for(Message message: messageList){
            List<Target> targets = new ArrayList<>();
            targets.add(message.getReceiver());
            targets.add(message.getSender());
            SendMessageModel sendMessageModel = new SendMessageModel(message.getConversationCode(),message.getMsgType(),message.getOriginalData(),message.getSummary(),message.getExt(),message.getLocalExt(),targets);
            sendMessageModels.add(sendMessageModel);
        }
        this.sendMessageModels = sendMessageModels;
        this.messageService = messageService;
        this.wrapCallback = wrapCallback;
    }


    @Override
    public void onData(List<Message> messages) {
        wrapCallback.onData(messages);
    }

    @Override
    public void onComplete() {
        wrapCallback.onComplete();
    }

    @Override
    public void onError(String code, String msg, Object info) {
        if(info instanceof ResultCode){
            ResultCode resultCode = (ResultCode) info;
            String passthroughErrorCode = resultCode.passthroughErrorCode;
            String passthroughError = resultCode.passthroughError;
            if(TextUtils.equals(passthroughErrorCode,ADD_FRIEND_LIMIT)){
                // The prompt is built only when the lookup delivers an identifier through onData;
                // its onComplete and onError are empty, so a failed lookup posts nothing. The
                // final forward to wrapCallback does not wait for this callback.
                ConversationIdentifierCcodeMemCache.getInstance(identifier,channelType).getConversationIdentifier(sendMessageModels.get(0).getConversationCode(), new DataCallback<ConversationIdentifier>() {
                    @Override
                    public void onData(ConversationIdentifier identifier) {
                        // highlights the trailing "添加好友>>" as a link
                        ActivePart activeShopPart = new ActivePart();
                        // Counting from zero, the prompt text has "添" at position 23, and "添加好友>>"
                        // is 6 characters, so the span covers exactly that tail.
                        activeShopPart.index = 23;
                        activeShopPart.length = 6;
                        activeShopPart.color = Color.parseColor("#ff5000");
                        // The target id must parse as a decimal long; otherwise parseLong throws
                        // inside this onData. The parsed value is XORed with a fixed constant
                        // before use.
                        long targetIdWithXor = Long.parseLong(identifier.getTarget().getTargetId()) ^0x29DB4E75CL;
                        // %1$s becomes "t_" + bizType + "|btn-addF", and %2$s becomes the XORed id
                        // in decimal.
                        activeShopPart.url = String.format("wangx://mtop/request?data={\"api\":\"mtop.com.taobao.relation.friendrequest\",\"v\":\"1.0\",\"needecode\":true,\"needsession\":true,\"params\":{\"source\":\"%1$s\",\"friendFlag\":\"%2$s\",\"flagType\":0}}","t_"+identifier.getBizType()+"|btn-addF",String.valueOf(targetIdWithXor));
                        SendMessageModel sendMessageModel = SendMessageBuilder.createSystemMessage("你们还不是好友哦，成为好友后才可以继续聊天哦！添加好友>>",null, Collections.singletonList(activeShopPart),sendMessageModels.get(0).getConversationCode());
                        // Inserted locally with null callbacks, so whether the insert succeeds is
                        // not observed here.
                        messageService.sendLocalMessages(Collections.singletonList(sendMessageModel),null,null);

                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onError(String code, String msg, Object info) {

                    }
                });
            }else if(passthroughErrorCode!=null&&passthroughErrorCode.startsWith(LIMIT_FILTER)){
                // With no passthrough text there is nothing to show, so no system message is
                // added.
                if(!TextUtils.isEmpty(passthroughError)){
                    SendMessageModel sendMessageModel = SendMessageBuilder.createSystemMessage(passthroughError,null,null,sendMessageModels.get(0).getConversationCode());
                    messageService.sendLocalMessages(Collections.singletonList(sendMessageModel),null,null);
                }
            }
        }

        // msg is parsed as JSON whose "extra_info" value is itself a JSON string holding
        // "security_notify". A msg that is not JSON throws, is caught and printed, and the error
        // is still forwarded.
        String exts = msg;
        if(!TextUtils.isEmpty(exts)){
            String extraInfo;
            try {
                extraInfo = new JSONObject(exts).optString("extra_info");
                if(!TextUtils.isEmpty(extraInfo)){
                    String secuNotifyStr = new JSONObject(extraInfo).optString("security_notify");
                    if(!TextUtils.isEmpty(secuNotifyStr)){
                        MsgSecurityNotifyHelper.dealSendErrorMsg(secuNotifyStr,sendMessageModels.get(0),identifier,channelType);
                    }
                }
            } catch (Exception e) {
               e.printStackTrace();
            }

        }

        // Reached on every path after the local handling, with code, msg and info passed on as
        // received.
        wrapCallback.onError(code, msg, info);
    }

}
