/*
 * Builds a camera preview that pushes camera frames into a render pipeline and shows the result in
 * a view. The constructor wires a pipeline with GRenderSourceCamera as source and GRenderView as
 * target, and creates a GRenderPreviewCameraThread that owns the camera. The open callback sets
 * mCamReady, and tryPreview starts the preview only after that, so either the camera opening or
 * onResume can trigger the start, whichever comes later. Each frame of the expected size is pushed
 * into the source, and its buffer goes back to the camera when the source returns it. Every frame
 * then goes to a snapshot of the registered frame callbacks.
 */
package com.taobao.android.camera;

import android.content.Context;
import android.hardware.Camera;
import android.util.Log;
import android.view.Display;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.taobao.android.kaleido.GPiplineManager;
import com.taobao.android.kaleido.GRenderContext;
import com.taobao.android.kaleido.GRenderSourceCamera;
import com.taobao.android.kaleido.GRenderView;

import java.util.ArrayList;

/**
 * 具体GRender渲染的场景
 * 封装了GRender 渲染流程的camera 预览
 */
public class GRenderPreview implements ICameraPreview, GRenderSourceCamera.BufferCallback {

    private final Context mContext;

    public GRenderSourceCamera mSourceCamera;
    public GRenderPreviewCameraThread mCameraThread;
    private GRenderView mRenderView;
    private GPiplineManager mPiplineManager;
    private GRenderContext mRContext;
    private FrameLayout mContainer;

    // 预览分辨率
    public volatile int mCamWidth;
    /**
     * Set in onCameraOpened and used to check each frame's byte length before it is pushed.
     */
    public volatile int mCamHeight;

    // 回调
    public CameraThread.CameraCallback mOuterCameraCallback;
    /**
     * Set to null by destroy and recreated by addPreviewCallback, so every reader checks for null.
     */
    public ArrayList<PreviewFrameCallback> mOutterFrameCallbacks = new ArrayList<>();
    // Guards mOutterFrameCallbacks, which the camera thread reads while the UI thread changes it.
    private final Object mFrameCallbackLock = new Object();

    /**
     * Holds the last requested torch state, not a value read back from the camera; open and
     * release reset it to false.
     */
    public boolean mTorchOn;
    /**
     * Set true only by the open callback and false on open failure or release; tryPreview gates on
     * it, and volatile makes the callback's write visible to other threads.
     */
    public volatile boolean mCamReady = false;


