/*
 * Shows a camera preview in a SurfaceView and forwards camera control to a
 * SurfacePreviewCameraThread that it creates and owns. The constructor wires the thread's camera
 * events and preview frames back into this object, which passes them on to one outer
 * CameraCallback and to a list of frame callbacks. The surface lifecycle drives mSurfaceReady, and
 * surfaceCreated also starts the preview, so preview can begin from onResume or once the surface
 * exists. Each method first checks $ipChange; when it holds an IpChange, the call goes to
 * ipc$dispatch by its signature string and the method's own body is skipped. This object's monitor
 * guards the frame callback list.
 */
package com.taobao.android.camera;

import android.content.Context;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import com.android.alibaba.ip.runtime.IpChange;

import java.util.ArrayList;

public class SurfacePreview implements ICameraPreview {
    public static transient volatile IpChange $ipChange;
    /**
     * Set true in surfaceCreated and false in surfaceDestroyed; onResume re-adds the surface
     * callback only while it is false.
     */
    public boolean mSurfaceReady = false;
    /**
     * Cleared whenever the thread reports the camera opened or released, so a newly opened camera
     * reads as torch off until setTorch is called again.
     */
    public boolean mTorchOn;
    // callbacks
    public ArrayList<PreviewFrameCallback> mOutterFrameCallbacks;
    /**
     * Single outer listener: each camera event is forwarded to it only when it is non-null, and
     * destroy sets it back to null.
     */
    public CameraThread.CameraCallback mOuterCameraCallback;
    private FrameLayout mContainer;
    /**
     * Owns the Camera; every camera control call in this class is delegated to it.
     */
    private SurfacePreviewCameraThread mCameraThread;
    private SurfaceView mSurfaceView;
    /**
     * Registered with the SurfaceView's holder in the constructor; surfaceChanged does nothing
     * beyond the dispatch check.
     */
    private SurfaceHolder.Callback mSurfaceCallback = new SurfaceHolder.Callback() {
        public static transient volatile IpChange $ipChange;

        public void surfaceCreated(SurfaceHolder surfaceHolder) {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("surfaceCreated.(Landroid/view/SurfaceHolder;)V", new Object[]{this, surfaceHolder});
                return;
            }
            // Marking ready before startPreview lets a later onResume skip re-adding this
            // callback.
            SurfacePreview.this.mSurfaceReady = true;
            SurfacePreview.this.startPreview();
        }

