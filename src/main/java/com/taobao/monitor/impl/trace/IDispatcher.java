package com.taobao.monitor.impl.trace;

/**
 * A named channel that passes one kind of APM event on to its listeners.
 */
public interface IDispatcher {
}
