package com.taobao.gardelix.aliliveframework.event;

/**
 * Hands the events of the live room to the observers registered for them.
 */
public interface IEventCenter {

    void registerObserver(IEventObserver observer);

    void unregisterObserver(IEventObserver observer);

    void notifyObserver(String event, Object data);
}
