/*
 * Drives the legacy android.hardware.Camera inside a view. start finds the first camera whose
 * facing matches mFacing, opens it, applies the flash mode and starts the preview on the
 * TextureViewPreview's SurfaceTexture. The preview callback set up in the constructor restarts the
 * preview when the surface changes. On every surface update it passes the external texture, the
 * shared GL context, the preview size and the transform matrix to the texture callback. Raw frames
 * reach the frame callback through the camera's own preview callback. stop releases the camera, a
 * facing change reopens it, and preview-size changes stop and restart the preview around
 * setParameters.
 */
package com.alibaba.triver.embed.camera.view;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.widget.FrameLayout;

import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.triver.embed.camera.base.AspectRatio;
import com.alibaba.triver.embed.camera.base.CameraViewImpl;
import com.alibaba.triver.embed.camera.base.PreviewImpl;
import com.alibaba.triver.embed.camera.base.Size;

import java.io.IOException;
import java.util.List;

/**
 * The camera embed's view: previews the device camera (front or back) on a texture view, with the
 * flash off (0), on (1) or automatic (3). Preview frames go to the frame callback as NV21 bytes,
 * preview textures to the texture callback; pictures to the picture callback.
 */
public class CameraView extends FrameLayout {
    private static final String TAG = "CameraView";

    private final TextureViewPreview mPreview;
    private Camera mCamera;
    private int mFacing = Camera.CameraInfo.CAMERA_FACING_BACK;
    private int mFlash = 3;
    private AspectRatio mAspectRatio;
    private boolean mParamInit;
    private Camera.Size mDefaultPreviewSize;
    private CameraViewImpl.PreviewCallback mFrameCallback;
    private CameraViewImpl.PreviewTextureCallback mTextureCallback;

    public CameraView(Context context) {
        super(context);
        mPreview = new TextureViewPreview(context, this);
        mPreview.setCallback(new PreviewImpl.Callback() {
            @Override
            public void onSurfaceChanged() {
                // The surface can change before start or after stop; with no camera open there is
                // nothing to restart.
                if (mCamera != null) {
                    startPreview();
                }
            }

            @Override
            public void onSurfaceUpdate() {
                if (mTextureCallback != null && mCamera != null) {
                    // The size is read from the camera on every update, so it follows any later
                    // preview-size change.
                    Camera.Size size = mCamera.getParameters().getPreviewSize();
                    float[] matrix = new float[16];
                    SurfaceTexture surface = mPreview.getSurfaceTexture();
                    if (surface != null) {
                        // Without a SurfaceTexture the matrix stays all zeros.
                        surface.getTransformMatrix(matrix);
                    }
                    mTextureCallback.onPreviewFrame(mPreview.getExternalTexture(), mPreview.getSharedContext(),
                            size.width, size.height, matrix);
                }
            }
        });
    }

