/* Stand-in for the mini-app kit's asynchronous gateway client (outside SDK): executeAysnc sends the call given at
 * construction on a background thread and tells the listener the parsed answer. */
package com.alibaba.triver.kit.api.network;

import com.alibaba.triver.kit.api.model.RequestParams;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import mtopsdk.mtop.domain.MtopResponse;

public abstract class AsyncRequestClient<P extends RequestParams, T, E> extends SyncRequestClient<P, T, E> {

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    protected P mParams;
    protected CommonListener<T, E> mListener;

    public AsyncRequestClient(P params, CommonListener<T, E> listener) {
        this.mParams = params;
        this.mListener = listener;
    }

    public void executeAysnc() {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                MtopResponse response = request(mParams);
                if (mListener == null) {
                    return;
                }
                if (response == null) {
                    mListener.onFailure("REQUEST_ERROR", "no answer", null);
                } else if (response.isApiSuccess()) {
                    mListener.onSuccess(configSuccessResponse(response.getBytedata()));
                } else {
                    mListener.onFailure(response.getRetCode(), response.getRetMsg(), configFailureResponse(response.getBytedata()));
                }
            }
        });
    }
}
