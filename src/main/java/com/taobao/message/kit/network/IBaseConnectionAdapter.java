package com.taobao.message.kit.network;

import java.util.Map;

/**
 * A way to reach the server (the request gateway, a long connection ...): requests go out with
 * their parameters, answers and pushes come back as maps.
 */
public interface IBaseConnectionAdapter {

    void asyncRequest(String url, Map<String, Object> requestParams, IResultListener resultListener);

    Map<String, Object> syncRequest(String url, Map<String, Object> requestParams);

    void onResponse(int code, Map<String, Object> resultMap);

    void onReceive(String apiName, Map<String, Object> responseMap);
}
