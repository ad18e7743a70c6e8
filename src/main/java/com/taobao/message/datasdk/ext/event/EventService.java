package com.taobao.message.datasdk.ext.event;

import com.taobao.message.service.inter.tool.callback.DataCallback;

/**
 * Reports user events of one identifier and type to the server.
 */
public interface EventService {

    String getIdentifier();

    String getType();

    void sendEvent(EventParam eventParam, DataCallback<Boolean> callback);
}
