/* Stand-in for the trade event bus (outside SDK): receives the events of the ids it is registered for. */
package com.taobao.android.trade.event;

public interface EventSubscriber<T> {
    EventResult handleEvent(T event);

    ThreadMode getThreadMode();
}