        public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("surfaceChanged.(Landroid/view/SurfaceHolder;III)V", new Object[]{this, surfaceHolder, new Integer(format), new Integer(width), new Integer(height)});
            }
        }

        public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("surfaceDestroyed.(Landroid/view/SurfaceHolder;)V", new Object[]{this, surfaceHolder});
                return;
            }
            SurfacePreview.this.mSurfaceReady = false;
        }
    };
    private final Context mContext;

    /**
     * Creates the camera thread, installs its event and frame listeners, then creates the
     * SurfaceView and registers the surface callback; no camera is opened here, only in onResume
     * or openCamera.
     */
    public SurfacePreview(Context context) {
        this.mOutterFrameCallbacks = new ArrayList<>();
        this.mContext = context;
        this.mCameraThread = new SurfacePreviewCameraThread(context);
        this.mCameraThread.setCameraCallback(new CameraThread.CameraCallback() {
            public static transient volatile IpChange $ipChange;

            // Resets mTorchOn before telling the outer listener, and passes height and width on in
            // the order they were received.
            public void onCameraOpened(int height, int width) {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("onCameraOpened.(II)V", new Object[]{this, new Integer(height), new Integer(width)});
                    return;
                }
                SurfacePreview.this.mTorchOn = false;
                if (SurfacePreview.this.mOuterCameraCallback != null) {
                    SurfacePreview.this.mOuterCameraCallback.onCameraOpened(height, width);
                }
            }

            public void onCameraOpenFailed() {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("onCameraOpenFailed.()V", new Object[]{this});
                    return;
                }
                if (SurfacePreview.this.mOuterCameraCallback != null) {
                    SurfacePreview.this.mOuterCameraCallback.onCameraOpenFailed();
                }
            }

            public void onCameraReleased() {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("onCameraReleased.()V", new Object[]{this});
                    return;
                }
                SurfacePreview.this.mTorchOn = false;
                if (SurfacePreview.this.mOuterCameraCallback != null) {
                    SurfacePreview.this.mOuterCameraCallback.onCameraReleased();
                }
            }
        });
        // The single listener registered here fans each frame out to every outer callback in the
        // list.
        this.mCameraThread.setPreviewFrameCallback(false, new PreviewFrameCallback() {
            public static transient volatile IpChange $ipChange;

            public void onFrame(byte[] data, Camera camera, boolean front) {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("onFrame.([BLandroid/hardware/Camera;Z)V", new Object[]{this, data, camera, new Boolean(front)});
                    return;
                }
                // Stays null after destroy has nulled the list, so frames that arrive after
                // destroy reach no one.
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
        // Created after the listeners are set; the holder reports surfaceCreated once the view is
        // attached, for example through setRenderContainer.
        this.mSurfaceView = new SurfaceView(context);
        this.mSurfaceView.getHolder().addCallback(this.mSurfaceCallback);
    }

    @Override
    public void onResume() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onResume.()V", new Object[]{this});
            return;
        }
        // The open request is issued before startPreview; startPreviewInternal retries while the
        // camera is still null, and surfaceCreated calls startPreview again once the surface
        // exists.
        this.mCameraThread.openCamera();
        // Re-adds the surface callback only while the surface is not ready, so that surfaceCreated
        // can start the preview later.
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
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onPause.()V", new Object[]{this});
        } else {
            // Only closes the camera; the frame callbacks, the outer listener and the SurfaceView
            // stay in place for a later onResume.
            this.mCameraThread.closeCamera();
        }
    }

    @Override
    public void destroy() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("destroy.()V", new Object[]{this});
            return;
        }
        // The thread is released before the listeners are dropped; clearing and then nulling the
        // list under the lock makes later frames find null, while addPreviewCallback would build a
        // fresh list.
        this.mCameraThread.release();
        synchronized (this) {
            if (this.mOutterFrameCallbacks != null) {
                this.mOutterFrameCallbacks.clear();
            }
            this.mOutterFrameCallbacks = null;
        }
        // Set outside the lock; camera events after this point are not forwarded.
        this.mOuterCameraCallback = null;
    }

    @Override
    public void openCamera() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("openCamera.()V", new Object[]{this});
        } else {
            this.mCameraThread.openCamera();
        }
    }

    @Override
    public void openCamera(boolean front) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("openCamera.(Z)V", new Object[]{this, new Boolean(front)});
        } else {
            this.mCameraThread.openCamera(front);
        }
    }

    @Override
    public void toggleCamera() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("toggleCamera.()V", new Object[]{this});
        } else {
            this.mCameraThread.toggleCamera();
        }
    }

    @Override
    public void closeCamera() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("closeCamera.()V", new Object[]{this});
        } else {
            this.mCameraThread.closeCamera();
        }
    }

    @Override
    public void setRenderContainer(FrameLayout frameLayout) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setRenderContainer.(Landroid/widget/FrameLayout;)V", new Object[]{this, frameLayout});
            return;
        }
        this.mContainer = frameLayout;
        frameLayout.addView(this.mSurfaceView, -1, -1);
    }

    @Override
    public void startPreview() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("startPreview.()V", new Object[]{this});
        } else {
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
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("stopPreview.()V", new Object[]{this});
        } else {
            this.mCameraThread.stopPreview();
        }
    }

    @Override
    public void addPreviewCallback(PreviewFrameCallback previewFrameCallback) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("addPreviewCallback.(Lcom/taobao/android/camera/PreviewFrameCallback;)V", new Object[]{this, previewFrameCallback});
            return;
        }
        synchronized (this) {
            if (this.mOutterFrameCallbacks == null) {
                this.mOutterFrameCallbacks = new ArrayList<>();
            }
            this.mOutterFrameCallbacks.add(previewFrameCallback);
        }
    }

    @Override
    public void removePreviewCallback(PreviewFrameCallback previewFrameCallback) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("removePreviewCallback.(Lcom/taobao/android/camera/PreviewFrameCallback;)V", new Object[]{this, previewFrameCallback});
            return;
        }
        synchronized (this) {
            if (this.mOutterFrameCallbacks == null) {
                return;
            }
            this.mOutterFrameCallbacks.remove(previewFrameCallback);
        }
    }

    @Override
    public void removeAllPreviewCallback() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("removeAllPreviewCallback.()V", new Object[]{this});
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
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setCameraCallback.(Lcom/taobao/android/camera/CameraThread$CameraCallback;)V", new Object[]{this, cameraCallback});
        } else {
            this.mOuterCameraCallback = cameraCallback;
        }
    }

    @Override
    public void setZoom(float f) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setZoom.(F)V", new Object[]{this, new Float(f)});
        } else {
            this.mCameraThread.zoomIn(f);
        }
    }

    @Override
    public void setTorch(boolean torchOn) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setTorch.(Z)V", new Object[]{this, new Boolean(torchOn)});
            return;
        }
        this.mTorchOn = torchOn;
        this.mCameraThread.toggleFlashLight(torchOn);
    }

    @Override
    public void postSettingRunnable(SettingRunnable settingRunnable) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("postSettingRunnable.(Lcom/taobao/android/camera/SettingRunnable;)V", new Object[]{this, settingRunnable});
        } else {
            this.mCameraThread.postSetting(settingRunnable);
        }
    }

    @Override
    public void postRunnable(Runnable runnable) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("postRunnable.(Ljava/lang/Runnable;)V", new Object[]{this, runnable});
        } else {
            this.mCameraThread.post(runnable);
        }
    }

    @Override
    public void takePicture(CameraThread.PictureCallback pictureCallback) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("takePicture.(Lcom/taobao/android/camera/CameraThread$PictureCallback;)V", new Object[]{this, pictureCallback});
        } else {
            this.mCameraThread.takePicture(pictureCallback);
        }
    }

    @Override
    public Camera getCamera() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (Camera) ipChange.ipc$dispatch("getCamera.()Landroid/hardware/Camera;", new Object[]{this});
        }
        return this.mCameraThread.getCamera();
    }

    @Override
    public boolean isFrontCam() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("isFrontCam.()Z", new Object[]{this})).booleanValue();
        }
        return this.mCameraThread.isUsingFront();
    }

    @Override
    public boolean isTorchOn() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("isTorchOn.()Z", new Object[]{this})).booleanValue();
        }
        return this.mTorchOn;
    }
}
