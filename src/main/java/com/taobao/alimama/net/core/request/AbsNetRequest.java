package com.taobao.alimama.net.core.request;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.alimama.net.core.response.NetResponseListener;
import com.taobao.alimama.net.core.task.AbsNetRequestTask;

public abstract class AbsNetRequest<I extends AbsNetRequestTask> {

    public static transient volatile IpChange $ipChange;

    public abstract void asyncRequest(I task, NetResponseListener listener);

    public abstract void cancel();

    public abstract String netType();
}
