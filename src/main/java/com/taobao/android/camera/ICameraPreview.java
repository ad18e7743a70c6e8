package com.taobao.android.camera;

import android.hardware.Camera;
import android.widget.FrameLayout;

/**
 * A camera preview: it opens the front or back camera on its camera thread, draws the preview
 * into the container it is given, and hands the frames to its preview callbacks.
 */
public interface ICameraPreview {

    void onResume();

    void onPause();

    void destroy();

    void openCamera();

    void openCamera(boolean front);

    void toggleCamera();

    void closeCamera();

    void setRenderContainer(FrameLayout container);

    void startPreview();

    void stopPreview();

    void addPreviewCallback(PreviewFrameCallback callback);

    void removePreviewCallback(PreviewFrameCallback callback);

    void removeAllPreviewCallback();

    void setCameraCallback(CameraThread.CameraCallback cameraCallback);

    void setZoom(float zoom);

    void setTorch(boolean torchOn);

    void postSettingRunnable(SettingRunnable runnable);

    void postRunnable(Runnable runnable);

    void takePicture(CameraThread.PictureCallback callback);

    Camera getCamera();

    boolean isFrontCam();

    boolean isTorchOn();
}