    public boolean start() {
        if (mCamera != null) {
            // If a camera is already open, start reports success and does not reopen it.
            return true;
        }
        int cameraId = -1;
        Camera.CameraInfo info = new Camera.CameraInfo();
        // The first camera id with a matching facing is taken. If none matches, cameraId stays -1
        // and start returns false without opening anything.
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == mFacing) {
                cameraId = i;
                break;
            }
        }
        try {
            mCamera = cameraId >= 0 ? Camera.open(cameraId) : null;
        } catch (RuntimeException e) {
            RVLogger.e(TAG, "open camera failed", e);
            mCamera = null;
        }
        if (mCamera == null) {
            return false;
        }
        Camera.Parameters parameters = mCamera.getParameters();
        // The size is kept so that restorePreviewSize can go back to the size the camera opened
        // with.
        mDefaultPreviewSize = parameters.getPreviewSize();
        applyFlash(parameters);
        mCamera.setParameters(parameters);
        // The flag marks that parameters were applied after opening; stop clears it again.
        mParamInit = true;
        startPreview();
        return true;
    }

    public void stop() {
        if (mCamera != null) {
            // The frame callback is cleared before release so that no frame arrives for a released
            // camera.
            mCamera.setPreviewCallback(null);
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
        mParamInit = false;
    }

    /**
     * mCamera must be non-null here. If the surface does not exist yet, no texture is attached,
     * and onSurfaceChanged calls this method again once the surface exists.
     */
    private void startPreview() {
        SurfaceTexture surface = mPreview.getSurfaceTexture();
        try {
            if (surface != null) {
                mCamera.setPreviewTexture(surface);
            }
        } catch (IOException e) {
            RVLogger.e(TAG, "preview texture failed", e);
        }
        mCamera.setPreviewCallback(new Camera.PreviewCallback() {
            @Override
            public void onPreviewFrame(byte[] data, Camera camera) {
                if (mFrameCallback != null) {
                    Camera.Parameters parameters = camera.getParameters();
                    Camera.Size size = parameters.getPreviewSize();
                    // Rotation is passed as 0 and the last flag as false. The bytes are in the
                    // camera's preview format at the current preview size.
                    mFrameCallback.onPreviewFrame(data, parameters.getPreviewFormat(), size.width, size.height, 0,
                            mFacing, false);
                }
            }
        });
        mCamera.startPreview();
    }

    public boolean isCameraOpened() {
        return mCamera != null;
    }

    public boolean isCameraParamInit() {
        return mParamInit;
    }

    public void setFacing(int facing) {
        if (mFacing == facing) {
            return;
        }
        // A running camera is closed and reopened with the new facing; when no camera is open, the
        // value is only stored for the next start.
        mFacing = facing;
        if (mCamera != null) {
            stop();
            start();
        }
    }

    public int getFacing() {
        return mFacing;
    }

    public void setFlash(int flash) {
        mFlash = flash;
        if (mCamera != null) {
            Camera.Parameters parameters = mCamera.getParameters();
            applyFlash(parameters);
            mCamera.setParameters(parameters);
        }
    }

    public int getFlash() {
        return mFlash;
    }

    private void applyFlash(Camera.Parameters parameters) {
        // 0 maps to off, 1 to on, and any other value, including the default 3, to auto.
        String mode = mFlash == 0 ? Camera.Parameters.FLASH_MODE_OFF
                : mFlash == 1 ? Camera.Parameters.FLASH_MODE_ON : Camera.Parameters.FLASH_MODE_AUTO;
        List<String> modes = parameters.getSupportedFlashModes();
        // If the mode is unsupported, or the camera reports no flash modes at all, the flash
        // setting is left as it is with no error.
        if (modes != null && modes.contains(mode)) {
            parameters.setFlashMode(mode);
        }
    }

    public void setAspectRatio(AspectRatio ratio) {
        mAspectRatio = ratio;
    }

    public void setOnFrameCallback(CameraViewImpl.PreviewCallback callback) {
        mFrameCallback = callback;
    }

    public void setOnPreviewTextureCallback(CameraViewImpl.PreviewTextureCallback callback) {
        mTextureCallback = callback;
    }

    public void takePicture(final CameraViewImpl.TakePictureCallback callback) {
        if (mCamera == null) {
            // With no camera open, error code 1 is reported instead of an exception being thrown.
            callback.onPictureError(1, "camera not opened");
            return;
        }
        mCamera.takePicture(null, null, new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(byte[] data, Camera camera) {
                callback.onPictureTaken(data);
                // The camera stops its preview after a capture, so the preview is restarted once
                // the picture has been delivered.
                camera.startPreview();
            }
        });
    }

    /** Sets the supported preview size nearest the target (of the chosen aspect ratio when one matches); null when none. */
    public Camera.Size updatePreviewSizeUsingCurrentParams(Size target) {
        if (mCamera == null) {
            return null;
        }
        Camera.Parameters parameters = mCamera.getParameters();
        Camera.Size best = null;
        long bestDistance = Long.MAX_VALUE;
        // Sizes are ranked by how far their pixel count is from the target's, in long arithmetic.
        // Example: for a 1280x720 target (921600 pixels), 1280x960 is 307200 away and 1920x1080 is
        // 1152000 away, so 1280x960 wins. On a tie the earlier size stays.
        for (Camera.Size size : parameters.getSupportedPreviewSizes()) {
            // When an aspect ratio is set, sizes that match neither the ratio nor its inverse are
            // skipped.
            if (mAspectRatio != null && !mAspectRatio.matches(new Size(size.width, size.height))
                    && !mAspectRatio.inverse().matches(new Size(size.width, size.height))) {
                continue;
            }
            long distance = Math.abs((long) size.width * size.height - (long) target.getWidth() * target.getHeight());
            if (distance < bestDistance) {
                bestDistance = distance;
                best = size;
            }
        }
        if (best == null) {
            return null;
        }
        // The preview is stopped before the new size is set and restarted afterwards.
        mCamera.stopPreview();
        parameters.setPreviewSize(best.width, best.height);
        mCamera.setParameters(parameters);
        mCamera.startPreview();
        return best;
    }

    /** Back to the preview size the camera opened with. */
    public void restorePreviewSize() {
        if (mCamera != null && mDefaultPreviewSize != null) {
            mCamera.stopPreview();
            Camera.Parameters parameters = mCamera.getParameters();
            parameters.setPreviewSize(mDefaultPreviewSize.width, mDefaultPreviewSize.height);
            mCamera.setParameters(parameters);
            mCamera.startPreview();
        }
    }
}
