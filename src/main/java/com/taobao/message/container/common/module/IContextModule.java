package com.taobao.message.container.common.module;

import java.util.Map;

/** The page context as a module: errors, performance records and events that the page's layers are told. */
public interface IContextModule extends IModularized {
    void reportError(String errorCode, String errorName, String errorMsg, String containerId);

    void recordPerf(Map eventMessage);

    void reportEvent(String eventName, Map<String, Object> eventMessage);
}
