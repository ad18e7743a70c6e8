/*
 * Wraps an Emitter so that its terminal signals, onError and onComplete, are made under a
 * ReentrantLock and cannot run at the same time from two threads. onNext passes straight through
 * without the lock, so it is not ordered against the other calls. The static tryOnError works
 * apart from the wrapper and delivers an error only when the emitter is still live.
 */
package com.taobao.message.container.common.custom.appfrm;

import androidx.annotation.NonNull;

import com.taobao.message.kit.util.MessageLog;

import io.reactivex.Emitter;
import io.reactivex.ObservableEmitter;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class ThreadSafeEmitter<T> implements Emitter<T> {

    private Emitter<T> mEmitter;
    private Lock mLock = new ReentrantLock();
    public ThreadSafeEmitter(@NonNull Emitter<T> emitter) {
        mEmitter = emitter;
    }
    @Override
    public void onNext(T value) {
        mEmitter.onNext(value);
    }

    @Override
    public void onError(Throwable error) {
        mLock.lock();
        try {
            // The finally block releases the lock even if the wrapped onError throws.
            mEmitter.onError(error);
        } finally {
            mLock.unlock();
        }
    }

    @Override
    public void onComplete() {
        mLock.lock();
        try {
            mEmitter.onComplete();
        } finally {
            mLock.unlock();
        }
    }

    public static void tryOnError(ObservableEmitter emitter, Throwable error) {
        // Null arguments and already-disposed emitters are skipped. This keeps a late error from
        // being sent to the global RxJava error handler.
        if(emitter != null && error != null && !emitter.isDisposed()) {
            try {
                emitter.onError(error);
            }catch (Throwable tx) {
                // Only the message from toString is logged, so the stack trace of the swallowed
                // throwable is lost.
                MessageLog.e("ThreadSafeEmitter", tx.toString());
            }
        }
    }
}
