/*
 * Forwards callback results to an RxJava emitter unchanged: each onData becomes onNext, and
 * onComplete or onError ends the stream. Each call is skipped once the emitter is null or
 * disposed. onError builds its Throwable from the code and message alone.
 */
package com.taobao.message.service.rx;

import com.taobao.message.service.inter.tool.callback.DataCallback;

import io.reactivex.ObservableEmitter;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class DataEmitter<T> implements DataCallback<T> {
    /**
     * Makes onComplete and onError run one at a time; onData runs without it.
     */
    private Lock mLock = new ReentrantLock();

    private ObservableEmitter<T> mEmitter;

    public DataEmitter(ObservableEmitter<T> mEmitter) {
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
            mEmitter.onError(RxService.buildThrowable(errorCode, errorMsg));
        }
        mLock.unlock();
    }
}
