/*
 * Sends a barrage request and reports its outcome to the given listener.
 */
package com.taobao.android.interactive.shortvideo.danmaku;

public interface IDWDanmakuNetworkAdapter {
    boolean sendRequest(IDWDanmakuNetworkListener listener, DWDanmakuRequest request);
}
