package com.taobao.android.camera;

import android.hardware.Camera;

/**
 * Opens the device camera facing the wanted way (the first camera when none faces so).
 */
public class OpenCameraDriver {

    public Camera open(boolean front) {
        int wanted = front ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
        int count = Camera.getNumberOfCameras();
        if (count == 0) {
            return null;
        }
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < count; i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == wanted) {
                return Camera.open(i);
            }
        }
        return Camera.open(0);
    }
}
