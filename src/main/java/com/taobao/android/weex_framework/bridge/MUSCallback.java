package com.taobao.android.weex_framework.bridge;

/**
 * A script callback handed to a module method: invoke calls it once, invokeAndKeepAlive keeps it for more calls.
 */
public interface MUSCallback {
    void invoke(Object... args);

    void invokeAndKeepAlive(Object... args);
}
