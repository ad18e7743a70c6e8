package com.taobao.android.interactive.sdk.core.interfaces;

/**
 * Set on TBLiveRuntime by the host app for the floating small window; the SDK only keeps it.
 */
public interface ISmallWindowStrategy {
}
