package com.alibaba.ariver.kernel.api.extension;

/**
 * One implementation of an extension point; the container tells it when it is set up and torn
 * down.
 */
public interface Extension {
    void onInitialized();

    void onFinalized();
}
