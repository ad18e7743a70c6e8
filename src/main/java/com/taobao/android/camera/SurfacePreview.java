package com.taobao.android.camera;

import android.content.Context;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import com.android.alibaba.ip.runtime.IpChange;

import java.util.ArrayList;

/**
 * Camera preview drawn on a SurfaceView. Camera work goes to a SurfacePreviewCameraThread, and the
 * preview is started again once the surface exists.
 */
public class SurfacePreview implements ICameraPreview {
    /**
     * When $ipChange holds an IpChange, each method forwards its call there and skips its own
     * body. The same pattern repeats in every method below.
     */
    public static transient volatile IpChange $ipChange;
    public boolean mSurfaceReady = false;
    public boolean mTorchOn;
    // callbacks
    public ArrayList<PreviewFrameCallback> mOutterFrameCallbacks;
    public CameraThread.CameraCallback mOuterCameraCallback;
    private FrameLayout mContainer;
    private SurfacePreviewCameraThread mCameraThread;
    private SurfaceView mSurfaceView;
    /**
     * Keeps mSurfaceReady in step with the surface. The preview can only be attached once the
     * surface has been created.
     */
    private SurfaceHolder.Callback mSurfaceCallback = new SurfaceHolder.Callback() {
        public static transient volatile IpChange $ipChange;

        public void surfaceCreated(SurfaceHolder surfaceHolder) {
            IpChange ipChange = $ipChange;
            boolean patched = ipChange instanceof IpChange;
            if (patched) {
                Object[] objArr = {this, surfaceHolder};
                ipChange.ipc$dispatch("surfaceCreated.(Landroid/view/SurfaceHolder;)V", objArr);
                return;
            }
            // The flag is set before startPreview. A start requested earlier, for example by
            // onResume before layout, is repeated here with a real surface.
            SurfacePreview.this.mSurfaceReady = true;
            SurfacePreview.this.startPreview();
        }

        // Size and format changes are ignored. The preview is not restarted on resize.
        public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
            IpChange ipChange = $ipChange;
            boolean patched = ipChange instanceof IpChange;
            if (patched) {
                Object[] objArr = {this, surfaceHolder, new Integer(format), new Integer(width), new Integer(height)};
                ipChange.ipc$dispatch("surfaceChanged.(Landroid/view/SurfaceHolder;III)V", objArr);
            }
        }

