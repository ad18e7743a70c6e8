/*
 * Provides the shared base for short-video use cases: a request value carrying a monitoring flag,
 * and a transformer that times a request stream and reports success or failure to TrackUtils.
 * Subclasses build a repository request in asFlowable, pass the stream through bindAppMonitor with
 * the request's API name, then map the response into their own ResponseValue.
 */
package com.taobao.android.interactive.shortvideo.base.domain;

import com.taobao.android.interactive.shortvideo.base.data.model.ShortVideoDetailInfo;
import com.taobao.android.interactive.shortvideo.base.data.response.BaseResponse;
import com.taobao.android.interactive.utils.TrackUtils;

import io.reactivex.Flowable;
import io.reactivex.FlowableTransformer;
import io.reactivex.functions.Consumer;

import org.reactivestreams.Publisher;
import org.reactivestreams.Subscription;

/**
 * 有通用能力，比如监控
 */
public abstract class BaseRequestCase<R extends BaseRequestCase.RequestValue, P extends BaseRequestCase.ResponseValue> extends UseCase<R, P> {

    /**
     * Returns a transformer to apply with compose on a repository Flowable; the monitoring flag is
     * read from getRequestValues() at each event, not when the transformer is built.
     */
    protected <T extends BaseResponse> FlowableTransformer<T, T> bindAppMonitor(final String monitorPoint) {
        return new FlowableTransformer<T, T>() {
            // Start time of the latest subscription; there is one field per transformer, so
            // subscribing the same transformer again overwrites it.
            private long mCurrentTime;

            @Override
            public Publisher<T> apply(Flowable<T> upstream) {
                return upstream.doOnSubscribe(
                        new Consumer<Subscription>() {
                            @Override
                            public void accept(Subscription disposable) throws Exception {
                                if (getRequestValues().mIsMonitor) {
                                    mCurrentTime = System.currentTimeMillis();
                                }
                            }
                        })
                        .doOnNext(new Consumer<T>() {
                            @Override
                            public void accept(T response) throws Exception {
                                if (getRequestValues().mIsMonitor) {
                                    // A response that arrives but fails isApiSuccess is reported
                                    // as a failure with the server's return code and message.
                                    if (response.isApiSuccess()) {
                                        TrackUtils.requestSuccess(monitorPoint, mCurrentTime, System.currentTimeMillis());
                                    } else {
                                        TrackUtils.requestFail(monitorPoint, mCurrentTime, System.currentTimeMillis(), response.mRetCode, response.mRetMsg);
                                    }
                                }
                            }
                        }).doOnError(new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (getRequestValues().mIsMonitor) {
                            // A stream error carries no response, so a fixed code "0" and message
                            // are reported instead.
                            TrackUtils.requestFail(monitorPoint, mCurrentTime, System.currentTimeMillis(), "0", "response is null");
                        }
                    }
                });
            }
        };
    }


    public static class RequestValue implements UseCase.RequestValues {

        /**
         * 是否监控
         */
        public boolean mIsMonitor;

    }

    public static class ResponseValue implements UseCase.ResponseValue {

        /**
         * Package-private; CaseGetVideoDetail's ResponseValue declares a field of the same name,
         * which hides this one.
         */
        ShortVideoDetailInfo mShortVideoDetailInfo;
    }

}
