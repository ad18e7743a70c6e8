package com.taobao.message.datasdk.facade.openpoint;

/**
 * Lets an open point that answered asynchronously hand its (possibly changed) data on.
 */
public interface OpenPointCallBack<T> {
    void onCallBackData(T data);
}
