package com.alibaba.android.cart.kit.protocol.log;

/**
 * The log sink of the cart kit.
 */
public interface IACKLogger {

    void v(String tag, String msg);

    void d(String tag, String msg);

    void i(String tag, String msg);

    void w(String tag, String msg);

    void e(String tag, String msg);

    boolean isLoggable(String tag, int type);
}