        public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
            IpChange ipChange = $ipChange;
            boolean patched = ipChange instanceof IpChange;
            if (patched) {
                Object[] objArr = {this, surfaceHolder};
                ipChange.ipc$dispatch("surfaceDestroyed.(Landroid/view/SurfaceHolder;)V", objArr);
                return;
            }
            // Only the flag is cleared. The camera preview is not stopped here.
            SurfacePreview.this.mSurfaceReady = false;
        }
    };
    private final Context mContext;

    /**
     * Wires the camera thread's events to the outer callbacks. Both outer callbacks may be null or
     * replaced at any time, so each use checks for null.
     */
    public SurfacePreview(Context context) {
        this.mOutterFrameCallbacks = new ArrayList<>();
        this.mContext = context;
        this.mCameraThread = new SurfacePreviewCameraThread(context);
        this.mCameraThread.setCameraCallback(new CameraThread.CameraCallback() {
            public static transient volatile IpChange $ipChange;

            public void onCameraOpened(int height, int width) {
                IpChange ipChange = $ipChange;
                boolean patched = ipChange instanceof IpChange;
                if (patched) {
                    Object[] objArr = {this, new Integer(height), new Integer(width)};
                    ipChange.ipc$dispatch("onCameraOpened.(II)V", objArr);
                    return;
                }
                // A newly opened camera resets the torch flag, so isTorchOn reports false until
                // setTorch is called again.
                SurfacePreview.this.mTorchOn = false;
                if (SurfacePreview.this.mOuterCameraCallback != null) {
                    SurfacePreview.this.mOuterCameraCallback.onCameraOpened(height, width);
                }
            }

            public void onCameraOpenFailed() {
                IpChange ipChange = $ipChange;
                boolean patched = ipChange instanceof IpChange;
                if (patched) {
                    Object[] objArr = {this};
                    ipChange.ipc$dispatch("onCameraOpenFailed.()V", objArr);
                    return;
                }
                if (SurfacePreview.this.mOuterCameraCallback != null) {
                    SurfacePreview.this.mOuterCameraCallback.onCameraOpenFailed();
                }
            }

            public void onCameraReleased() {
                IpChange ipChange = $ipChange;
                boolean patched = ipChange instanceof IpChange;
                if (patched) {
                    Object[] objArr = {this};
                    ipChange.ipc$dispatch("onCameraReleased.()V", objArr);
                    return;
                }
                // Also reset on release, so a released camera never reports the torch as on.
                SurfacePreview.this.mTorchOn = false;
                if (SurfacePreview.this.mOuterCameraCallback != null) {
                    SurfacePreview.this.mOuterCameraCallback.onCameraReleased();
                }
            }
        });
        this.mCameraThread.setPreviewFrameCallback(false, new PreviewFrameCallback() {
            public static transient volatile IpChange $ipChange;

            public void onFrame(byte[] data, Camera camera, boolean front) {
                IpChange ipChange = $ipChange;
                boolean patched = ipChange instanceof IpChange;
                if (patched) {
                    Object[] objArr = {this, data, camera, new Boolean(front)};
                    ipChange.ipc$dispatch("onFrame.([BLandroid/hardware/Camera;Z)V", objArr);
                    return;
                }
                // The list is null after destroy() and may be empty. In either case frames are
                // dropped.
                ArrayList<PreviewFrameCallback> callbacks = null;
                synchronized (SurfacePreview.this) {
                    if (SurfacePreview.this.mOutterFrameCallbacks != null) {
                        callbacks = new ArrayList<PreviewFrameCallback>(SurfacePreview.this.mOutterFrameCallbacks);
                    }
                }
                if (callbacks != null && callbacks.size() > 0) {
                    // The loop runs over a copy taken under the lock, so the list may change
                    // meanwhile, including from inside onFrame.
                    for (PreviewFrameCallback previewFrameCallback : callbacks) {
                        previewFrameCallback.onFrame(data, camera, front);
                    }
                }
            }
        });
        this.mSurfaceView = new SurfaceView(context);
        // Registered at construction, so surface creation is seen even if it happens before
        // onResume.
        this.mSurfaceView.getHolder().addCallback(this.mSurfaceCallback);
    }

    @Override
    public void onResume() {
        IpChange ipChange = $ipChange;
        boolean patched = ipChange instanceof IpChange;
        if (patched) {
            Object[] objArr = {this};
            ipChange.ipc$dispatch("onResume.()V", objArr);
            return;
        }
        // startPreview is called here even when the surface is not ready. The start is posted and
        // retried on the camera thread, and surfaceCreated triggers it again.
        this.mCameraThread.openCamera();
        if (!this.mSurfaceReady) {
            SurfaceHolder holder = this.mSurfaceView.getHolder();
            holder.addCallback(this.mSurfaceCallback);
            holder.setType(3);
        }
        startPreview();
    }

    @Override
    public void onPause() {
        IpChange ipChange = $ipChange;
        boolean patched = ipChange instanceof IpChange;
        if (patched) {
            Object[] objArr = {this};
            ipChange.ipc$dispatch("onPause.()V", objArr);
        } else {
            // Only the camera is closed. mSurfaceReady is left as the surface callbacks set it.
            this.mCameraThread.closeCamera();
        }
    }

    @Override
    public void destroy() {
        IpChange ipChange = $ipChange;
        boolean patched = ipChange instanceof IpChange;
        if (patched) {
            Object[] objArr = {this};
            ipChange.ipc$dispatch("destroy.()V", objArr);
            return;
        }
        // After this, the frame list is null and the outer camera callback is cleared.
        // addPreviewCallback creates a new list, and the remove methods do nothing.
        this.mCameraThread.release();
        synchronized (this) {
            if (this.mOutterFrameCallbacks != null) {
                this.mOutterFrameCallbacks.clear();
            }
            this.mOutterFrameCallbacks = null;
        }
        this.mOuterCameraCallback = null;
    }

    @Override
    public void openCamera() {
        IpChange ipChange = $ipChange;
        boolean patched = ipChange instanceof IpChange;
        if (patched) {
            Object[] objArr = {this};
            ipChange.ipc$dispatch("openCamera.()V", objArr);
        } else {
            this.mCameraThread.openCamera();
        }
    }

    @Override
    public void openCamera(boolean front) {
        IpChange ipChange = $ipChange;
        boolean patched = ipChange instanceof IpChange;
        if (patched) {
            Object[] objArr = {this, new Boolean(front)};
            ipChange.ipc$dispatch("openCamera.(Z)V", objArr);
        } else {
            this.mCameraThread.openCamera(front);
        }
    }

    @Override
    public void toggleCamera() {
        IpChange ipChange = $ipChange;
        boolean patched = ipChange instanceof IpChange;
        if (patched) {
            Object[] objArr = {this};
            ipChange.ipc$dispatch("toggleCamera.()V", objArr);
        } else {
            this.mCameraThread.toggleCamera();
        }
    }

    @Override
    public void closeCamera() {
        IpChange ipChange = $ipChange;
        boolean patched = ipChange instanceof IpChange;
        if (patched) {
            Object[] objArr = {this};
            ipChange.ipc$dispatch("closeCamera.()V", objArr);
        } else {
            this.mCameraThread.closeCamera();
        }
    }

    @Override
    public void setRenderContainer(FrameLayout frameLayout) {
        IpChange ipChange = $ipChange;
        boolean patched = ipChange instanceof IpChange;
        if (patched) {
            Object[] objArr = {this, frameLayout};
            ipChange.ipc$dispatch("setRenderContainer.(Landroid/widget/FrameLayout;)V", objArr);
            return;
        }
        this.mContainer = frameLayout;
        // -1 is MATCH_PARENT, so the surface fills the container. The same view cannot be added to
        // a second parent while it is still attached to the first.
        frameLayout.addView(this.mSurfaceView, -1, -1);
    }

    @Override
    public void startPreview() {
        IpChange ipChange = $ipChange;
        boolean patched = ipChange instanceof IpChange;
        if (patched) {
            Object[] objArr = {this};
            ipChange.ipc$dispatch("startPreview.()V", objArr);
        } else {
            // The start itself is posted. This catch only covers posting; failures while starting
            // are handled inside startPreviewInternal.
            try {
                this.mCameraThread.startPreview(this.mSurfaceView.getHolder());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void stopPreview() {
        IpChange ipChange = $ipChange;
        boolean patched = ipChange instanceof IpChange;
        if (patched) {
            Object[] objArr = {this};
            ipChange.ipc$dispatch("stopPreview.()V", objArr);
        } else {
            this.mCameraThread.stopPreview();
        }
    }

    @Override
    public void addPreviewCallback(PreviewFrameCallback previewFrameCallback) {
        IpChange ipChange = $ipChange;
        boolean patched = ipChange instanceof IpChange;
        if (patched) {
            Object[] objArr = {this, previewFrameCallback};
            ipChange.ipc$dispatch("addPreviewCallback.(Lcom/taobao/android/camera/PreviewFrameCallback;)V", objArr);
            return;
        }
        synchronized (this) {
            if (this.mOutterFrameCallbacks == null) {
                this.mOutterFrameCallbacks = new ArrayList<>();
            }
            // Duplicates are kept. A callback added twice gets every frame twice, and one remove takes
            // out only one entry.
            this.mOutterFrameCallbacks.add(previewFrameCallback);
        }
    }

    @Override
    public void removePreviewCallback(PreviewFrameCallback previewFrameCallback) {
        IpChange ipChange = $ipChange;
        boolean patched = ipChange instanceof IpChange;
        if (patched) {
            Object[] objArr = {this, previewFrameCallback};
            ipChange.ipc$dispatch("removePreviewCallback.(Lcom/taobao/android/camera/PreviewFrameCallback;)V", objArr);
            return;
        }
        synchronized (this) {
            if (this.mOutterFrameCallbacks == null) {
                return;
            }
            // ArrayList.remove(Object) removes the first equal entry, and does nothing if there is
            // none.
            this.mOutterFrameCallbacks.remove(previewFrameCallback);
        }
    }

    @Override
    public void removeAllPreviewCallback() {
        IpChange ipChange = $ipChange;
        boolean patched = ipChange instanceof IpChange;
        if (patched) {
            Object[] objArr = {this};
            ipChange.ipc$dispatch("removeAllPreviewCallback.()V", objArr);
            return;
        }
        synchronized (this) {
            if (this.mOutterFrameCallbacks == null) {
                return;
            }
            this.mOutterFrameCallbacks.clear();
        }
    }

    @Override
    public void setCameraCallback(CameraThread.CameraCallback cameraCallback) {
        IpChange ipChange = $ipChange;
        boolean patched = ipChange instanceof IpChange;
        if (patched) {
            Object[] objArr = {this, cameraCallback};
            ipChange.ipc$dispatch("setCameraCallback.(Lcom/taobao/android/camera/CameraThread$CameraCallback;)V", objArr);
        } else {
            this.mOuterCameraCallback = cameraCallback;
        }
    }

    @Override
    public void setZoom(float f) {
        IpChange ipChange = $ipChange;
        boolean patched = ipChange instanceof IpChange;
        if (patched) {
            Object[] objArr = {this, new Float(f)};
            ipChange.ipc$dispatch("setZoom.(F)V", objArr);
        } else {
            this.mCameraThread.zoomIn(f);
        }
    }

    @Override
    public void setTorch(boolean torchOn) {
        IpChange ipChange = $ipChange;
        boolean patched = ipChange instanceof IpChange;
        if (patched) {
            Object[] objArr = {this, new Boolean(torchOn)};
            ipChange.ipc$dispatch("setTorch.(Z)V", objArr);
            return;
        }
        // Records the requested state before the thread acts on it. isTorchOn reports this
        // request, not what the hardware confirmed.
        this.mTorchOn = torchOn;
        this.mCameraThread.toggleFlashLight(torchOn);
    }

    @Override
    public void postSettingRunnable(SettingRunnable settingRunnable) {
        IpChange ipChange = $ipChange;
        boolean patched = ipChange instanceof IpChange;
        if (patched) {
            Object[] objArr = {this, settingRunnable};
            ipChange.ipc$dispatch("postSettingRunnable.(Lcom/taobao/android/camera/SettingRunnable;)V", objArr);
        } else {
            this.mCameraThread.postSetting(settingRunnable);
        }
    }

    @Override
    public void postRunnable(Runnable runnable) {
        IpChange ipChange = $ipChange;
        boolean patched = ipChange instanceof IpChange;
        if (patched) {
            Object[] objArr = {this, runnable};
            ipChange.ipc$dispatch("postRunnable.(Ljava/lang/Runnable;)V", objArr);
        } else {
            this.mCameraThread.post(runnable);
        }
    }

    @Override
    public void takePicture(CameraThread.PictureCallback pictureCallback) {
        IpChange ipChange = $ipChange;
        boolean patched = ipChange instanceof IpChange;
        if (patched) {
            Object[] objArr = {this, pictureCallback};
            ipChange.ipc$dispatch("takePicture.(Lcom/taobao/android/camera/CameraThread$PictureCallback;)V", objArr);
        } else {
            this.mCameraThread.takePicture(pictureCallback);
        }
    }

    @Override
    public Camera getCamera() {
        IpChange ipChange = $ipChange;
        boolean patched = ipChange instanceof IpChange;
        if (patched) {
            Object[] objArr = {this};
            return (Camera) ipChange.ipc$dispatch("getCamera.()Landroid/hardware/Camera;", objArr);
        }
        return this.mCameraThread.getCamera();
    }

    @Override
    public boolean isFrontCam() {
        IpChange ipChange = $ipChange;
        boolean patched = ipChange instanceof IpChange;
        if (patched) {
            Object[] objArr = {this};
            return ((Boolean) ipChange.ipc$dispatch("isFrontCam.()Z", objArr)).booleanValue();
        }
        return this.mCameraThread.isUsingFront();
    }

    @Override
    public boolean isTorchOn() {
        IpChange ipChange = $ipChange;
        boolean patched = ipChange instanceof IpChange;
        if (patched) {
            Object[] objArr = {this};
            return ((Boolean) ipChange.ipc$dispatch("isTorchOn.()Z", objArr)).booleanValue();
        }
        // Cached flag only. It is not read back from the camera.
        return this.mTorchOn;
    }
}
