package com.alibaba.anynetwork.callback;

import com.alibaba.anynetwork.ANResponse;

/**
 * Result of an asynchronous request. onError may receive null when no service accepted the request.
 */
public interface IANAsyncCallback {

    void onSuccess(ANResponse response);

    void onError(ANResponse response);
}
