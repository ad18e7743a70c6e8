package com.alibaba.triver.prefetch.core;

/**
 * The answer of a prefetched request (the http answer or the gateway's data), or its failure.
 */
public interface IPrefetchListener {
    void onGetDataSuccess(Object data);

    void onGetDataFail();
}
