/*
 * Forwards one chosen kind of group-member event from the SDK service to an open-API observer, and
 * drops the other kinds. subscribe registers this listener on a facade and keeps a reference to
 * it, so that unsubscribe can remove the listener from that same facade and then complete the
 * observer. Each callback wraps the raw member list in a SubscribeEvent tagged with the event
 * string it matched.
 */
package com.taobao.message.message_open_api.core.observer;

import com.taobao.message.datasdk.facade.inter.IGroupMemberServiceFacade;
import com.taobao.message.message_open_api.bean.SubscribeEvent;
import com.taobao.message.message_open_api.core.IObserver;
import com.taobao.messagesdkwrapper.messagesdk.group.GroupMemberService;
import com.taobao.messagesdkwrapper.messagesdk.group.model.GroupMember;

import java.util.List;

public class GroupMemberEventObserver<R> implements GroupMemberService.EventListener {

    private IGroupMemberServiceFacade serviceFacade;
    private IObserver<SubscribeEvent<R>> mObserver;
    private String eventType;

    public GroupMemberEventObserver(String eventType, IObserver<SubscribeEvent<R>> observer){
        this.mObserver = observer;
        this.eventType = eventType;
    }

    @Override
    public void onGroupMemberUpdate(List<GroupMember> list) {
        // Only an exact match on the eventType given at construction passes; with a null observer
        // or any other type, the list is dropped silently.
        if(mObserver != null&& "event.data.groupmember.update".equals(eventType)){
            mObserver.onNext(SubscribeEvent.obtain("event.data.groupmember.update",(R) list));
        }
    }

    @Override
    public void onGroupMemberAdd(List<GroupMember> list) {
        // An SDK "add" callback is published under the "arrive" event string.
        if(mObserver != null&&"event.data.groupmember.arrive".equals(eventType)){
            mObserver.onNext(SubscribeEvent.obtain("event.data.groupmember.arrive",(R) list));
        }
    }

    @Override
    public void onGroupMemberDelete(List<GroupMember> list) {
        if(mObserver != null&&"event.data.groupmember.delete".equals(eventType)){
            mObserver.onNext(SubscribeEvent.obtain("event.data.groupmember.delete",(R) list));
        }
    }

    public void subscribe(IGroupMemberServiceFacade serviceFacade){
        this.serviceFacade = serviceFacade;
        if(serviceFacade != null)
            serviceFacade.addEventListener(this);
    }

    public void unsubscribe(){
        if(serviceFacade != null)
            serviceFacade.removeEventListener(this);
        // The observer is completed even when subscribe was never called or was given null, in
        // which case there is no listener to remove.
        if(mObserver != null)
            mObserver.onComplete();
    }
}
