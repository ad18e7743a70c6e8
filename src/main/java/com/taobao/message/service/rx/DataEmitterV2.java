/*
 * Same bridge as DataEmitter, but it implements the wrapper SDK's DataCallback and lets onError
 * use the data argument as the error source when it can.
 */
package com.taobao.message.service.rx;

import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.model.ResultCode;

import io.reactivex.ObservableEmitter;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class DataEmitterV2<T> implements DataCallback<T> {
    private Lock mLock = new ReentrantLock();

    private ObservableEmitter<T> mEmitter;

    public DataEmitterV2(ObservableEmitter<T> mEmitter) {
        this.mEmitter = mEmitter;
    }

    @Override
    public void onData(T data) {
        if (mEmitter != null && !mEmitter.isDisposed()) {
            mEmitter.onNext(data);
        }
    }

    @Override
    public void onComplete() {
        mLock.lock();
        if (mEmitter != null && !mEmitter.isDisposed()) {
            mEmitter.onComplete();
        }
        mLock.unlock();
    }

    @Override
    public void onError(String errorCode, String errorMsg, Object data) {
        mLock.lock();
        if (mEmitter != null && !mEmitter.isDisposed()) {
            // A Throwable in data is forwarded as is. A ResultCode supplies the code and its
            // passthroughError as the message. Anything else, including null, falls back to the
            // errorCode and errorMsg parameters.
            if (data instanceof Throwable) {
                mEmitter.onError((Throwable) data);
            } else if (data instanceof ResultCode) {
                ResultCode resultCode = (ResultCode) data;
                // Concatenating with an empty string turns the errorCode field into text, so a
                // code of 42 becomes "42".
                mEmitter.onError(RxService.buildThrowable("" + resultCode.errorCode, resultCode.passthroughError));
            } else {
                mEmitter.onError(RxService.buildThrowable(errorCode, errorMsg));
            }
        }
        mLock.unlock();
    }
}
