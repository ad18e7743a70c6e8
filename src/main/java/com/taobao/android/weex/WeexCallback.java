package com.taobao.android.weex;

/**
 * A script callback: invoke calls it once, invokeAndKeepAlive keeps it for more calls.
 */
public interface WeexCallback {
    void invoke(Object result);

    void invokeAndKeepAlive(Object result);
}
