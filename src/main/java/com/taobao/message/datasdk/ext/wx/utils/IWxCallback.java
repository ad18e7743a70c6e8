package com.taobao.message.datasdk.ext.wx.utils;

/**
 * Result of an asynchronous request of the old IM channel: results, error code and info, or
 * progress in percent.
 */
public interface IWxCallback {

    void onSuccess(Object... result);

    void onError(int code, String info);

    void onProgress(int progress);
}
