package com.taobao.message.kit.apmmonitor.toolbox;

/**
 * Takes monitor events of one kind for processing.
 */
public interface IEventCollector<T> {

    void collect(T data);
}