    /**
     * The view and the source are both built on the same render context taken from the pipeline
     * manager.
     */
    public GRenderPreview(Context context) {
        mContext = context;
        mPiplineManager = new GPiplineManager();
        mRContext = mPiplineManager.getRenderContext();
        mSourceCamera = new GRenderSourceCamera(context, mRContext);
        mRenderView = new GRenderView(context, mRContext);
        mRenderView.setFillMode(2); /* aspect crop */
        // Stays 0 (Surface.ROTATION_0) if the display lookup throws, so the rotation code is then
        // computed as for the natural orientation.
        int rotation = 0;
        try {
            Display display = ((WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            rotation = display.getRotation();
        } catch (Exception e) {
            e.printStackTrace();
        }
        mPiplineManager.setSource(mSourceCamera);
        mPiplineManager.setTarget(mRenderView);
        mCameraThread = new GRenderPreviewCameraThread(context, mSourceCamera);
        mCameraThread.setDeviceRotation(rotation);

        // GRenderPreview 自己的回调，用于改变 GRenderPreview 内外的一些状态
        mCameraThread.setCameraCallback(new CameraThread.CameraCallback() {
            @Override
            public void onCameraOpened(int previewHeight, int previewWidth) {
                // All three callbacks lock this instance, so one event's state updates and outer
                // callback are not interleaved with another's.
                synchronized (GRenderPreview.this) {
                    Log.e("scan_camera", "GRenderPreview onCameraOpened");
                    mTorchOn = false;
                    mCamReady = true;
                    mCamWidth = previewWidth;
                    mCamHeight = previewHeight;
                    if (mOuterCameraCallback != null) {
                        // Arguments are forwarded in the same height-then-width order they arrived
                        // in.
                        mOuterCameraCallback.onCameraOpened(previewHeight, previewWidth);
                    }
                    // Starts the preview that onResume or startPreview could not start earlier
                    // because the camera was not yet open.
                    tryPreview();
                }
            }

            @Override
            public void onCameraOpenFailed() {
                synchronized (GRenderPreview.this) {
                    Log.e("scan_camera", "GRenderPreview onCameraOpenFailed");
                    mCamReady = false;
                    if (mOuterCameraCallback != null) {
                        mOuterCameraCallback.onCameraOpenFailed();
                    }
                }

            }

            @Override
            public void onCameraReleased() {

                synchronized (GRenderPreview.this) {
                    Log.e("scan_camera", "GRenderPreview onCameraReleased");
                    mTorchOn = false;
                    mCamReady = false;
                    if (mOuterCameraCallback != null) {
                        mOuterCameraCallback.onCameraReleased();
                    }
                }
            }
        });

        mCameraThread.setPreviewFrameCallback(true, new PreviewFrameCallback() {
            @Override
            public void onFrame(byte[] yuvData, Camera camera, boolean previewNoChange) {
                Log.e("scan_camera", "GRenderPreview onFrame");
                // 回传给摄像头
                if (mCamWidth > 0 && mCamWidth > 0) {
                    if (mCamWidth * mCamHeight * 3 / 2 == yuvData.length) {
                        Log.e("scan_camera", "GRenderPreview onFrame pushFrame");
                        // push Frame
                        mSourceCamera.pushFrame(yuvData, mCameraThread.getRotation(), mCamWidth, mCamHeight, new GRenderSourceCamera.BufferCallback() {
                            @Override
                            public void returnBuffer(byte[] bytes) {
                                // 如果bytes有效，再回传给摄像头buffer，否则不回传
                                if (camera != null && bytes != null && mCameraThread.isOpened()) {
                                    Log.e("scan_camera", "GRenderPreview onFrame addCallbackBuffer");
                                    camera.addCallbackBuffer(yuvData);
                                } else {
                                    Log.e("scan_camera", "GRenderPreview onFrame not returnBuffer , camera == null:" + (camera == null) + ", bytes == null:" + (bytes == null) + ", !mCameraThread.isOpened():" + (!mCameraThread.isOpened()));
                                }
                            }
                        });
                    } else {
                        camera.addCallbackBuffer(yuvData);
                    }
                } else {
                    camera.addCallbackBuffer(yuvData);
                }

                // 对外拆过去的回调
                ArrayList<PreviewFrameCallback> callbacks = null;
                synchronized (mFrameCallbackLock) {
                    if (mOutterFrameCallbacks != null) {
                        callbacks = new ArrayList<>(mOutterFrameCallbacks);
                    }
                }
                if (callbacks != null && callbacks.size() > 0) {
                    for (PreviewFrameCallback callback : callbacks) {
                        callback.onFrame(yuvData, camera, previewNoChange);
                    }
                }
            }
        });
    }

    @Override
    public void setCameraCallback(CameraThread.CameraCallback cameraCallback) {
        mOuterCameraCallback = cameraCallback;
    }

    public GPiplineManager getGRenderManager() {
        return mPiplineManager;
    }

    @Override
    public void onResume() {
        mCameraThread.openCamera();
        // If the camera is not open yet this returns early, and onCameraOpened calls tryPreview
        // again once it is.
        tryPreview();
    }

    /**
     * A second start is absorbed by the camera thread, which skips the job when the preview has
     * already started or another start is still retrying.
     */
    public void tryPreview() {
        if (!mCamReady) {
            Log.e("scan_camera", "tryPreview , mCamReady not ready, return");
            return;
        }
        Log.e("scan_camera", "tryPreview , mCamReady ready, mCameraThread startPreview");
        mCameraThread.startPreview(mRContext);
    }

    @Override
    public void onPause() {
        mCameraThread.closeCamera();
        mCameraThread.stopPreview();
    }

    @Override
    public void destroy() {
        // Empties and drops the frame callback list so no listener gets further frames.
        mCameraThread.release();
        synchronized (mFrameCallbackLock) {
            if (mOutterFrameCallbacks != null) {
                mOutterFrameCallbacks.clear();
            }
            mOutterFrameCallbacks = null;
        }
        mOuterCameraCallback = null;
    }


    //----------------------openCamera----------------


    @Override
    public void openCamera() {
        mCameraThread.openCamera();
    }

    @Override
    public void openCamera(boolean front) {
        mCameraThread.openCamera(front);
    }

    @Override
    public void toggleCamera() {
        mCameraThread.toggleCamera();
    }

    @Override
    public void closeCamera() {
        mCameraThread.closeCamera();
    }

    @Override
    public void setRenderContainer(FrameLayout container) {
        mContainer = container;
        // A view can have only one parent, so it is detached from any earlier container before it
        // is added to fill the new one.
        if (mRenderView.getParent() != null) {
            ((ViewGroup) mRenderView.getParent()).removeView(mRenderView);
        }
        container.addView(mRenderView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public void startPreview() {
        tryPreview();
    }

    @Override
    public void stopPreview() {
        mCameraThread.stopPreview();
    }

    @Override
    public void addPreviewCallback(PreviewFrameCallback callback) {
        synchronized (mFrameCallbackLock) {
            // A null list means destroy has run; a new list is created so callbacks registered
            // afterwards still receive frames.
            if (mOutterFrameCallbacks == null) {
                mOutterFrameCallbacks = new ArrayList<>();
            }
            mOutterFrameCallbacks.add(callback);
        }
    }

    @Override
    public void removePreviewCallback(PreviewFrameCallback callback) {
        synchronized (mFrameCallbackLock) {
            if (mOutterFrameCallbacks == null) {
                return;
            }
            // ArrayList.remove drops only the first equal entry, so a callback that was added
            // twice stays registered once.
            mOutterFrameCallbacks.remove(callback);
        }
    }

    @Override
    public void removeAllPreviewCallback() {
        synchronized (mFrameCallbackLock) {
            if (mOutterFrameCallbacks == null) {
                return;
            }
            mOutterFrameCallbacks.clear();
        }
    }

    @Override
    public void setZoom(float zoom) {
        mCameraThread.zoomIn(zoom);
    }

    //状态和控制接口
    @Override
    public void setTorch(boolean torchon) {
        mCameraThread.toggleFlashLight(torchon);
        // Recorded without checking the outcome of toggleFlashLight.
        mTorchOn = torchon;
    }

    @Override
    public void postSettingRunnable(SettingRunnable runnable) {
        mCameraThread.postSetting(runnable);
    }

    @Override
    public void postRunnable(Runnable runnable) {
        mCameraThread.post(runnable);
    }

    @Override
    public void takePicture(CameraThread.PictureCallback callback) {
        mCameraThread.takePicture(callback);
    }

    @Override
    public Camera getCamera() {
        return mCameraThread.getCamera();
    }

    @Override
    public boolean isFrontCam() {
        return mCameraThread.isUsingFront();
    }

    @Override
    public boolean isTorchOn() {
        return mTorchOn;
    }

    @Override
    public void returnBuffer(byte[] bytes) {

    }


}
