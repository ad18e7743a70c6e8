/* Stand-in for the video feed SDK's result (outside SDK): a code (SUCCESS, FAILED) with a message,
 * data and an extra value. */
package com.taobao.video.base;

public class Result<T> {

    public static final Result SUCCESS = new Result<>("SUCCESS", null, null);
    public static final Result FAILED = new Result<>("FAILED", null, null);

    public final String code;
    public final String msg;
    public final T data;
    public Object ext;

    private Result(String code, String msg, T data) {
        this.code = code;
        this.msg = msg;
        this.data = data;
    }

    /** A result of this code with the message and data. */
    public <D> Result<D> withData(String msg, D data) {
        return new Result<>(code, msg, data);
    }

    public boolean isEqual(Result other) {
        return other != null && code.equals(other.code);
    }

    public Result<T> ext(Object ext) {
        this.ext = ext;
        return this;
    }
}
