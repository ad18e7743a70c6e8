/*
 * Wraps RxJava 2 sources for repositories. getObservable builds a cold Observable that hands each
 * subscriber's emitter to a RepositoryCallback, which does the emitting itself. getFlowable
 * returns a buffered Flowable whose subscribe body emits nothing.
 */
package com.taobao.android.interactive.shortvideo.base.data;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

/**
 * 数据获取抽象类
 */
public abstract class IRepository {

    public <P> Observable<P> getObservable(final RepositoryCallback<P> repositoryCallback) {
        return Observable.create(new ObservableOnSubscribe<P>() {

            @Override
            public void subscribe(ObservableEmitter<P> e) throws Exception {
                // Runs once per subscription, so each subscriber triggers its own callback work.
                repositoryCallback.subscribe(e);
            }
        });
    }

    public <T> Flowable<T> getFlowable() {
        return Flowable.create(new FlowableOnSubscribe<T>() {

            @Override
            public void subscribe(FlowableEmitter<T> e) throws Exception {

            }
        }, BackpressureStrategy.BUFFER);
    }

    public interface RepositoryCallback<T> {
        void subscribe(ObservableEmitter<T> e);
    }

}
