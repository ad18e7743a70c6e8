/*
 * Adapts a data callback to an RxJava emitter, turning each delivered value into a new type with
 * the supplied function before emitting it. onData converts and emits, while onComplete and
 * onError end the stream under a shared lock, and each acts only while the emitter is non-null and
 * not disposed.
 */
package com.taobao.message.service.rx;

import android.util.Log;

import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.service.inter.tool.callback.DataCallback;

import io.reactivex.ObservableEmitter;
import io.reactivex.functions.Function;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class DataConvertEmitter<T, R> implements DataCallback<T> {

    public static final String TAG = "DataConvertEmitter";
    /**
     * Held by onComplete and onError so the two ending calls run one at a time; onData does not
     * take it.
     */
    private Lock mLock = new ReentrantLock();

    private ObservableEmitter<R> mEmitter;
    private Function<T, R> mConvert;

    public DataConvertEmitter(ObservableEmitter<R> emitter, Function<T, R> convert) {
        this.mEmitter = emitter;
        this.mConvert = convert;
    }

    @Override
    public void onData(T data) {
        if (mEmitter != null && !mEmitter.isDisposed()) {
            try {
                // apply may throw any Exception, which the catch below takes.
                mEmitter.onNext(mConvert.apply(data));
            } catch (Exception e) {
                // A failed conversion is logged with its stack trace and that item is dropped; the
                // stream is not ended.
                MessageLog.e(TAG, Log.getStackTraceString(e));
            }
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
            // Only the code and message reach the Throwable; the data argument is ignored.
            mEmitter.onError(RxService.buildThrowable(errorCode, errorMsg));
        }
        mLock.unlock();
    }
}
