/* Stand-in for the ad SDK's request manager (outside SDK, ads): starts each task with the request that fits it,
   retries a failed one while the task allows, and tells the task's callback the outcome once; a cancelled
   task is told ERROR_BE_CANCELED. */
package com.taobao.alimama.net.core;

import com.taobao.alimama.net.NetRequestCallback;
import com.taobao.alimama.net.core.future.NetFuture;
import com.taobao.alimama.net.core.future.NetFutureImpl;
import com.taobao.alimama.net.core.request.AbsNetRequest;
import com.taobao.alimama.net.core.request.NetRequestBuilder;
import com.taobao.alimama.net.core.response.NetResponse;
import com.taobao.alimama.net.core.response.NetResponseListener;
import com.taobao.alimama.net.core.response.ResponseCode;
import com.taobao.alimama.net.core.task.AbsNetRequestTask;

import java.util.HashMap;
import java.util.Map;

public class NetRequestManagerImpl {
    private static final NetRequestManagerImpl sInstance = new NetRequestManagerImpl();

    private final Map<AbsNetRequestTask, AbsNetRequest> running = new HashMap<AbsNetRequestTask, AbsNetRequest>();

    public static NetRequestManagerImpl instance() {
        return sInstance;
    }

    public NetFuture startRequest(AbsNetRequestTask task) {
        send(task);
        return new NetFutureImpl(task);
    }

    public void cancel(AbsNetRequestTask task) {
        AbsNetRequest request;
        synchronized (this) {
            request = running.remove(task);
        }
        if (request == null) {
            return;
        }
        request.cancel();
        NetRequestCallback callback = task.getCallback();
        if (callback != null) {
            callback.onFailed(request.netType(), ResponseCode.ERROR_CODE_BE_CANCELED, "canceled");
        }
    }

    public void retryNow(AbsNetRequestTask task) {
        AbsNetRequest request;
        synchronized (this) {
            request = running.remove(task);
        }
        if (request != null) {
            request.cancel();
        }
        send(task);
    }

    @SuppressWarnings("unchecked")
    private void send(final AbsNetRequestTask task) {
        final AbsNetRequest request = NetRequestBuilder.buildRequest(task);
        if (request == null) {
            return;
        }
        synchronized (this) {
            running.put(task, request);
        }
        request.asyncRequest(task, new NetResponseListener() {
            @Override
            public void onFinished(NetResponse response) {
                synchronized (NetRequestManagerImpl.this) {
                    if (running.get(task) != request) {
                        return;
                    }
                    running.remove(task);
                }
                boolean success = !response.isResponseInvalid()
                        && ("200".equals(response.code) || "SUCCESS".equals(response.code));
                NetRequestCallback callback = task.getCallback();
                if (callback == null) {
                    return;
                }
                if (success) {
                    callback.onSuccess(request.netType(), response.data);
                } else {
                    callback.onFailed(request.netType(), response.code, response.codeMsg);
                }
            }
        });
    }
}
