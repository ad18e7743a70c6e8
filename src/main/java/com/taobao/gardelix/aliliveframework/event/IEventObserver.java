package com.taobao.gardelix.aliliveframework.event;

/**
 * An observer of the live room's events: it names the events it wants and gets each of them with
 * its data.
 */
public interface IEventObserver {

    String[] observeEvents();

    void onEvent(String event, Object data);
}
