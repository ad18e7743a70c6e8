package com.taobao.message.tree.facade;

/**
 * Called once before the first tree is initialised, so that the caller can do its delayed set-up.
 */
public interface DelayInitCallback {

    void onInit();
}
