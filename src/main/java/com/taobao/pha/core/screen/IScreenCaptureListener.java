package com.taobao.pha.core.screen;

/**
 * Told of a screenshot taken while it listens.
 */
public interface IScreenCaptureListener {

    void onScreenCaptured(ScreenCaptureInfo captureInfo);
}
