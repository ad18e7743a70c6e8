package com.taobao.android.camera;

import android.hardware.Camera;

/**
 * Gets each preview frame of the camera with the camera and whether it is the front one.
 */
public interface PreviewFrameCallback {

    void onFrame(byte[] data, Camera camera, boolean front);
}
