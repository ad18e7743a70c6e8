package com.taobao.sns.request.rx;

/**
 * What an RxMtopRequest hands to its RxMtopResult. On success result holds the decoded data; on
 * failure result stays null and retCode and msg carry the server's answer. All fields are public
 * and mutable.
 */
public class RxMtopResponse<T> {
    public boolean isReqSuccess;

    public T result;

    public String retCode;

    public String msg;

    /**
     * True when the data came from the local cache rather than from the server.
     */
    public boolean isFromCache;
}
