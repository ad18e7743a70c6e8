package com.alibaba.anynetwork.callback;

/**
 * Progress of a request: bytes done out of the total.
 */
public interface IANAsyncProgressCallback {

    void onProgress(long current, long total);
}
