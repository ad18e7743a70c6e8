/*
 * create wraps an OnSubscribe, just and error give fixed sources, and subscribe runs the source
 * for one subscriber. flatMap and onErrorResumeNext build new Observables whose own subscription
 * subscribes to this one, so operators nest from the outside in. Every subscription goes through
 * SafeSubscriber, which passes on at most one terminal event.
 */
package com.taobao.message.kit.chain.core;

import com.taobao.message.kit.chain.core.functions.Func1;

/**
 * A small cold stream for the data SDK's chains: nothing runs until subscribe, and each subscriber
 * runs the chain again. Items may be emitted on any thread; a subscriber sees at most one
 * terminal event.
 */
public class Observable<T> {
    private final OnSubscribe<T> onSubscribe;

    protected Observable(OnSubscribe<T> onSubscribe) {
        this.onSubscribe = onSubscribe;
    }

    public static <T> Observable<T> create(OnSubscribe<T> onSubscribe) {
        return new Observable<T>(onSubscribe);
    }

    public static <T> Observable<T> just(final T value) {
        return create(new OnSubscribe<T>() {
            @Override
            public void call(Subscriber<? super T> subscriber) {
                subscriber.onNext(value);
                subscriber.onCompleted();
            }
        });
    }

    public static <T> Observable<T> error(final Throwable throwable) {
        return create(new OnSubscribe<T>() {
            @Override
            public void call(Subscriber<? super T> subscriber) {
                subscriber.onError(throwable);
            }
        });
    }

    /**
     * Any exception thrown by the source becomes onError. If a terminal event already went out,
     * SafeSubscriber drops it.
     */
    public void subscribe(Subscriber<? super T> subscriber) {
        SafeSubscriber<T> safe = new SafeSubscriber<T>(subscriber);
        try {
            onSubscribe.call(safe);
        } catch (Throwable e) {
            safe.onError(e);
        }
    }

    /**
     * Maps each item to an inner Observable and emits what the inner ones emit. Completes when the
     * source and every inner Observable have completed; the first error ends the stream.
     */
    public <R> Observable<R> flatMap(final Func1<? super T, ? extends Observable<? extends R>> func) {
        return create(new OnSubscribe<R>() {
            @Override
            public void call(final Subscriber<? super R> child) {
                // The lock guards active and done. One-element arrays let the anonymous
                // subscribers below change them.
                final Object lock = new Object();
                // one for the source, one for each inner Observable still running
                final int[] active = {1};
                // Set once the merged stream has ended by completion or by first error. After
                // that, items and terminal events are dropped.
                final boolean[] done = {false};

                // Runs on completion of the source and of each inner Observable. For example, a
                // source with two items makes active go 1→2→3, then completions bring it to 2, 1
                // and 0, and child.onCompleted runs exactly once.
                final Runnable finishOne = new Runnable() {
                    @Override
                    public void run() {
                        boolean complete;
                        synchronized (lock) {
                            active[0]--;
                            // Checking done stops an earlier error from being followed by a
                            // completion.
                            complete = active[0] == 0 && !done[0];
                            if (complete) {
                                done[0] = true;
                            }
                        }
                        if (complete) {
                            child.onCompleted();
                        }
                    }
                };
                final Func1<Throwable, Void> fail = new Func1<Throwable, Void>() {
                    @Override
                    public Void call(Throwable e) {
                        boolean first;
                        synchronized (lock) {
                            // Only the first error reaches the child, and later errors are
                            // dropped.
                            first = !done[0];
                            done[0] = true;
                        }
                        if (first) {
                            child.onError(e);
                        }
                        return null;
                    }
                };

                Observable.this.subscribe(new Subscriber<T>() {
                    @Override
                    public void onNext(T t) {
                        // The count rises before the inner Observable exists, so an inner that
                        // completes synchronously cannot reach zero while the source is still
                        // open.
                        synchronized (lock) {
                            if (done[0]) {
                                return;
                            }
                            active[0]++;
                        }
                        Observable<? extends R> inner;
                        try {
                            // If func throws, the whole merged stream fails through the same
                            // first-error path.
                            inner = func.call(t);
                        } catch (Throwable e) {
                            fail.call(e);
                            return;
                        }
                        inner.subscribe(new Subscriber<R>() {
                            @Override
                            public void onNext(R r) {
                                // The lock is released before child.onNext, so the child's code
                                // never runs while holding it.
                                synchronized (lock) {
                                    if (done[0]) {
                                        return;
                                    }
                                }
                                child.onNext(r);
                            }

                            @Override
                            public void onError(Throwable e) {
                                fail.call(e);
                            }

                            @Override
                            public void onCompleted() {
                                finishOne.run();
                            }
                        });
                    }

                    @Override
                    public void onError(Throwable e) {
                        fail.call(e);
                    }

                    @Override
                    public void onCompleted() {
                        finishOne.run();
                    }
                });
            }
        });
    }

    /**
     * On an error of this Observable, goes on with the Observable that the function gives for it.
     */
    public Observable<T> onErrorResumeNext(final Func1<Throwable, ? extends Observable<? extends T>> resumeFunction) {
        return create(new OnSubscribe<T>() {
            @Override
            public void call(final Subscriber<? super T> child) {
                // Items before the error pass straight on. The error itself is replaced by
                // whatever the resume Observable emits.
                Observable.this.subscribe(new Subscriber<T>() {
                    @Override
                    public void onNext(T t) {
                        child.onNext(t);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Observable<? extends T> resume;
                        try {
                            // If resumeFunction throws, the child gets that throwable instead of
                            // the original error.
                            resume = resumeFunction.call(e);
                        } catch (Throwable inner) {
                            child.onError(inner);
                            return;
                        }
                        resume.subscribe(new Subscriber<T>() {
                            @Override
                            public void onNext(T t) {
                                child.onNext(t);
                            }

                            @Override
                            public void onError(Throwable e) {
                                child.onError(e);
                            }

                            @Override
                            public void onCompleted() {
                                child.onCompleted();
                            }
                        });
                    }

                    @Override
                    public void onCompleted() {
                        child.onCompleted();
                    }
                });
            }
        });
    }

    /**
     * Passes events on until the first terminal one and drops everything after it.
     */
    private static class SafeSubscriber<T> extends Subscriber<T> {
        private final Subscriber<? super T> actual;
        private boolean terminated;

        SafeSubscriber(Subscriber<? super T> actual) {
            this.actual = actual;
        }

        @Override
        public void onNext(T t) {
            // An unsubscribed target gets no more items, but it still gets the terminal event.
            synchronized (this) {
                if (terminated || actual.isUnsubscribed()) {
                    return;
                }
            }
            try {
                actual.onNext(t);
            } catch (RuntimeException e) {
                // A runtime exception from the target's onNext ends the stream through onError. An
                // Error is not caught and propagates to the caller.
                onError(e);
            }
        }

        @Override
        public void onError(Throwable e) {
            // Terminated is set under the lock before the call, so racing onError and onCompleted
            // calls deliver only one of them.
            synchronized (this) {
                if (terminated) {
                    return;
                }
                terminated = true;
            }
            actual.onError(e);
        }

        @Override
        public void onCompleted() {
            synchronized (this) {
                if (terminated) {
                    return;
                }
                terminated = true;
            }
            actual.onCompleted();
        }
    }
}
