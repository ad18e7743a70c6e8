/*
 * Translates events from the message kit's event system into calls on a list of MessageService
 * event listeners. onEvent picks a branch by event.type: updates, arrivals, upload progress,
 * deletions and conversation-wide deletions; a null event, an empty type or any other type is
 * ignored. Each branch converts the event payload into the model type that the listener method
 * takes, then calls the listeners in list order, with a direct call when there is exactly one. The
 * list is kept by reference, so changes its owner makes to it affect later dispatches.
 */
package com.taobao.message.datasdk.facade.inter.impl;

import android.text.TextUtils;

import com.taobao.message.datasdk.facade.convert.FacadeConversationConvert;
import com.taobao.message.datasdk.facade.convert.FacadeMessageConvert;
import com.taobao.message.kit.constant.MessageConstant;
import com.taobao.message.kit.tools.event.Event;
import com.taobao.message.kit.tools.event.EventListener;
import com.taobao.message.kit.util.CollectionUtil;
import com.taobao.messagesdkwrapper.messagesdk.msg.MessageService;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.NtfMessageStatusUpdate;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.NtfMessageUpdate;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.SendMessageProgress;

import java.util.ArrayList;
import java.util.List;

/**
 * 统一消息相关事件监听
 */
public class MsgWrapperEventListener implements EventListener {

    /**
     * Targets of every dispatch; read again on each event and never copied here.
     */
    private List<MessageService.EventListener> eventListeners;

    public MsgWrapperEventListener(List<MessageService.EventListener> eventListeners)
    {
        this.eventListeners = eventListeners;
    }

