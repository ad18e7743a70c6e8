/*
 * Facade over one camera preview implementation, chosen once in the constructor from a remote
 * config switch and the Android API level. Most other methods forward directly to that preview, so
 * camera, callback, torch and lifecycle state live in the preview. Callers drive it through
 * openCamera, setRenderContainer, startPreview and the onResume, onPause and onDestroy hooks.
 */
package com.taobao.android.camera;

import android.annotation.TargetApi;
import android.content.Context;
import android.hardware.Camera;
import android.os.Build;
import android.util.Log;
import android.widget.FrameLayout;

import com.taobao.android.kaleido.GPiplineManager;
import com.taobao.orange.OrangeConfig;

@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public class CameraManager {
    /**
     * Assigned only in the constructor. Every method except setCameraCallback and
     * getGRenderManager dereferences it without a null check.
     */
    private ICameraPreview mPreview;
    private Context mContext;
    /**
     * Last requested zoom as a fraction clamped to 0..1, not a camera zoom step. It starts at 0
     * and only setZoom changes it.
     */
    private float mZoom = 0;

    public CameraManager(Context context) {
        this.mContext = context;
        boolean useGRender = true;
        try {
            // If the config lookup throws, the default of true stands. Boolean.valueOf turns
            // GRender off for any string other than "true" in any letter case.
            String switcher = OrangeConfig.getInstance().getConfig("scan_camera_sdk", "useGRender", "true");
            useGRender = Boolean.valueOf(switcher);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.e("CameraManager", "use GRender:" + useGRender);
        // API 19 and below always get the surface preview. For example, the switch set to true on
        // API 19 still yields SurfacePreview.
        if (!useGRender || Build.VERSION.SDK_INT <= 19) {
            mPreview = new SurfacePreview(context);
        } else {
            mPreview = new GRenderPreview(context);
        }
    }

    public void setCameraCallback(CameraThread.CameraCallback callback) {
        // A null callback is ignored rather than clearing one that was set earlier.
        if (mPreview != null && callback != null) {
            mPreview.setCameraCallback(callback);
        }
    }

    public void takePicture(CameraThread.PictureCallback callback) {
        mPreview.takePicture(callback);
    }

    public void openCamera() {
        mPreview.openCamera();
    }

    public void openCamera(boolean isOpenFront) {
        mPreview.openCamera(isOpenFront);
    }

    public void toggleCamera() {
        mPreview.toggleCamera();
    }

    public void closeCamera() {
        mPreview.closeCamera();
    }

    public void setRenderContainer(FrameLayout container) {
        mPreview.setRenderContainer(container);
    }

    public void startPreview() {
        mPreview.startPreview();
    }

    public void stopPreview() {
        mPreview.stopPreview();
    }

    public void stopAllPreviewCallback() {
        mPreview.removeAllPreviewCallback();
    }

    public void stopPreviewCallback(PreviewFrameCallback callback) {
        mPreview.removePreviewCallback(callback);
    }

    public void addPreviewCallback(PreviewFrameCallback callback) {
        mPreview.addPreviewCallback(callback);
    }

    public Camera getCamera() {
        return mPreview.getCamera();
    }

    /**
     * Example: 1.5 is stored and passed on as 1, and -0.2 as 0. The preview always receives the
     * clamped fraction.
     */
    public void setZoom(float zoom) {
        this.mZoom = zoom;
        if (mZoom < 0) {
            mZoom = 0;
        }
        if (mZoom > 1) {
            mZoom = 1;
        }
        mPreview.setZoom(mZoom);
    }

    public float getZoom() {
        return mZoom;
    }

    public int getMaxZoom() {
        Camera camera = getCamera();
        // Reads the parameters of the live camera on each call, and returns 0 when the preview has
        // no camera.
        if (camera != null)
            return camera.getParameters().getMaxZoom();
        return 0;
    }

    public boolean isFrontCam() {
        return mPreview.isFrontCam();
    }

    public void setTorch(boolean on) {
        mPreview.setTorch(on);
    }

    public boolean isTorchOn() {
        return mPreview.isTorchOn();
    }

    public void onResume() {
        mPreview.onResume();
    }

    public void onPause() {
        mPreview.onPause();
    }

    public void onDestroy() {
        destroyInner();
    }

    private void destroyInner() {
        mPreview.destroy();
    }

    public void post(Runnable runnable) {
        mPreview.postRunnable(runnable);
    }

    public void applySettings(SettingRunnable settingRunnable) {
        mPreview.postSettingRunnable(settingRunnable);
    }

    public GPiplineManager getGRenderManager() {
        // Only the GRender-based preview exposes a pipeline manager, so callers must handle null
        // when the surface preview was chosen.
        if (mPreview instanceof GRenderPreview) {
            return ((GRenderPreview) mPreview).getGRenderManager();
        }
        return null;
    }
}
