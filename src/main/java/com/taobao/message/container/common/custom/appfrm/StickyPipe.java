/*
 * Works like Pipe but is backed by a ReplaySubject, so a consumer that subscribes late first
 * receives items already forwarded and then live ones. The no-argument constructor keeps every
 * item. The sized constructor keeps only the most recent bufferSize items. Upstream errors are
 * only logged, completion is ignored, and dispose() cancels the collected upstream subscriptions
 * without affecting the replay buffer.
 */
package com.taobao.message.container.common.custom.appfrm;

import com.taobao.message.kit.util.LocalLog;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.ReplaySubject;

public class StickyPipe<T> implements Observer<T>, Disposable {

    private ReplaySubject<T> subject;;

    private CompositeDisposable mDisposables = new CompositeDisposable();

    public StickyPipe() {
        // The unbounded buffer holds every forwarded item for as long as the pipe lives, so memory
        // grows with each onNext.
        subject = ReplaySubject.create();
    }


    public StickyPipe(int bufferSize) {
        // bufferSize must be positive. With size 1, after onNext(a) and onNext(b) a new subscriber
        // first gets b, then later items.
        subject = ReplaySubject.createWithSize(bufferSize);
    }

    /**
     * 用于订阅一对多的数据传输
     * 需要注意被取消订阅
     */
    public Observable<T> getObservable() {
        return subject;
    }

    @Override
    public void onError(Throwable e) {
        // Uses the same log tag as Pipe, so log entries from both classes share it.
        LocalLog.e("Pipe",e);
    }

    @Override
    public void onComplete() {
    }

    @Override
    public void onNext(T target) {
        try {
            // Besides delivering to current subscribers, the ReplaySubject stores the item for
            // replay to future ones.
            subject.onNext(target);
        }catch (Exception e) {
            onError(e);
        }
    }


    /** {@inheritDoc} */
    @Override
    public final void onSubscribe(@NonNull Disposable d) {
        mDisposables.add(d);
    }

    /** {@inheritDoc} */
    @Override
    public final boolean isDisposed() {
        return mDisposables.isDisposed();
    }

    /** {@inheritDoc} */
    @Override
    public final void dispose() {
        mDisposables.dispose();
    }

    public Flowable<T> getFlowable() {
        // Each subscriber of this Flowable gets the replayed items first, then live ones, queued
        // without limit when it falls behind.
        return subject.toFlowable(BackpressureStrategy.BUFFER);
    }
}
