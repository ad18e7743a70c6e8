package com.tmall.wireless.ant.notifier;

/**
 * Told when the experiments of a component change.
 */
public interface ComponentListener {
    void onChange(String componentName);
}
