package com.taobao.sns.request.rx;

/**
 * Holds a request's success flag and its typed result.
 */
public class RxHttpResponse<T> {
    public boolean isReqSuccess;

    public T result;
}
