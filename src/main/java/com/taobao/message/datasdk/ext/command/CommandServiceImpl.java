/*
 * Keeps a list of listeners and passes each posted event to every one of them in the order they
 * were added. All three operations are synchronized on the service instance, so a dispatch never
 * overlaps with adding or removing a listener.
 */
package com.taobao.message.datasdk.ext.command;

import com.taobao.message.kit.tools.event.Event;
import com.taobao.message.kit.tools.event.EventListener;

import java.util.ArrayList;
import java.util.List;

/**
 * command服务的实现
 */

public class CommandServiceImpl implements CommandService {
  private List<EventListener> eventListeners;

  public CommandServiceImpl() {
    this.eventListeners = new ArrayList<>();
  }

  @Override
  public synchronized void addEventListener(EventListener eventListener) {
    if (eventListener != null) {
      // Duplicates are not filtered. A listener added twice gets each event twice, and one remove
      // call drops only one of the entries.
      eventListeners.add(eventListener);
    }
  }

  @Override
  public synchronized void removeEventListener(EventListener eventListener) {
    if (eventListener != null) {
      eventListeners.remove(eventListener);
    }
  }

  @Override
  public synchronized void postEvent(Event event) {
    // Listeners run on the posting thread while it holds the lock, so a slow listener delays other
    // posts and registrations.
    for (EventListener eventListener : eventListeners) {
      eventListener.onEvent(event);
    }
  }
}
