package com.cyrarex.kakalib.business;

import android.graphics.Point;

import com.cyrarex.kaka.decode.DecodeResult;

/**
 * What the scan controller asks of the screen that shows the camera preview.
 */
public interface KakaLibPreviewController {

    Point getPreviewSize();

    boolean playLockAnim(DecodeResult result);

    boolean playScanSuccessSound();

    boolean requestCameraFrame();

    boolean restartPreviewMode();

    boolean restartPreviewModeAndRequestOneFrame();

    boolean stopCameraFrame();
}
