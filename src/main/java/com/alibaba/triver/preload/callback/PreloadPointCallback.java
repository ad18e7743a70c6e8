package com.alibaba.triver.preload.callback;

/**
 * Told how a preload that runs on after its job returned (a worker or page warming up) ended.
 */
public interface PreloadPointCallback {
    void onSuccess(long cost, String sessionId);

    void onFailed(long cost, int stage, String sessionId);
}
