package com.taobao.message.kit.tools.event;

/**
 * Receives events posted by the data services.
 */
public interface EventListener {
    void onEvent(Event<?> event);
}
