/* Stand-in for the page engine's event listener (outside SDK, a rendering engine): told of every event the page's
 * event handler dispatches, before its subscribers. */
package com.alibaba.android.ultron.event.base;

public interface IEventListener {
    void onEvent(UltronEvent event);
}
