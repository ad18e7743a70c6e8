package com.taobao.android.interactive.shortvideo.base.domain;

import io.reactivex.Flowable;

/**
 * One piece of the short-video page's work: it is given its request values and gives its
 * response as a Flowable.
 */
public abstract class UseCase<Q extends UseCase.RequestValues, P extends UseCase.ResponseValue> {

    private Q mRequestValues;

    public void setRequestValues(Q requestValues) {
        mRequestValues = requestValues;
    }

    public Q getRequestValues() {
        return mRequestValues;
    }

    public abstract Flowable<P> asFlowable();

    /**
     * The values a use case works on.
     */
    public interface RequestValues {
    }

    /**
     * What a use case gives back.
     */
    public interface ResponseValue {
    }
}
