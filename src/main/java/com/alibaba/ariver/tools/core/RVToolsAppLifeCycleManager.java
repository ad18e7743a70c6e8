package com.alibaba.ariver.tools.core;

/**
 * Keeps the callbacks told about the bound app's life cycle.
 */
public interface RVToolsAppLifeCycleManager {

    void registerAppLifeCycleCallback(RVToolsAppLifeCycleCallback callback);

    void unregisterAppLifeCycleCallback(RVToolsAppLifeCycleCallback callback);
}
