package com.taobao.android.interactive.sdk.core.interfaces;

/**
 * Set on TBLiveRuntime by the host app to load the SDK's images; the SDK only keeps it.
 */
public interface IImageStrategy {
}
