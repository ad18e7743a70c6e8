package com.taobao.android.riverlogger;

/**
 * Hears whether a remote debugging channel connected, with the reason when it did not.
 */
public interface RVLRemoteConnectCallback {
    void finish(boolean success, String msg);
}
