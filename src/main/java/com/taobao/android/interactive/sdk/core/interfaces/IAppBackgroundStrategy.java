package com.taobao.android.interactive.sdk.core.interfaces;

/**
 * Set on TBLiveRuntime by the host app to tell the SDK about going to and coming back from the
 * background; the SDK only keeps it.
 */
public interface IAppBackgroundStrategy {
}
