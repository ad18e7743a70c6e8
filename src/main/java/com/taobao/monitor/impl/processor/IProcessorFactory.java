package com.taobao.monitor.impl.processor;

/**
 * Makes a processor of the APM, or null when its kind is switched off.
 */
public interface IProcessorFactory<T> {

    T createProcessor();
}
