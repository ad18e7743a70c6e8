/*
 * Unchecked exception for the event bus package; each constructor passes a message, a cause, or
 * both straight to RuntimeException.
 */
package com.taobao.message.kit.eventbus;

/**
 * RuntimeException thrown by EventBus when something goes wrong.
 */
public class EventBusException extends RuntimeException {

    private static final long serialVersionUID = -2912559384646531479L;

    public EventBusException(String detailMessage) {
        super(detailMessage);
    }

    public EventBusException(Throwable throwable) {
        super(throwable);
    }

    public EventBusException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }
}
