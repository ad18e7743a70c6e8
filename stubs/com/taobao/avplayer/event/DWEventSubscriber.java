/* Stand-in for the video player's event subscriber (outside SDK, a device): handles the events of the kinds it
   registered for and answers through the callback. */
package com.taobao.avplayer.event;

public interface DWEventSubscriber<T extends DWEvent> {

    void handleEvent(T event, DWEventCallback callback);
}
