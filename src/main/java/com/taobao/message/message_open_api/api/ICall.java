package com.taobao.message.message_open_api.api;

import com.alibaba.fastjson.JSONObject;
import com.taobao.message.message_open_api.core.IObserver;

import java.util.Map;

/**
 * One open API: called with the API name, the caller's parameters and the context data (the
 * caller's OpenContext and the like), answering through the observer.
 */
public interface ICall<T> {
    void call(String name, JSONObject params, Map<String, Object> data, IObserver<T> observer);
}
