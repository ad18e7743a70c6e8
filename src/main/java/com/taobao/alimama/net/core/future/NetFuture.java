package com.taobao.alimama.net.core.future;

import com.taobao.alimama.net.NetRequestCallback;

/**
 * A request handed to the ad network core: its callback can be set, and it can be cancelled or retried at once.
 */
public interface NetFuture {

    void setCallback(NetRequestCallback callback);

    void cancel();

    void retryNow();
}
