/*
 * Throttles an Observable so that the first item passes at once, and while a timed window is open
 * only the latest item is kept, to be emitted when the window's timer fires. onNext opens a window
 * and schedules a timer. When the timer fires, postNextDataAndNewBuffer emits the pending item and
 * opens another window, or closes the window if nothing is pending. The window flag and the
 * pending item are fields of the transformer, guarded by its monitor, so every stream this
 * instance is applied to shares them. On completion or error, the pending item is flushed before
 * the terminal event.
 */
package com.taobao.message.chat.util;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.concurrent.TimeUnit;

/**
 * 自定义动态间隔的，固定频率采样转换器。
 * 第一个数据会立即发送到下游，间隔一段时间后，会将间隔内的数据再发送到下游。
 *
 * @param <T> 实际的数据类型
 */
public class DynamicTimeSampleTransformer<T> implements ObservableTransformer<T, T> {
    // 下一个数据
    public volatile T mNextObject = null;
    // 控制是否窗口正在打开过程中
    public volatile boolean mWindowOpen = false;

    // 用于动态设置采样时间
    private Function<Void, Long> mTimeFunc;

    // 设置的时间间隔，时间不能为 0
    private long mDefaultTimeSpan;

    public DynamicTimeSampleTransformer(long timeSpan) {
        mTimeFunc = null;
        mDefaultTimeSpan = timeSpan;
    }

    public DynamicTimeSampleTransformer(Function<Void, Long> func, long defaultTimeSpan) {
        mTimeFunc = func;
        mDefaultTimeSpan = defaultTimeSpan;
    }

    /**
     * Uses the function's value when a function was given, keeps the default if the function
     * throws, then clamps the result to at least 100 ms; for example, a function returning 30
     * gives 100.
     */
    public long getTimeSpan() {
        long span = mDefaultTimeSpan;
        if (mTimeFunc != null) {
            try {
                span = mTimeFunc.apply(null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (span < 100) {
            span = 100;
        }
        return span;
    }

    @Override
    public ObservableSource<T> apply(final Observable<T> upstream) {
        return Observable.create(new ObservableOnSubscribe<T>() {
            @Override
            public void subscribe(final ObservableEmitter<T> emitter) throws Exception {
                final DynamicTimeSampleTransformer<T> ins = DynamicTimeSampleTransformer.this;
                upstream.subscribe(new Observer<T>() {
                    // Called only on completion or error: it emits the pending item if there is
                    // one, starts no new window, and resets the state.
                    private void postNextData() {
                        synchronized (DynamicTimeSampleTransformer.this) {
                            if (!emitter.isDisposed()) {
                                if (ins.mNextObject != null) {
                                    emitter.onNext(ins.mNextObject);
                                }
                                ins.mNextObject = null;
                                ins.mWindowOpen = false;
                            }
                        }
                    }

                    // Runs when a window's timer fires, which happens on RxJava's computation
                    // scheduler, hence the lock. If an item arrived during the window, it is
                    // emitted and a new timed window starts, so a steady stream yields at most one
                    // item per span. Otherwise the window closes, and the next onNext is emitted
                    // immediately.
                    public void postNextDataAndNewBuffer() {
                        synchronized (DynamicTimeSampleTransformer.this) {
                            if (!emitter.isDisposed()) {
                                if (ins.mNextObject != null) {
                                    Observable.timer(getTimeSpan(), TimeUnit.MILLISECONDS).subscribe(new Consumer<Long>() {
                                        @Override
                                        public void accept(Long val) throws Exception {
                                            postNextDataAndNewBuffer();
                                        }
                                    });
                                    System.out.println("open new Window");
                                    emitter.onNext(ins.mNextObject);
                                    ins.mNextObject = null;
                                    ins.mWindowOpen = true;
                                } else {
                                    ins.mNextObject = null;
                                    ins.mWindowOpen = false;
                                }
                            }
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        // Disposing downstream cancels the upstream subscription, but scheduled
                        // timers are not tied to it, so their callbacks check isDisposed before
                        // emitting.
                        emitter.setDisposable(d);
                    }

                    @Override
                    public void onNext(T t) {
                        synchronized (DynamicTimeSampleTransformer.this) {
                            // Inside an open window each newer item replaces the pending one, so
                            // only the last item of the window survives.
                            if (ins.mWindowOpen) {
                                // 窗口正在打开，设置下一次要发射的数据。
                                ins.mNextObject = t;
                            } else {
                                // 当前窗口已关闭，则可以发射数据，并重置状态信息。
                                ins.mNextObject = null;
                                ins.mWindowOpen = true;
                                // Example with a 500 ms span: items at 0, 100 and 300 ms emit the
                                // 0 ms item at once and the 300 ms item at 500 ms. A new window
                                // then runs until 1000 ms and closes empty.
                                Observable.timer(getTimeSpan(), TimeUnit.MILLISECONDS).subscribe(new Consumer<Long>() {
                                    @Override
                                    public void accept(Long value) throws Exception {
                                        postNextDataAndNewBuffer();
                                    }
                                });
                                emitter.onNext(t);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Flushes the pending item before the terminal event, so the last value of
                        // an open window is not lost.
                        postNextData();
                        emitter.onError(e);
                    }

                    @Override
                    public void onComplete() {
                        postNextData();
                        emitter.onComplete();
                    }
                });
            }
        });
    }
}
