/* Stand-in for the trade event bus (outside SDK): an event carries its id and one parameter. */
package com.taobao.android.trade.event;

public interface Event {
    int getEventId();

    Object getParam();
}
