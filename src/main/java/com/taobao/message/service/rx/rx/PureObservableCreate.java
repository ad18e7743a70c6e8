/*
 * Adapts an ObservableOnSubscribe into an Observable whose emitter passes onNext, onError and
 * onComplete to one observer until it is disposed or has terminated. subscribeActual hands the
 * emitter to the observer before it runs the source, and a non-fatal exception thrown by the
 * source becomes onError. A terminal event disposes the emitter, so any later event is dropped
 * quietly. The emitter's own AtomicReference slot holds the resource given through setDisposable
 * or setCancellable, and dispose releases it.
 */
package com.taobao.message.service.rx.rx;

import java.util.concurrent.atomic.AtomicReference;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.functions.Cancellable;
import io.reactivex.internal.disposables.CancellableDisposable;
import io.reactivex.internal.disposables.DisposableHelper;

/**
 * Observable.create without the global error hook: an error emitted after the subscriber is gone
 * (disposed or already terminated) is dropped instead of going to RxJavaPlugins.onError.
 */
public final class PureObservableCreate<T> extends Observable<T> {

    private final ObservableOnSubscribe<T> source;

    public PureObservableCreate(ObservableOnSubscribe<T> source) {
        this.source = source;
    }

    @Override
    protected void subscribeActual(Observer<? super T> observer) {
        PureEmitter<T> parent = new PureEmitter<>(observer);
        // The observer gets the emitter first, so it can dispose before the source runs; the
        // source then sees isDisposed as true.
        observer.onSubscribe(parent);
        try {
            source.subscribe(parent);
        } catch (Throwable throwable) {
            // Fatal JVM errors such as VirtualMachineError are rethrown here instead of being
            // delivered as onError.
            Exceptions.throwIfFatal(throwable);
            parent.onError(throwable);
        }
    }

    /**
     * The emitter is its own disposable holder: the referenced value is the resource set by the
     * source, and the disposed marker once it is disposed.
     */
    static final class PureEmitter<T> extends AtomicReference<Disposable> implements ObservableEmitter<T>, Disposable {

        private final Observer<? super T> observer;

        PureEmitter(Observer<? super T> observer) {
            this.observer = observer;
        }

        @Override
        public void onNext(T t) {
            // A null item ends the stream with an error instead of reaching the observer.
            if (t == null) {
                onError(new NullPointerException("onNext called with null."));
                return;
            }
            if (!isDisposed()) {
                observer.onNext(t);
            }
        }

        @Override
        public void onError(Throwable t) {
            tryOnError(t);
        }

        @Override
        public boolean tryOnError(Throwable t) {
            if (t == null) {
                t = new NullPointerException("onError called with null.");
            }
            if (!isDisposed()) {
                try {
                    observer.onError(t);
                } finally {
                    // Disposing in finally stops later events and releases the set resource, even
                    // if the observer's onError throws.
                    dispose();
                }
                return true;
            }
            // False means the error was dropped because the emitter was already disposed or
            // terminated.
            return false;
        }

        @Override
        public void onComplete() {
            if (!isDisposed()) {
                try {
                    observer.onComplete();
                } finally {
                    dispose();
                }
            }
        }

        @Override
        public void setDisposable(Disposable d) {
            // DisposableHelper.set disposes the resource it replaces; if the emitter is already
            // disposed, it disposes the new one at once.
            DisposableHelper.set(this, d);
        }

        @Override
        public void setCancellable(Cancellable c) {
            setDisposable(new CancellableDisposable(c));
        }

        @Override
        public ObservableEmitter<T> serialize() {
            // No serializing wrapper is added, so the source must not emit from several threads at
            // the same time.
            return this;
        }

        @Override
        public void dispose() {
            DisposableHelper.dispose(this);
        }

        @Override
        public boolean isDisposed() {
            // True after dispose, onError or onComplete.
            return DisposableHelper.isDisposed(get());
        }
    }
}