    @Override
    public void onEvent(Event<?> event) {
        // An event without a type cannot be routed, so it is dropped.
        if(event == null || TextUtils.isEmpty(event.type)){
            return;
        }
        if(MessageConstant.Event.MESSAGE_UPDATE_EVENT_TYPE.equals(event.type)){
            /**
             * 消息更新事件监听
             * content: List<Message>  消息列表
             */
            List<Message> messageList = (List<Message>)event.content;
            // An absent or empty list means there is nothing to report, so no listener is called.
            if(messageList == null || messageList.size() == 0){
                return;
            }
            // Each Message is wrapped on its own: three messages give one list of three
            // NtfMessageUpdate objects, and every listener gets that same list.
            List<NtfMessageUpdate> updateList = new ArrayList<>();
            for(Message message : messageList){
                NtfMessageUpdate ntfMessageUpdate = new NtfMessageUpdate();
                ntfMessageUpdate.setMessage(message);
                updateList.add(ntfMessageUpdate);
            }
            if(!CollectionUtil.isEmpty(messageList)){
                // With exactly one listener it is called directly; otherwise the loop reaches
                // every listener, and with no listeners nothing is called.
                if(eventListeners.size() == 1){
                    eventListeners.get(0).onMessageUpdate(updateList);
                }else{
                    for(MessageService.EventListener eventListener : eventListeners){
                        eventListener.onMessageUpdate(updateList);
                    }
                }
            }
        }else if(MessageConstant.Event.MESSAGE_ARRIVE_EVENT_TYPE.equals(event.type)){
            /**
             * 消息到达事件监听
             * content: List<Message> 消息列表
             */
            List<Message> arriveMsg = (List<Message>)event.content;
            if(!CollectionUtil.isEmpty(arriveMsg)) {
                // An event name of "1" sends the batch to onMessageSend instead of
                // onMessageArrive.
                if (TextUtils.equals(event.name, "1")) {
                    //自己发的消息转为发送进度回调
                    List<SendMessageProgress> sendMessageProgresses = new ArrayList<>();
                    for (Message msg : arriveMsg) {
                        SendMessageProgress progress = new SendMessageProgress();
                        // Progress is fixed at 0 here, so two messages from this path give one
                        // list of two progress entries, each at 0.
                        progress.setProgress(0);
                        progress.setMessage(msg);
                        sendMessageProgresses.add(progress);
                    }
                    if (eventListeners.size() == 1) {
                        eventListeners.get(0).onMessageSend(sendMessageProgresses);
                    } else {
                        for (MessageService.EventListener eventListener : eventListeners) {
                            eventListener.onMessageSend(sendMessageProgresses);
                        }
                    }
                } else {
                    //其他端发来的消息
                    if (eventListeners.size() == 1) {
                        // Messages from other sources are passed on as received, with no
                        // conversion.
                        eventListeners.get(0).onMessageArrive(arriveMsg);
                    } else {
                        for (MessageService.EventListener eventListener : eventListeners) {
                            eventListener.onMessageArrive(arriveMsg);
                        }
                    }
                }
            }
        }else if(MessageConstant.Event.MESSAGE_UPLOAD_PROGRESS_EVENT_TYPE.equals(event.type)){
            /**
             * 消息发送进度事件监听，共用上传进度
             * arg1: Message 消息实体
             * arg3: Integer, 进度
             */
            if(eventListeners.size() == 1){
                // arg1 is cast to Message and arg3 to Integer, as the comment above describes;
                // unlike the list branches, there is no emptiness check before dispatch.
                eventListeners.get(0).onMessageSend(FacadeMessageConvert.convertSendMessageProgress((Message)event.arg1, (Integer)event.arg3));
            }else{
                for(MessageService.EventListener eventListener : eventListeners){
                    // The conversion runs again for each listener instead of once for all of them.
                    eventListener.onMessageSend(FacadeMessageConvert.convertSendMessageProgress((Message)event.arg1, (Integer)event.arg3));
                }
            }
        }else if(MessageConstant.Event.MESSAGE_DELETE_EVENT_TYPE.equals(event.type)){
            /**
             * 消息删除事件监听
             * content: List<Message>, 消息      数组列表
             */
            List<Message> messageDelete = (List<Message>)event.content;
            if(!CollectionUtil.isEmpty(messageDelete)){
                // One status entry per deleted message, carrying its conversation code, message
                // code and status; all listeners get this single list.
                ArrayList<NtfMessageStatusUpdate> list = new ArrayList<>();
                NtfMessageStatusUpdate ntfMessageStatusUpdate = null;
                //Convert
                for(Message item: messageDelete){
                    ntfMessageStatusUpdate = new NtfMessageStatusUpdate();
                    ntfMessageStatusUpdate.setConversationCode(item.getConversationCode());
                    ntfMessageStatusUpdate.setCode(item.getCode());
                    ntfMessageStatusUpdate.setStatus(item.getStatus());
                    list.add(ntfMessageStatusUpdate);
                }

                if(eventListeners.size() == 1){
                    eventListeners.get(0).onMessageDelete(list);
                }else{
                    for(MessageService.EventListener eventListener : eventListeners){
                        eventListener.onMessageDelete(list);
                    }
                }
            }
        }else if(MessageConstant.Event.MESSAGE_DELETE_ALL_BY_CONVERSATION_EVENT_TYPE.equals(event.type)){
            /**
             * 删除会话事件监听
             */
            List messageDelete = (List)event.content;
            // The content is a raw List whose element type is left to FacadeConversationConvert; a
            // null or empty list is skipped.
            if(!CollectionUtil.isEmpty(messageDelete)){
                if(eventListeners.size() == 1){
                    eventListeners.get(0).onMessageDeleteByConversation(FacadeConversationConvert.convertConversationDeleteAllEvent(messageDelete));
                }else{
                    for(MessageService.EventListener eventListener : eventListeners){
                        // As in the progress branch, the conversion is repeated for each listener.
                        eventListener.onMessageDeleteByConversation(FacadeConversationConvert.convertConversationDeleteAllEvent(messageDelete));
                    }
                }
            }
        }
    }
}
