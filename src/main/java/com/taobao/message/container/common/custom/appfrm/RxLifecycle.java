/*
 * Builds ObservableTransformers, applied with compose, that end a stream when a chosen page
 * lifecycle event arrives. bindUntilEvent narrows the lifecycle Observable to that single event.
 * The transformer then uses it as the takeUntil trigger, so the stream completes and its upstream
 * is disposed on the first such emission. bindUntilDestroy is the same with the event fixed to
 * PAGE_DESTORY.
 */
package com.taobao.message.container.common.custom.appfrm;

import androidx.annotation.NonNull;

import com.taobao.message.container.common.custom.lifecycle.PageLifecycle;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;

public class RxLifecycle {

    @NonNull
    public static <T> LifecycleTransformer<T> bindUntilDestroy(@NonNull final Observable<PageLifecycle> lifecycle) {
        return bindUntilEvent(lifecycle, PageLifecycle.PAGE_DESTORY);
    }


    @NonNull
    public static <T> LifecycleTransformer<T> bindUntilEvent(
            @NonNull final Observable<PageLifecycle> lifecycle,
            @NonNull final PageLifecycle event) {
        // Matching uses equals, so only that exact event ends the stream. If the lifecycle never
        // emits it, or completes first, the stream keeps running.
        return new LifecycleTransformer<T>(
                lifecycle.filter(event1 -> event1.equals(event))
        );
    }

    public static final class LifecycleTransformer<T> implements ObservableTransformer<T, T> {

        public final Observable<?> observable;

        public LifecycleTransformer(Observable<?> observable) {
            this.observable = observable;
        }

        @Override
        public ObservableSource<T> apply(Observable<T> upstream) {
            // The stream ends with onComplete rather than an error, and items already emitted are
            // kept.
            return upstream.takeUntil(observable);
        }
    }
}
