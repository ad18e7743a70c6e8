/*
 * Front end for one identifier that owns an EventDispatcher: init subscribes each strategy under
 * its map key, and commit publishes an event to that dispatcher.
 */
package com.taobao.message.eventengine.facade;

import com.taobao.message.eventengine.core.ClientEvent;
import com.taobao.message.eventengine.core.EventDispatcher;

import java.util.Map;

public class EventFacadeImpl implements EventFacadeInterface {
    private EventDispatcher mEventDispatcher;

    private String mIdentifier;
    public EventFacadeImpl(String identifier) {
        mIdentifier = identifier;
        // The dispatcher is built once per facade, with the same identifier.
        mEventDispatcher = new EventDispatcher(mIdentifier);

    }

    @Override
    public void init(Map<String,EventDispatcher.Strategy> strategies) {
        
        
        for(Map.Entry<String,EventDispatcher.Strategy> entry:strategies.entrySet()){
            mEventDispatcher.subscribe(entry.getKey(),entry.getValue());
        }
    }

    @Override
    public void commit(ClientEvent event) {
        
        
        mEventDispatcher.publish(event);
    }
}
