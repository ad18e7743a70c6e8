package com.taobao.message.service.rx.rx;

import java.util.concurrent.atomic.AtomicReference;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.disposables.DisposableHelper;

/**
 * An Observer built from lambdas, like RxJava's LambdaObserver but "pure": nothing goes to
 * RxJavaPlugins. A throw from onNext disposes the subscription and goes to onError; a throw from
 * onError or onComplete is dropped. After onError or onComplete, or once disposed, later signals
 * are ignored.
 */
public final class PureLambdaObserver<T> extends AtomicReference<Disposable> implements Observer<T>, Disposable {

    private static final long serialVersionUID = 1L;

    private final Consumer<? super T> onNext;
    private final Consumer<? super Throwable> onError;
    private final Action onComplete;
    private final Consumer<? super Disposable> onSubscribe;

    public PureLambdaObserver(Consumer<? super T> onNext, Consumer<? super Throwable> onError,
                              Action onComplete, Consumer<? super Disposable> onSubscribe) {
        this.onNext = onNext;
        this.onError = onError;
        this.onComplete = onComplete;
        this.onSubscribe = onSubscribe;
    }

    @Override
    public void onSubscribe(Disposable d) {
        if (DisposableHelper.setOnce(this, d)) {
            try {
                if (onSubscribe != null) {
                    onSubscribe.accept(this);
                }
            } catch (Throwable ex) {
                d.dispose();
                onError(ex);
            }
        }
    }

    @Override
    public void onNext(T t) {
        if (isDisposed()) {
            return;
        }
        try {
            if (onNext != null) {
                onNext.accept(t);
            }
        } catch (Throwable ex) {
            get().dispose();
            onError(ex);
        }
    }

    @Override
    public void onError(Throwable t) {
        if (isDisposed()) {
            return;
        }
        lazySet(DisposableHelper.DISPOSED);
        try {
            if (onError != null) {
                onError.accept(t);
            }
        } catch (Throwable ignored) {
            // dropped on purpose: nothing is routed to RxJavaPlugins
        }
    }

    @Override
    public void onComplete() {
        if (isDisposed()) {
            return;
        }
        lazySet(DisposableHelper.DISPOSED);
        try {
            if (onComplete != null) {
                onComplete.run();
            }
        } catch (Throwable ignored) {
            // dropped on purpose: nothing is routed to RxJavaPlugins
        }
    }

    @Override
    public void dispose() {
        DisposableHelper.dispose(this);
    }

    @Override
    public boolean isDisposed() {
        return get() == DisposableHelper.DISPOSED;
    }
}
