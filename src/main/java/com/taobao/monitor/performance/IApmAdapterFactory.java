package com.taobao.monitor.performance;

/**
 * Makes the performance record of a page.
 */
public interface IApmAdapterFactory {

    IWXApmAdapter createApmAdapter();

    IWXApmAdapter createApmAdapterByType(String adapterType);
}
