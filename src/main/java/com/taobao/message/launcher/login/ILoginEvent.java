package com.taobao.message.launcher.login;

import java.util.Map;

/**
 * Receives raw login events (an event type and its params) to pass on to login listeners.
 */
public interface ILoginEvent {

    void onEvent(String eventType, Map<String, Object> params);
}
