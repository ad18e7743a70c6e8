package com.taobao.tao.purchase.network;

/** What a purchase query reports: the answer's bytes, or the failure's code, message and bytes. */
public interface QueryListener {
    void onSuccess(byte[] data);

    void onFailure(String errorCode, String errorMessage, byte[] data);
}
