/*
 * Bridges conversation service callbacks to one open API subscriber. Each of the three callbacks
 * names its event key, and notify forwards the list only when that key equals the type given at
 * construction. One instance therefore relays a single kind of event. subscribe registers this
 * listener with a facade and keeps the facade; unsubscribe removes the listener from it and ends
 * the stream with onComplete.
 */
package com.taobao.message.message_open_api.core.observer;

import com.taobao.message.datasdk.facade.inter.IConversationServiceFacade;
import com.taobao.message.message_open_api.bean.SubscribeEvent;
import com.taobao.message.message_open_api.core.IObserver;
import com.taobao.messagesdkwrapper.messagesdk.msg.ConversationService;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.NtfConversationDelete;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.NtfConversationUpdate;

import java.util.List;

/**
 * Relays the conversation events of one key (event.data.conversation.arrive/delete/update) to a
 * subscriber until unsubscribed.
 */
public class ConversationEventObserver<R> implements ConversationService.EventListener {
    private IConversationServiceFacade serviceFacade;
    private IObserver<SubscribeEvent<R>> mObserver;
    private String eventType;

    public ConversationEventObserver(String eventType, IObserver<SubscribeEvent<R>> observer) {
        this.eventType = eventType;
        this.mObserver = observer;
    }

    @Override
    public void onConversationCreate(List<Conversation> list) {
        notify("event.data.conversation.arrive", list);
    }

    @Override
    public void onConversationDelete(List<NtfConversationDelete> list) {
        notify("event.data.conversation.delete", list);
    }

    @Override
    public void onConversationUpdate(List<NtfConversationUpdate> list) {
        notify("event.data.conversation.update", list);
    }

    /**
     * The raw list is wrapped unchanged and the cast to SubscribeEvent<R> is unchecked. R must
     * therefore match the list type of the chosen event.
     */
    private void notify(String key, List list) {
        if (mObserver != null && key.equals(eventType)) {
            mObserver.onNext((SubscribeEvent<R>) SubscribeEvent.obtain(key, list));
        }
    }

    /**
     * A null facade is stored as well; unsubscribe then skips removal but still completes the
     * observer.
     */
    public void subscribe(IConversationServiceFacade serviceFacade) {
        this.serviceFacade = serviceFacade;
        if (serviceFacade != null) {
            serviceFacade.addEventListener(this);
        }
    }

    public void unsubscribe() {
        if (serviceFacade != null) {
            serviceFacade.removeEventListener(this);
        }
        if (mObserver != null) {
            mObserver.onComplete();
        }
    }
}
