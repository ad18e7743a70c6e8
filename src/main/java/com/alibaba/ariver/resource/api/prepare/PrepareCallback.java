package com.alibaba.ariver.resource.api.prepare;

/**
 * Told when a launch's preparation is done and the app can start, or why it failed.
 */
public interface PrepareCallback {
    void startApp(PrepareCallbackParam param);

    void prepareFail(PrepareData data, PrepareException exception);
}
