package com.taobao.message.launcher.provider;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.message.datasdk.facade.bc.BcEventService;
import com.taobao.message.kit.tools.event.Event;
import com.taobao.message.kit.tools.event.EventListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Each posted event is delivered synchronously, on the posting thread, to every listener in
 * registration order.
 */
public class BcEventServiceImpl implements BcEventService {
    //#ifdef android
    public static transient volatile /* synthetic */ IpChange $ipChange;
    //#endif /* android */

    private List<EventListener> eventListenerList = Collections.synchronizedList(new ArrayList<EventListener>());

    @Override
    public void addEventListener(EventListener eventListener) {
        //#ifdef android
        IpChange ipChange$iv = $ipChange;
        if (ipChange$iv instanceof IpChange) {
            ipChange$iv.ipc$dispatch("addEventListener.(Lcom/taobao/message/kit/tools/event/EventListener;)V", new Object[]{this, eventListener});
            return;
        }
        //#endif /* android */
        // Duplicates are kept: a listener added twice gets each event twice, and one remove drops
        // only one copy.
        eventListenerList.add(eventListener);
    }

    @Override
    public void removeEventListener(EventListener eventListener) {
        //#ifdef android
        IpChange ipChange$iv = $ipChange;
        if (ipChange$iv instanceof IpChange) {
            ipChange$iv.ipc$dispatch("removeEventListener.(Lcom/taobao/message/kit/tools/event/EventListener;)V", new Object[]{this, eventListener});
            return;
        }
        //#endif /* android */
        eventListenerList.remove(eventListener);
    }

    @Override
    public void postEvent(Event event) {
        //#ifdef android
        IpChange ipChange$iv = $ipChange;
        if (ipChange$iv instanceof IpChange) {
            ipChange$iv.ipc$dispatch("postEvent.(Lcom/taobao/message/kit/tools/event/Event;)V", new Object[]{this, event});
            return;
        }
        //#endif /* android */
        // Listeners added or removed inside onEvent take effect from the next event, because
        // this loop walks a copy of the list.
        List<EventListener> snapshot;
        synchronized (eventListenerList) {
            snapshot = new ArrayList<EventListener>(eventListenerList);
        }
        for(EventListener eventListener:snapshot){
            // An exception from a listener skips the remaining listeners and reaches the
            // caller of postEvent.
            eventListener.onEvent(event);
        }
    }
}
