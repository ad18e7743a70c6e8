package com.tmall.wireless.ant.notifier;

/**
 * Told when the experiments of a component's module change.
 */
public interface ComponentModuleListener {
    void onChange(String componentName, String moduleName);
}
