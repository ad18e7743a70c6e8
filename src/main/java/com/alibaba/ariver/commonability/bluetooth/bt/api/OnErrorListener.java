package com.alibaba.ariver.commonability.bluetooth.bt.api;

import com.alibaba.ariver.commonability.bluetooth.bt.Response;

/**
 * Told when an operation on a socket fails; extraMsg carries the error code and text.
 */
public interface OnErrorListener {
    void onError(String socketId, Response.Message extraMsg);
}
