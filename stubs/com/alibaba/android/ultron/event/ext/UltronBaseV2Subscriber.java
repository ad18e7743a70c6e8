/* Stand-in for the page engine's base event subscriber (outside SDK, a rendering engine): an event of the
 * engine is handed to onHandleEvent. */
package com.alibaba.android.ultron.event.ext;

import com.alibaba.android.ultron.event.base.ISubscriber;
import com.alibaba.android.ultron.event.base.UltronEvent;

public abstract class UltronBaseV2Subscriber implements ISubscriber {

    public void handleEvent(UltronEvent event) {
        onHandleEventChain(event);
    }

    protected void onHandleEventChain(UltronEvent event) {
        onHandleEvent(event);
    }

    /** A subscriber that replaces onHandleEventChain need not handle the event here. */
    protected void onHandleEvent(UltronEvent event) {
    }

    public String getAbilityHashKey() {
        return getClass().getName();
    }
}
