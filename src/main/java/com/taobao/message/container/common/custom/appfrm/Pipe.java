/*
 * Bridges an upstream source into a hot multicast stream. As an Observer it forwards each item
 * into a PublishSubject, and consumers read that subject through getObservable or getFlowable.
 * Upstream errors are only logged and completion is ignored, so the subject is never terminated
 * here and subscribers only ever receive items. Every upstream Disposable handed to onSubscribe is
 * collected, so dispose() cancels all upstream subscriptions together but leaves subscribers of
 * the subject attached.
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
import io.reactivex.subjects.PublishSubject;

public class Pipe<T> implements Observer<T>,Disposable {

    /**
     * Late subscribers see only items forwarded after they subscribe, because a PublishSubject
     * keeps no history.
     */
    private PublishSubject<T> subject = PublishSubject.create();

    private CompositeDisposable mDisposables = new CompositeDisposable();

    /**
     * 用于多对多的订阅模式
     */
    public Flowable<T> getFlowable() {
        // Each call wraps the subject in a new Flowable. BUFFER queues items without limit for a
        // slow subscriber instead of signalling MissingBackpressureException.
        return subject.toFlowable(BackpressureStrategy.BUFFER);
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
        LocalLog.e("Pipe",e);
    }

    @Override
    public void onComplete() {
    }

    @Override
    public void onNext(T target) {
        try {
            // An exception thrown synchronously while delivering to subscribers is caught and
            // logged through onError, so it does not reach the upstream caller.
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
        // Once disposed, the composite also disposes any Disposable added later, so reusing this
        // pipe as an Observer cancels new upstreams immediately.
        mDisposables.dispose();
    }

}
