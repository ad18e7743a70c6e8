package com.taobao.weaver.prefetch;

/**
 * The answer of a handler's prefetch.
 */
public interface PrefetchDataCallback {

    void onComplete(PrefetchDataResponse data);

    void onError(String errorCode, String msg);
}
