/*
 * Forwards one chosen kind of relation event from the SDK relation service to an open-API
 * observer. The other kinds are ignored. subscribe registers this listener on a facade and keeps
 * it, and unsubscribe removes the listener from that facade and then completes the observer. Each
 * forwarded list is wrapped in a SubscribeEvent tagged with the string that matched, with an
 * unchecked cast to R.
 */
package com.taobao.message.message_open_api.core.observer;

import com.taobao.message.datasdk.facade.inter.IRelationServiceFacade;
import com.taobao.message.message_open_api.bean.SubscribeEvent;
import com.taobao.message.message_open_api.core.IObserver;
import com.taobao.messagesdkwrapper.messagesdk.profile.RelationService;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.NtfRelationUpdateData;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.Relation;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.RelationParam;

import java.util.List;

public class RelationEventObserver<R> implements RelationService.EventListener {

    private IRelationServiceFacade serviceFacade;
    private IObserver<SubscribeEvent<R>> mObserver;
    private String eventType;

    public RelationEventObserver(String eventType, IObserver<SubscribeEvent<R>> observer){
        this.mObserver = observer;
        this.eventType = eventType;
    }

    @Override
    public void onRelationUpdate(List<NtfRelationUpdateData> list) {
        // A null observer or any eventType other than this exact string drops the update silently.
        if(mObserver != null&& "event.data.relation.update".equals(eventType)){
            mObserver.onNext(SubscribeEvent.obtain("event.data.relation.update",(R) list));
        }
    }

    @Override
    public void onRelationAdd(List<Relation> list) {
        // An SDK "add" callback is published under the "arrive" event string.
        if(mObserver != null&&"event.data.relation.arrive".equals(eventType)){
            mObserver.onNext(SubscribeEvent.obtain("event.data.relation.arrive",(R) list));
        }
    }

    @Override
    public void onRelationDel(List<RelationParam> list) {
        // Deletions carry RelationParam values rather than full Relation objects, and they are
        // forwarded as they are.
        if(mObserver != null&& "event.data.relation.delete".equals(eventType)){
            mObserver.onNext(SubscribeEvent.obtain("event.data.relation.delete",(R) list));
        }
    }

    public void subscribe(IRelationServiceFacade serviceFacade){
        this.serviceFacade = serviceFacade;
        if(serviceFacade != null)
            serviceFacade.addEventListener(this);
    }

    public void unsubscribe(){
        if(serviceFacade != null)
            serviceFacade.removeEventListener(this);
        // The observer is completed even if no facade was registered.
        if(mObserver != null)
        mObserver.onComplete();
    }
}
