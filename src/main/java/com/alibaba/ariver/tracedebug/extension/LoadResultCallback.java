package com.alibaba.ariver.tracedebug.extension;

/**
 * Told how loading an app ended.
 */
public interface LoadResultCallback {
    void onSuccess();

    void onFailed(int code, String message);
}
