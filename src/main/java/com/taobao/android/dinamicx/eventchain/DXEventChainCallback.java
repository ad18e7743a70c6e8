package com.taobao.android.dinamicx.eventchain;

/**
 * 事件链一步完成的回调: nextName 为下一步的名字 (可为 null).
 */
public interface DXEventChainCallback {
    void callback(String nextName, DXEventChainResult result);
}
