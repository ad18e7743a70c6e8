package com.taobao.android.camera;

import android.hardware.Camera;

/**
 * A change of camera settings, run on the camera thread with the open camera.
 */
public interface SettingRunnable {

    void makeSetting(Camera camera);
}
