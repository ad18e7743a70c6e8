package com.taobao.message.kit.provider.listener;

import java.util.Map;

/**
 * Progress and outcome of an upload; onFinish gives the remote URL and other results in the map.
 */
public interface FileUpdateListener {

    void onProgress(int progress);

    void onFinish(String url, Map<String, Object> result);

    void onError(String errorCode, String errorMsg);
}
