/*
 * openDriver must be called first. It picks the first camera facing the wanted way, or camera 0 if
 * none does. It then opens that camera, binds the surface, turns the display 90 degrees and asks
 * for continuous focus where the camera supports it. startPreviewRetry and stopPreview switch the
 * previewing flag, which gates requestPreviewFrame, so frames can only be requested between those
 * two calls. closeDriver releases the camera and clears both fields. Every other method that
 * touches the camera is synchronized on the instance and returns quietly, or returns null, when no
 * camera is open.
 */
package com.cyrarex.kakalib.camera;

import android.content.Context;
import android.graphics.Point;
import android.hardware.Camera;
import android.view.SurfaceHolder;

import com.cyrarex.kakalib.util.KakaLibLog;

import java.io.IOException;
import java.util.List;

/**
 * Opens the device camera (front or back), shows its preview on a surface, hands single preview
 * frames to a callback, and sets zoom and torch.
 */
public class CameraManager {

    private static final String TAG = "CameraManager";

    private final Context context;
    private Camera camera;
    private boolean useFrontCamera;
    private boolean previewing;
    private SurfaceHolder holder;

    public CameraManager(Context context) {
        this.context = context;
    }

    public synchronized void openDriver(SurfaceHolder holder, boolean frontPrecedence) throws IOException {
        // A second call while the camera is open returns at once and ignores the new holder and
        // facing. updatePreviewDisplayHolder changes the surface.
        if (camera != null) {
            return;
        }
        int count = Camera.getNumberOfCameras();
        int wanted = frontPrecedence ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
        int index = -1;
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < count; i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == wanted) {
                index = i;
                break;
            }
        }
        // Here no camera faces the wanted way. info is reread, so useFrontCamera reflects camera
        // 0. For example, front wanted on a back-only device gives false.
        if (index < 0 && count > 0) {
            index = 0;
            Camera.getCameraInfo(0, info);
        }
        if (index < 0) {
            throw new IOException("no camera");
        }
        // Camera.open throws a RuntimeException when the camera is busy. That exception passes
        // through with camera still null.
        Camera opened = Camera.open(index);
        if (opened == null) {
            throw new IOException("camera " + index + " did not open");
        }
        useFrontCamera = info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT;
        // Assigned before setPreviewDisplay. If setPreviewDisplay throws, the camera stays open
        // and the caller must call closeDriver.
        camera = opened;
        this.holder = holder;
        camera.setPreviewDisplay(holder);
        // Rotates only what is shown. The frame bytes keep the sensor orientation.
        camera.setDisplayOrientation(90);
        // A failure to set parameters is logged, and the open camera remains usable.
        try {
            Camera.Parameters parameters = camera.getParameters();
            List<String> focusModes = parameters.getSupportedFocusModes();
            if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                camera.setParameters(parameters);
            }
        } catch (RuntimeException e) {
            KakaLibLog.Loge(TAG, "camera parameters " + e);
        }
    }

    public synchronized boolean isOpen() {
        return camera != null;
    }

    public synchronized Camera getCamera() {
        return camera;
    }

    public boolean isUseFrontCamera() {
        return useFrontCamera;
    }

    public synchronized void closeDriver() {
        if (camera != null) {
            camera.release();
            camera = null;
            // Reset so that a camera opened later starts with its preview stopped.
            previewing = false;
        }
    }

    /** Starts the preview; a first failure is tried once more before it is passed on. */
    public synchronized void startPreviewRetry() {
        // The previewing guard makes repeated calls do nothing.
        if (camera == null || previewing) {
            return;
        }
        try {
            camera.startPreview();
        } catch (RuntimeException e) {
            KakaLibLog.Loge(TAG, "startPreview failed once " + e);
            // A second failure leaves the method by exception, with previewing still false.
            camera.startPreview();
        }
        previewing = true;
    }

    public synchronized void stopPreview() {
        if (camera != null && previewing) {
            // Clears any pending one-shot request, so no frame is delivered after the stop.
            camera.setOneShotPreviewCallback(null);
            camera.stopPreview();
            previewing = false;
        }
    }

    public synchronized void updatePreviewDisplayHolder(SurfaceHolder holder) throws IOException {
        // Compared by identity, so passing the same holder again does nothing.
        if (camera != null && holder != this.holder) {
            this.holder = holder;
            camera.setPreviewDisplay(holder);
        }
    }

    /** The next preview frame goes to the callback, once. */
    public synchronized void requestPreviewFrame(Camera.PreviewCallback callback) {
        if (camera != null && previewing) {
            // Replaces any earlier pending request. The camera delivers one frame and drops the
            // callback, so each further frame needs another call.
            camera.setOneShotPreviewCallback(callback);
        }
    }

    public synchronized Point getCameraPreviewSize() {
        if (camera == null) {
            return null;
        }
        // The size is in sensor orientation, for example 1280x720, even when the display is
        // portrait.
        Camera.Size size = camera.getParameters().getPreviewSize();
        return new Point(size.width, size.height);
    }

    public synchronized void changeZoom(int zoom) {
        if (camera == null) {
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        if (parameters.isZoomSupported()) {
            // Clamped to the valid range, so with a maximum of 30, a request of 45 gives 30 and -5
            // gives 0.
            parameters.setZoom(Math.max(0, Math.min(zoom, parameters.getMaxZoom())));
            camera.setParameters(parameters);
        }
    }

    public synchronized void setTorch(Boolean on) {
        if (camera == null) {
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        List<String> modes = parameters.getSupportedFlashModes();
        // Both null and false select off.
        String mode = Boolean.TRUE.equals(on) ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF;
        // A camera without this mode, for example one with no flash, keeps its parameters
        // unchanged.
        if (modes != null && modes.contains(mode)) {
            parameters.setFlashMode(mode);
            camera.setParameters(parameters);
        }
    }
}
