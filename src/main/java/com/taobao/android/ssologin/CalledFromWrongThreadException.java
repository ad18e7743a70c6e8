/*
 * Unchecked error for account operations called on the main thread.
 */
package com.taobao.android.ssologin;

/**
 * 账号操作可能阻塞, 不能在主线程调用.
 */
public class CalledFromWrongThreadException extends RuntimeException {

    public CalledFromWrongThreadException() {
        super("SSO account operations must not run on the main thread");
    }
}
