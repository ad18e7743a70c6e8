/*
 * Wraps one request task as a handle that callers use to attach a callback, cancel the request or
 * retry it at once; cancel and retry go through the shared NetRequestManagerImpl instance with the
 * wrapped task. Each method first reads the static $ipChange field and, when it holds an IpChange,
 * forwards the call with its signature string and arguments instead of running its own body.
 */
package com.taobao.alimama.net.core.future;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.alimama.net.NetRequestCallback;
import com.taobao.alimama.net.core.NetRequestManagerImpl;
import com.taobao.alimama.net.core.task.AbsNetRequestTask;

public class NetFutureImpl implements NetFuture {

    public static transient volatile IpChange $ipChange;
    private AbsNetRequestTask task;

    public NetFutureImpl(AbsNetRequestTask task) {
        this.task = task;
    }

    @Override
    public void setCallback(NetRequestCallback callback) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("setCallback.(Lcom/taobao/alimama/net/NetRequestCallback;)V", new Object[]{this, callback});
        } else if (this.task != null) {
            this.task.setCallback(callback);
        }
    }

    @Override
    public void cancel() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("cancel.()V", new Object[]{this});
        } else {
            NetRequestManagerImpl.instance().cancel(this.task);
        }
    }

    @Override
    public void retryNow() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("retryNow.()V", new Object[]{this});
        } else {
            NetRequestManagerImpl.instance().retryNow(this.task);
        }
    }
}
