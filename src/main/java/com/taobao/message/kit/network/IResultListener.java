package com.taobao.message.kit.network;

import java.util.Map;

/**
 * Receives the answer of a request: the result code (200 for success) and the answer's data.
 */
public interface IResultListener {

    void onResult(int resultCode, Map<String, Object> resultInfo);
}
