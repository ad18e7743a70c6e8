package com.taobao.android.sku.handler;

/** What an action handler of the AliX sku panel may ask of the panel: to close it. */
public interface AliXSkuHandlerFeedback {

    void dismissPresenter();
}
