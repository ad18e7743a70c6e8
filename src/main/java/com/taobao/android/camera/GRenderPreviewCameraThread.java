/*
 * Runs the camera for the render pipeline. It binds the camera preview to a fresh SurfaceTexture
 * inside the render context, and it works out a rotation code for pushed frames from the camera
 * orientation and the display rotation. startPreview queues a job with runOnDraw. That job retries
 * until the source's native side exists and a camera is open, then sets mHasStarted. Stopping or
 * releasing clears that flag so a later start runs again, and each open or toggle recomputes the
 * rotation after the base call.
 */
package com.taobao.android.camera;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.opengl.GLES20;
import android.util.Log;
import android.view.Surface;

import com.taobao.android.kaleido.GRenderContext;
import com.taobao.android.kaleido.GRenderSourceCamera;

import java.io.IOException;

// 适用于 GRender sourceCamera 渲染流程 预览功能 CameraThread
public class GRenderPreviewCameraThread extends CameraThread {
    public SurfaceTexture mSurfaceTexture = null;
    private int mTextureId = 0;
    /**
     * Read and written through synchronized accessors; while true, new start jobs return at once
     * until stop or release clears it.
     */
    private volatile boolean mHasStarted = false;
    private volatile int mRotation;
    /**
     * A Surface.ROTATION_* value supplied from the display before the camera is opened.
     */
    private int mDeviceRotation;
    public final GRenderSourceCamera mSourceCamera;
    public final Object mPreviewLock = new Object();
    /**
     * Guarded by mPreviewLock; a start job that finds it set returns at once instead of retrying
     * alongside another job.
     */
    public boolean isTryingPreview = false;

    public GRenderPreviewCameraThread(Context context, GRenderSourceCamera sourceCamera) {
        super(context);
        mSourceCamera = sourceCamera;
    }

    public synchronized void setHasStarted(boolean hasStart) {
        mHasStarted = hasStart;
    }

    public synchronized boolean hasStarted() {
        return mHasStarted;
    }

    public int getRotation() {
        return mRotation;
    }

    public void setDeviceRotation(int deviceRotation) {
        mDeviceRotation = deviceRotation;
    }

    /**
     * Turns the display rotation into degrees and combines it with the camera's display
     * orientation, adding for the front camera and subtracting for the back. E.g. back camera at
     * 90 with ROTATION_90 gives (90-90+360)%360 = 0, which has no case and leaves 0; front camera
     * at 270 with ROTATION_0 gives 270 and code 6.
     */
    private void updateRotation(boolean front) {
        int cameraOrientation = CameraConfig.getCameraDisplayOrientation();
        int degress = 0;
        // Unknown rotation values fall through and count as 0 degrees.
        switch (mDeviceRotation) {
            case Surface.ROTATION_0:
                degress = 0;
                break;
            case Surface.ROTATION_90:
                degress = 90;
                break;
            case Surface.ROTATION_180:
                degress = 180;
                break;
            case Surface.ROTATION_270:
                degress = 270;
                break;
        }
        mRotation = 0;
        if (front) {
            switch ((cameraOrientation + degress) % 360) {
                case 0:
                    mRotation = 4;
                    break;
                case 90:
                    mRotation = 5;
                    break;
                case 180:
                    mRotation = 3;
                    break;
                case 270:
                    mRotation = 6;
                    break;
            }
        } else {
            switch ((cameraOrientation - degress + 360) % 360) {

                case 90:
                    mRotation = 2;
                    break;
                case 180:
                    mRotation = 7;
                    break;
                case 270:
                    mRotation = 1;
                    break;
            }
        }
    }

    /**
     * Queued with runOnDraw and followed by requestRender, so the GLES20 and SurfaceTexture work
     * runs as part of the render context's draw rather than inside this call.
     */
    public void startPreview(GRenderContext rContext) {
        Log.e("scan_camera", "GRenderPreviewCameraThread startPreview");
        rContext.runOnDraw(new RunnableEx() {
            @Override
            public void runSafe() {
                Log.e("scan_camera", "rContext.runOnDraw runSafe run");
                synchronized (mPreviewLock) {
                    if (isTryingPreview) {
                        Log.e("scan_camera", "GRenderPreviewCameraThread isTryingPreview, return");
                        return;
                    }
                    try {
                        isTryingPreview = true;
                        // Makes up to previewRetryCount + 1 attempts: with a count of 3, attempts
                        // i = 0..3 each sleep previewRetryInterval after failing, and the loop
                        // breaks once i reaches 3. A successful attempt breaks out without
                        // sleeping.
                        for (int i = 0; ; i++) {
                            Log.e("scan_camera", ">>>>>>>>>startPreview...");
                            if (hasStarted()) {
                                Log.e("scan_camera", "startPreview and mHasStarted, return...");
                                return;
                            }
                            if (mSourceCamera.hasNativeCreated()) {
                                Log.e("scan_camera", "startPreview and hasNativeCreated");
                                Camera camera = getCamera();
                                if (camera != null) {
                                    Log.e("scan_camera", "startPreview and camera not null");
                                    // The texture and SurfaceTexture from any earlier attempt are
                                    // released first, so a retry or restart does not leave them
                                    // behind.
                                    if (mSurfaceTexture != null) {
                                        mSurfaceTexture.release();
                                        mSurfaceTexture = null;
                                    }
                                    if (mTextureId != 0) {
                                        GLES20.glDeleteTextures(1, new int[]{mTextureId}, 0);
                                        mTextureId = 0;
                                    }
                                    int[] textures = new int[1];
                                    GLES20.glGenTextures(1, textures, 0);
                                    mTextureId = textures[0];
                                    mSurfaceTexture = new SurfaceTexture(textures[0]);
                                    try {
                                        // An IOException here falls through to the sleep and
                                        // another attempt; any other throwable ends the job,
                                        // RunnableEx logs it, and finally clears isTryingPreview.
                                        camera.setPreviewTexture(mSurfaceTexture);
                                        camera.startPreview();
                                        setHasStarted(true);
                                        break;
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                            try {
                                Log.e("scan_camera", "wait a mount retry startPreview");
                                Thread.sleep(previewRetryInterval);
                            } catch (InterruptedException e) {
                            }
                            if (i >= previewRetryCount) {
                                break;
                            }
                        }
                    } finally {
                        isTryingPreview = false;
                    }
                }
            }
        });
        rContext.requestRender();
    }

    @Override
    public synchronized void stopPreviewInternal() {
        // Clearing the flag lets the next startPreview job bind the camera again instead of
        // returning at once.
        super.stopPreviewInternal();
        setHasStarted(false);
    }

    @Override
    public synchronized void releaseInternal() {
        super.releaseInternal();
        setHasStarted(false);
    }

    @Override
    public void openCamera() {
        super.openCamera();
        // Recomputed after the base call so it uses whichever facing isUsingFront reports after
        // the camera is opened or switched.
        updateRotation(isUsingFront());
    }

    @Override
    public void openCamera(boolean front) {
        super.openCamera(front);
        updateRotation(isUsingFront());
    }

    @Override
    public void toggleCamera() {
        super.toggleCamera();
        updateRotation(isUsingFront());
    }
}
