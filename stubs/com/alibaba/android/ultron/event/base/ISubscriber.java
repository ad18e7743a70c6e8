/* Stand-in for the page engine's event subscriber interface (outside SDK, a rendering engine): the engine
 * hands each event of the subscribed type to handleEvent. */
package com.alibaba.android.ultron.event.base;

public interface ISubscriber {

    void handleEvent(UltronEvent event);
}
