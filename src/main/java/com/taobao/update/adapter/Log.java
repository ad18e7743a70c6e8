package com.taobao.update.adapter;

/**
 * @desc: debug and error log interface
 */
public interface Log {
    void debug(String tag, String msg);

    /**
     * The throwables are varargs, so callers may pass none.
     */
    void error(String tag, String msg, Throwable... throwable);
}
