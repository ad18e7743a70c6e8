/*
 * Contract for engine factories: creates tagged instances that report through an init callback,
 * answers readiness and multi-process support, and reports JS errors.
 */
package com.taobao.pha.core.app_worker.jsengine;

import com.taobao.pha.core.tabcontainer.AppContext;

public interface IJSEngineHandler {

    IJSEngineInstance createInstance(String tag, AppContext appContext, IJSEngineInstance.IInitCallback callback);

    boolean supportMultiProcess(String tag);

    void reportJSError(String url, String errorMessage);

    boolean isJSEngineReady();
}
