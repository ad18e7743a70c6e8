/*
 * Base for one unit of work typed by a request Q and a response P. A caller stores the request
 * values and a callback, then calls run, which hands the stored request to the subclass's
 * executeUseCase. run passes mRequestValues as it stands, so setRequestValues must come first or
 * executeUseCase receives null. The callback is only kept here for subclasses to fetch with
 * getUseCaseCallback, and this class never invokes it. Each concrete method forwards to
 * $ipChange.ipc$dispatch when that static field is set.
 */
package com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.usecase;

import com.android.alibaba.ip.runtime.IpChange;

public abstract class UseCase<Q extends UseCase.RequestValues, P extends UseCase.ResponseValue> {
    public static transient volatile IpChange $ipChange;
    private Q mRequestValues;
    private UseCaseCallback<P> mUseCaseCallback;

    public Q getRequestValues() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (Q) ((RequestValues) ipChange.ipc$dispatch("getRequestValues.()Lcom/taobao/message/chat/component/expression/oldwangxin/expressionpkg/base/domain/usecase/UseCase$RequestValues;", new Object[]{this}));
        } else {
            return mRequestValues;
        }
    }

    public void setRequestValues(Q requestValues) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setRequestValues.(Lcom/taobao/message/chat/component/expression/oldwangxin/expressionpkg/base/domain/usecase/UseCase$RequestValues;)V", new Object[]{this, requestValues});
        } else {
            mRequestValues = requestValues;
        }
    }

    public UseCaseCallback<P> getUseCaseCallback() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (UseCaseCallback) ipChange.ipc$dispatch("getUseCaseCallback.()Lcom/taobao/message/chat/component/expression/oldwangxin/expressionpkg/base/domain/usecase/UseCase$UseCaseCallback;", new Object[]{this});
        } else {
            return mUseCaseCallback;
        }
    }

    public void setUseCaseCallback(UseCaseCallback<P> useCaseCallback) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setUseCaseCallback.(Lcom/taobao/message/chat/component/expression/oldwangxin/expressionpkg/base/domain/usecase/UseCase$UseCaseCallback;)V", new Object[]{this, useCaseCallback});
        } else {
            mUseCaseCallback = useCaseCallback;
        }
    }

    public void run() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("run.()V", new Object[]{this});
        } else {
            executeUseCase(mRequestValues);
        }
    }

    /**
     * Receives the request exactly as stored at the moment run is called; subclasses do the actual
     * work here.
     */
    public abstract void executeUseCase(Q request);

    public interface ResponseValue {
    }

    public interface RequestValues {
    }

    /**
     * All six outcomes take the same type R, so progress or error reports must be carried in the
     * same response type as a success.
     */
    public interface UseCaseCallback<R> {
        void onCancel(R cancel);

        void onError(R error);

        void onPaused(R paused);

        void onProgress(R progress);

        void onSuccess(R success);

        void onWaiting(R waiting);
    }
}
