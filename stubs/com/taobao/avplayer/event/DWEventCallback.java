/* Stand-in for the video player's event callback (outside SDK, a device): a subscriber reports how it handled
   an event (or that it failed), and who handled it. */
package com.taobao.avplayer.event;

public interface DWEventCallback<R> {

    void onEventComplete(R result, DWEventSubscriber subscriber);

    void onEventException(DWEventSubscriber subscriber);
}
