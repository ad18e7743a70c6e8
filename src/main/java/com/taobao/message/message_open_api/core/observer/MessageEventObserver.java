/*
 * Forwards one chosen kind of message event from the SDK message service to an open-API observer.
 * Only the update, arrive and delete callbacks can forward anything. The other five callbacks have
 * empty bodies, so those notifications are ignored whatever eventType is. subscribe keeps the
 * facade it registers on, and unsubscribe removes this listener from that same facade before
 * completing the observer.
 */
package com.taobao.message.message_open_api.core.observer;

import com.taobao.message.datasdk.facade.inter.IMessageServiceFacade;
import com.taobao.message.datasdk.facade.inter.MessageEventListenerWithDataCompose;
import com.taobao.message.message_open_api.bean.SubscribeEvent;
import com.taobao.message.message_open_api.core.IObserver;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.NtfDeleteConversationMessage;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.NtfMessageReadState;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.NtfMessageStatusUpdate;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.NtfMessageUpdate;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.SendMessageProgress;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.TagInfo;

import java.util.List;

public class MessageEventObserver<R> implements MessageEventListenerWithDataCompose {

    private IMessageServiceFacade serviceFacade;
    private IObserver<SubscribeEvent<R>> mObserver;
    private String eventType;
    public MessageEventObserver(String eventType, IObserver<SubscribeEvent<R>> messageObserver) {
        this.mObserver = messageObserver;
        this.eventType = eventType;
    }

    /**
     * The conversation-delete, tag-delete, read-status, revoke and send-progress callbacks are
     * required by the listener interface, but no eventType routes to them.
     */
    @Override
    public void onMessageDeleteByConversation(List<NtfDeleteConversationMessage> list) {
    }

    @Override
    public void onMessageDeleteByTag(List<TagInfo> list) {

    }

    @Override
    public void onMessageReadStatus(List<NtfMessageReadState> list) {

    }

    @Override
    public void onMessageRevoke(List<NtfMessageStatusUpdate> list) {

    }

    @Override
    public void onMessageSend(List<SendMessageProgress> list) {

    }

    @Override
    public void onMessageUpdate(List<NtfMessageUpdate> list) {
        // The cast to R is unchecked because of erasure, so a subscriber whose R does not match
        // List<NtfMessageUpdate> fails only when it reads the payload.
        if(mObserver != null && "event.data.message.update".equals(eventType)){
            mObserver.onNext(SubscribeEvent.obtain("event.data.message.update",(R) list));
        }
    }

    @Override
    public void onMessageArrive(List<Message> list) {
        if(mObserver != null &&"event.data.message.arrive".equals(eventType)){
            mObserver.onNext(SubscribeEvent.obtain("event.data.message.arrive",(R) list));
        }
    }

    @Override
    public void onMessageDelete(List<NtfMessageStatusUpdate> list) {
        // Revoke and delete both receive NtfMessageStatusUpdate lists, but only delete
        // notifications reach the observer.
        if(mObserver != null && "event.data.message.delete".equals(eventType)){
            mObserver.onNext(SubscribeEvent.obtain("event.data.message.delete",(R) list));
        }
    }

    public void subscribe(IMessageServiceFacade serviceFacade){
        // A null facade is still stored, so a later unsubscribe skips the removal and only
        // completes the observer.
        this.serviceFacade = serviceFacade;
        if(serviceFacade != null)
            serviceFacade.addEventListener(this);
    }

    public void unsubscribe(){
        if(serviceFacade != null)
            serviceFacade.removeEventListener(this);
        if(mObserver != null)
            mObserver.onComplete();
    }
}
