package com.alibaba.anynetwork.log;

/**
 * Logger the network and its services write to; the app supplies one through ANConfig.
 */
public interface IANLog {

    void v(String tag, String msg);

    void d(String tag, String msg);

    void i(String tag, String msg);

    void w(String tag, String msg);

    void w(String tag, String msg, Throwable throwable);

    void e(String tag, String msg);

    void e(String tag, String msg, Throwable throwable);
}
