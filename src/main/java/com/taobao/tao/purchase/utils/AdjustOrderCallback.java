package com.taobao.tao.purchase.utils;

/** Work to run once, after the next order answer is shown. */
public interface AdjustOrderCallback {
    void execute();
}
