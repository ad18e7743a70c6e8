/*
 * A serializable box for one value of type T, which may be null. It can be built empty, through
 * the constructor or through obtain, and changed later with setData.
 */
package com.taobao.messagesdkwrapper.messagesdk.model;

import java.io.Serializable;

/**
 * A value handed back by a data call.
 */
public class Result<T> implements Serializable {

    private static final long serialVersionUID = 1L;

    private T data;

    public Result() {
    }

    public Result(T data) {
        this.data = data;
    }

    public static <T> Result<T> obtain(T data) {
        return new Result<>(data);
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
