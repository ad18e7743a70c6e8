package com.taobao.message.container.common.event;

/**
 * Handles (or intercepts) one named bubble event; true consumes it.
 */
public interface IEventHandler {
    boolean handleEvent(BubbleEvent<?> event);
}
