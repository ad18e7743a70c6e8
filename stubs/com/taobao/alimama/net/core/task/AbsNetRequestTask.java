/* Stand-in for the ad SDK's request task (outside SDK, ads): what one request of its network core needs besides
   the request itself: the callback, how often it may be retried and the retries made so far. */
package com.taobao.alimama.net.core.task;

import com.taobao.alimama.net.NetRequestCallback;

public abstract class AbsNetRequestTask {
    private NetRequestCallback callback;
    private int retryTimes;

    public void setCallback(NetRequestCallback callback) {
        this.callback = callback;
    }

    public NetRequestCallback getCallback() {
        return callback;
    }

    public int getRetryTimes() {
        return retryTimes;
    }

    public void setRetryTimes(int retryTimes) {
        this.retryTimes = retryTimes;
    }
}
