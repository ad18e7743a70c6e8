/*
 * Wraps an Observable so that a source which completes without emitting anything still delivers
 * one item, defaultValue, before completing. Each subscription to the returned Observable
 * subscribes to the source once and relays its items and errors to the emitter. On completion, a
 * flag set by the item callback decides whether the default is emitted first. The source's
 * Disposable is handed to the emitter, so disposing downstream also disposes the upstream
 * subscription.
 */
package com.taobao.message.chat.util;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.message.service.rx.rx.PureLambdaObserver;
import com.taobao.message.service.rx.rx.PureObservable;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

public class RxUtil {
    /**
     * When this static field is non-null, the method forwards its arguments to ipc$dispatch and
     * returns that result instead of running its own body.
     */
    public static transient volatile IpChange $ipChange;

    public static <T> Observable<T> notDirectCompleteWrapper(final Observable<T> observable, final T defaultValue) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (Observable) ipChange.ipc$dispatch("notDirectCompleteWrapper.(Lio/reactivex/Observable;Ljava/lang/Object;)Lio/reactivex/Observable;", new Object[]{observable, defaultValue});
        }
        // Emits defaultValue before completing when the source completes without emitting anything.
        return PureObservable.create(new ObservableOnSubscribe<T>() {
            public static transient volatile IpChange $ipChange;
            // This flag belongs to the shared ObservableOnSubscribe and is reset at the start of
            // each subscription.
            public boolean hasNext = false;

            public void subscribe(final ObservableEmitter<T> observableEmitter) throws Exception {
                IpChange ipChange = $ipChange;
                if (ipChange != null && (ipChange instanceof IpChange)) {
                    ipChange.ipc$dispatch("subscribe.(Lio/reactivex/ObservableEmitter;)V", new Object[]{this, observableEmitter});
                    return;
                }
                // The same instance serves every subscriber, so without this reset a later
                // subscription would inherit true from an earlier non-empty run and skip the
                // default on an empty run.
                hasNext = false;
                Observable<T> source = observable;
                Consumer<T> onNext = new Consumer<T>() {
                    public static transient volatile IpChange $ipChange;

                    public void accept(T value) {
                        IpChange ipChange = $ipChange;
                        if (ipChange != null && (ipChange instanceof IpChange)) {
                            ipChange.ipc$dispatch("accept.(Ljava/lang/Object;)V", new Object[]{this, value});
                            return;
                        }
                        hasNext = true;
                        observableEmitter.onNext(value);
                    }
                };
                observableEmitter.getClass();
                // The four callbacks go in the order next, error, complete, subscribe; errors pass
                // straight through and never trigger the default value.
                source.subscribe(new PureLambdaObserver(onNext, new Consumer<Throwable>() {
                    public static transient volatile IpChange $ipChange;

                    public void accept(Throwable throwable) {
                        IpChange ipChange = $ipChange;
                        if (ipChange != null && (ipChange instanceof IpChange)) {
                            ipChange.ipc$dispatch("accept.(Ljava/lang/Object;)V", new Object[]{this, throwable});
                            return;
                        }
                        observableEmitter.onError(throwable);
                    }
                }, new Action() {
                    public static transient volatile IpChange $ipChange;

                    public void run() throws Exception {
                        IpChange ipChange = $ipChange;
                        if (ipChange != null && (ipChange instanceof IpChange)) {
                            ipChange.ipc$dispatch("run.()V", new Object[]{this});
                            return;
                        }
                        // For a source that completes with no items, downstream sees defaultValue
                        // then completion; for a source emitting 1 and 2, downstream sees 1, 2,
                        // completion and no default.
                        if (!hasNext) {
                            observableEmitter.onNext(defaultValue);
                        }
                        observableEmitter.onComplete();
                    }
                }, new Consumer<Disposable>() {
                    public static transient volatile IpChange $ipChange;

                    public void accept(Disposable disposable) throws Exception {
                        IpChange ipChange = $ipChange;
                        if (ipChange != null && (ipChange instanceof IpChange)) {
                            ipChange.ipc$dispatch("accept.(Ljava/lang/Object;)V", new Object[]{this, disposable});
                        }
                        // Linking the upstream Disposable to the emitter lets a downstream dispose
                        // cancel the source subscription.
                        observableEmitter.setDisposable(disposable);
                    }
                }));
            }
        });
    }
}
