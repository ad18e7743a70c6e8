/*
 * Turns a remote response event into a new BubbleEvent by copying its name, object and payload
 * fields. It passes that event to the wrapped handler and returns the handler's result.
 */
package com.taobao.message.container.common.event;

import com.taobao.message.container.common.custom.protocol.IRemoteTransactor;

public class DefaultEventResponse implements IRemoteTransactor.IResponse {
    private IEventHandler mHandler;

    public DefaultEventResponse(IEventHandler handler) {
        mHandler = handler;
    }

    @Override
    public boolean response(Event<?> event) {
        if (event != null && mHandler != null) {
            BubbleEvent bubbleEvent = new BubbleEvent(event.name, event.object);
            bubbleEvent.data = event.data;
            bubbleEvent.source = event.source;
            bubbleEvent.target = event.target;
            bubbleEvent.strArg0 = event.strArg0;
            bubbleEvent.strArg1 = event.strArg1;
            bubbleEvent.boolArg0 = event.boolArg0;
            bubbleEvent.boolArg1 = event.boolArg1;
            bubbleEvent.intArg0 = event.intArg0;
            bubbleEvent.intArg1 = event.intArg1;
            return mHandler.handleEvent(bubbleEvent);
        }
        // A null event or a null handler gives false without calling anything.
        return false;
    }
}
