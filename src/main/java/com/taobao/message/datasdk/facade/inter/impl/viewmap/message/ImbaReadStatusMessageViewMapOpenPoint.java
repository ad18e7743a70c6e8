package com.taobao.message.datasdk.facade.inter.impl.viewmap.message;

import com.taobao.message.datasdk.facade.IDataSDKServiceFacade;
import com.taobao.message.datasdk.facade.inter.impl.all.ConversationCacheManager;
import com.taobao.message.datasdk.facade.inter.impl.viewmap.IMessageViewMapOpenPoint;
import com.taobao.message.datasdk.facade.openpoint.UserContext;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.kit.util.CollectionUtil;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.ValueUtil;
import com.taobao.message.service.inter.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Marks each message's self state as read or unread by comparing its send time with its
 * conversation's read offset time.
 */
public class ImbaReadStatusMessageViewMapOpenPoint implements IMessageViewMapOpenPoint {
    private String identifier;
    private String type;

    public ImbaReadStatusMessageViewMapOpenPoint(String identifier, String type) {
        this.identifier = identifier;
        this.type = type;
    }

    @Override
    public boolean handle(final List<Message> messageList, Map<String, Object> params, final DataCallback<List<Message>> callback) {
        // A null or empty list is not handled here: returning false leaves it to the caller, and
        // the callback is never invoked.
        if(CollectionUtil.isEmpty(messageList)){
            return false;
        }
        //如果内存中没有会话数据就去查询
        if(ValueUtil.getBoolean(params, "loadMessageReport") && params.get("conversation") != null){
            // When the report is requested and a conversation is passed in, it is applied directly
            // and the callback fires synchronously.
            Conversation conversation = (Conversation) params.get("conversation");
            dealMessageReadStatus(messageList,
                    (conversation == null?ConversationCacheManager.getInstance(identifier).getConversation(messageList.get(0).getConversationCode()):conversation));
            if(callback != null){
                callback.onData(messageList);
                callback.onComplete();
            }
        }else{
            // Codes of messages whose conversation is not in the memory cache. They are fetched
            // together in one request below.
            List<String> cidList = new ArrayList<>();
            for(Message message:messageList){
                Conversation conversation = ConversationCacheManager.getInstance(identifier).getConversation(message.getConversationCode());
                if(conversation != null){
                    dealMessageReadStatus(messageList, conversation);
                }else{
                    cidList.add(message.getConversationCode());
                }
            }
            if(cidList.size() == 0){
                callback.onData(messageList);
                callback.onComplete();
                return true;
            }

            Map<String, Object> extras = new HashMap<>();
            extras.put("needComposeData", true);
            GlobalContainer.getInstance().get(IDataSDKServiceFacade.class, identifier, type).getConversationService().listConversationByCCodes(cidList, extras, new com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback<List<Conversation>>() {
                @Override
                public void onData(List<Conversation> conversations) {
                    // A message whose conversation is missing from the result keeps its current
                    // self state, since setReadStatus ignores a null conversation.
                    if(conversations != null && !CollectionUtil.isEmpty(conversations)) {
                        Map<String, Conversation> map = new HashMap<>();
                        for (Conversation conversation:conversations){
                            map.put(conversation.getConversationCode(), conversation);
                        }
                        for (Message message : messageList) {
                            Conversation conv = map.get(message.getConversationCode());
                            setReadStatus(conv, message);
                        }
                    }
                    if(callback != null){
                        callback.onData(messageList);
                    }
                }

                @Override
                public void onComplete() {
                    if(callback != null){
                        callback.onComplete();
                    }
                }

                @Override
                public void onError(String errorCode, String errorMsg, Object postData) {

                    if (callback != null){
                        // Debug builds pass the error to the caller. Otherwise it is logged and
                        // the messages are delivered unchanged, so the caller still gets data and
                        // completion.
                        if(Env.isDebug()){
                            callback.onError(errorCode, errorMsg, postData);
                        }else {
                            MessageLog.e("ImbaReadStatusViewMap", " " + errorCode + " " + errorMsg + " " + postData);
                            callback.onData(messageList);
                            callback.onComplete();
                        }
                    }
                }
            });
        }
        // True means this open point took the list. In the batch path the callback fires later,
        // from the conversation service.
        return true;
    }

    private void dealMessageReadStatus(List<Message> messageList, Conversation conversation){

        if(conversation == null){
            return ;
        }
        for(Message message:messageList){
            if(conversation.getConversationContent() != null){
                setReadStatus(conversation, message);
            }
        }
    }

    /**
     * A state of 1 is never lowered. Otherwise a send time after the read offset gives 0, and one
     * at or before it gives 1: with offset 1000, send time 1000 gives 1 and 1001 gives 0. Nothing
     * changes when the conversation or its content is null.
     */
    public  void setReadStatus(Conversation conversation, Message message){
        if(conversation != null && conversation.getConversationContent() != null) {
            if(message.getSelfState() == 1){
                return;
            }
            if (message.getSendTime() > conversation.getConversationContent().getReadOffsetTime()) {
                message.setSelfState(0);
            } else {
                message.setSelfState(1);
            }
        }
    }

    @Override
    public void onInitContext(UserContext userContext) {

    }
}
