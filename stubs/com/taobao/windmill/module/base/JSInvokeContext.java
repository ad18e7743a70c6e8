/* Stand-in for the mini-app engine's bridge call context (outside SDK, JS engine): the context a bridge call runs
   in and its answer channel; the answer (status and result) goes to the listener the engine gives, once. */
package com.taobao.windmill.module.base;

import android.content.Context;

public class JSInvokeContext<T> {

    /** Receives the answer of one bridge call. */
    public interface ResultListener {
        void onResult(Status status, Object result);
    }

    private final Context context;
    private final ResultListener listener;
    private boolean answered;

    public JSInvokeContext(Context context, ResultListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public Context getContext() {
        return context;
    }

    public void success(Object result) {
        answer(Status.SUCCESS, result);
    }

    public void failed(Object result) {
        answer(Status.FAILED, result);
    }

    public void failed(Status status, Object result) {
        answer(status, result);
    }

    private synchronized void answer(Status status, Object result) {
        if (answered) {
            return;
        }
        answered = true;
        if (listener != null) {
            listener.onResult(status, result);
        }
    }
}
