/*
 * Runs an Android camera on a single worker handler thread and reports its state to listeners on
 * the main looper. The public methods such as openCamera, zoomIn, takePicture, toggleCamera and
 * release only post work to mWorkHandler, where the matching synchronized Internal methods change
 * the shared camera fields under this object's monitor. Opening picks a preview size, queues one
 * NV21-sized buffer and registers this object as the buffered preview callback. onPreviewFrame
 * then keeps the newest frame in that buffer, forwards it to an optional PreviewFrameCallback and
 * re-queues it. takePicture later reads that same buffer instead of making a real capture.
 */
package com.taobao.android.camera;

import android.content.Context;
import android.graphics.Point;
import android.hardware.Camera;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.Log;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.orange.OrangeConfig;

import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class CameraThread implements Camera.PreviewCallback {
    /**
     * When this static field is non-null, each method except the constructors forwards its call,
     * as a signature string plus its arguments, to ipc$dispatch and skips its own body; the
     * instanceof test adds nothing beyond the null check.
     */
    public static transient volatile IpChange $ipChange;
    private static final String LOG_TAG = "CameraWrapper";
    /**
     * The single preview buffer, sized for one NV21 frame at the current preview size; it holds
     * the most recent frame and is what takePictureInternal hands out.
     */
    private volatile byte[] mBuffer;
    /**
     * When true, onPreviewFrame does not re-queue the frame array after the frame callback runs,
     * and the receiver must hand it back through returnBuffer.
     */
    private volatile boolean mBufferReturned;
    public volatile Camera mCamera;
    public CameraCallback mCameraCallback;
    private volatile PreviewFrameCallback mPreviewFrameCallback;
    /**
     * Retry counts and sleep intervals in milliseconds; the first constructor may override these
     * four from config, and the second keeps these defaults.
     */
    private volatile int openCameraRetryCount = 10;
    private volatile int openCameraRetryInterval = 100;
    public volatile int previewRetryCount = 10;
    public volatile int previewRetryInterval = 100;
    private volatile boolean mOpened = false;
    /**
     * mUsingFront is the facing that was asked for, while mCameraFront is set only when a camera
     * actually opens, so it reports the facing of the camera in use.
     */
    private volatile boolean mUsingFront = false;
    private volatile boolean mCameraFront = false;
    private volatile boolean mFlashOn = false;
    private OpenCameraDriver mCameraOpener = new OpenCameraDriver();
    /**
     * Becomes true once a frame has reached mBuffer and false whenever setupBuffers allocates a
     * new buffer, so takePictureInternal never returns an unfilled array.
     */
    private boolean mBufferValid = false;
    private Context mContext;
    public HandlerThread mWorkerThread;
    public Handler mWorkHandler;
    /**
     * Bound to the main looper, so every CameraCallback method runs on the main thread, never on
     * the worker thread.
     */
    private Handler mCallbackHandler;

    /**
     * Receives lifecycle events, each posted through mCallbackHandler; the callback is read when
     * the posted runnable runs, not when the event happens.
     */
    public interface CameraCallback {
        void onCameraOpenFailed();

        void onCameraOpened(int height, int width);

        void onCameraReleased();
    }

    /**
     * Creates and starts a dedicated worker thread, so release() can later quit it.
     */
    public CameraThread(Context context) {
        this.mContext = context;
        HandlerThread handlerThread = new HandlerThread("CameraWrapperThread");
        this.mWorkerThread = handlerThread;
        handlerThread.start();
        this.mWorkHandler = new Handler(this.mWorkerThread.getLooper());
        this.mCallbackHandler = new Handler(Looper.getMainLooper());
        // Each value is read as a string from the "scan_camera_sdk" namespace; a non-numeric value
        // makes Integer.valueOf throw, and the catch leaves the default in place.
        try {
            this.openCameraRetryCount = Integer.valueOf(OrangeConfig.getInstance().getConfig("scan_camera_sdk", "open_camera_retry_count", "10")).intValue();
        } catch (Exception ignored) {
        }
        try {
            this.openCameraRetryInterval = Integer.valueOf(OrangeConfig.getInstance().getConfig("scan_camera_sdk", "open_camera_retry_interval", "100")).intValue();
        } catch (Exception ignored) {
        }
        try {
            this.previewRetryCount = Integer.valueOf(OrangeConfig.getInstance().getConfig("scan_camera_sdk", "preview_retry_count", "10")).intValue();
        } catch (Exception ignored) {
        }
        try {
            this.previewRetryInterval = Integer.valueOf(OrangeConfig.getInstance().getConfig("scan_camera_sdk", "preview_retry_interval", "100")).intValue();
        } catch (Exception ignored) {
        }
    }

    public void setCameraCallback(CameraCallback cameraCallback) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.mCameraCallback = cameraCallback;
        } else {
            ipChange.ipc$dispatch("setCameraCallback.(Lcom/taobao/android/camera/CameraThread$CameraCallback;)V", new Object[]{this, cameraCallback});
        }
    }

    /**
     * Uses a handler supplied by the caller; mWorkerThread stays null, so release() posts the
     * release but never quits a thread, and the retry settings keep their defaults.
     */
    public CameraThread(Context context, Handler handler) {
        this.mContext = context;
        this.mWorkHandler = handler;
        this.mCallbackHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Returns the preview size to request, falling back to 1280x720 when parameters or the
     * supported list are null or empty.
     */
    private static Point findBestPreviewSize(Camera.Parameters parameters) {
        List supportedPreviewSizes;
        int height;
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            int width = 1280;
            if (parameters == null) {
                return new Point(1280, 720);
            }
            supportedPreviewSizes = parameters.getSupportedPreviewSizes();
            if (supportedPreviewSizes != null && !supportedPreviewSizes.isEmpty()) {
                // Sorts the list from the parameters in place by ascending width, so the loop
                // below finds the narrowest size that is at least 1280 wide.
                Collections.sort(supportedPreviewSizes, new Comparator<Camera.Size>() {
                    public static transient volatile IpChange $ipChange;

                    @Override
                    public int compare(Camera.Size size, Camera.Size size2) {
                        IpChange ipChange = this.$ipChange;
                        if (ipChange == null || !(ipChange instanceof IpChange)) {
                            return size.width - size2.width;
                        }
                        return ((Number) ipChange.ipc$dispatch("compare.(Landroid/hardware/Camera$Size;Landroid/hardware/Camera$Size;)I", new Object[]{this, size, size2})).intValue();
                    }
                });
                // First size (by ascending width) that is at least 1280 wide
                Iterator it = supportedPreviewSizes.iterator();
                // Stays 720 with width 1280 if no size reaches 1280, giving the fallback 1280x720;
                // with sizes 640x480, 1280x720 and 1920x1080 the loop stops at 1280x720.
                height = 720;
                while (true) {
                    if (!it.hasNext()) {
                        break;
                    }
                    Camera.Size size = (Camera.Size) it.next();
                    if (size.width >= 1280) {
                        width = size.width;
                        height = size.height;
                        break;
                    }
                }
                // Height is capped at 720 while width is not: if the narrowest qualifying size is
                // 1920x1080, the result is (1920, 720).
                if (height > 720) {
                    height = 720;
                }
            } else {
                return new Point(1280, 720);
            }
            return new Point(width, height);
        }
        return (Point) ipChange.ipc$dispatch("findBestPreviewSize.(Landroid/hardware/Camera$Parameters;)Landroid/graphics/Point;", new Object[]{parameters});
    }

    public synchronized boolean isOpened() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return ((Boolean) ipChange.ipc$dispatch("isOpened.()Z", new Object[]{this})).booleanValue();
        }
        return this.mOpened;
    }

    /**
     * Records the wanted facing before opening; if a camera is already open, the open call returns
     * at once and the new facing applies only at the next open.
     */
    public synchronized void openCameraInternal(boolean usingFront) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.mUsingFront = usingFront;
            openCameraInternal();
        } else {
            ipChange.ipc$dispatch("openCameraInternal.(Z)V", new Object[]{this, new Boolean(usingFront)});
        }
    }

    /**
     * Loops until a camera opens or the retry budget runs out; the whole loop holds this object's
     * monitor, so other Internal methods and onPreviewFrame wait until it finishes.
     */
    public synchronized void openCameraInternal() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            int retry = 0;
            while (true) {
                try {
                    // An already open camera ends the call without any callback to the listener.
                    if (this.mOpened) {
                        Log.e("scan_camera", "openCameraInternal mOpened, return");
                        return;
                    }
                    this.mCamera = this.mCameraOpener.open(this.mUsingFront);
                    Camera camera = this.mCamera;
                    if (camera != null) {
                        this.mCameraFront = this.mUsingFront;
                        Camera.Parameters parameters = camera.getParameters();
                        // Continuous-picture focus is set only when the camera lists it, because
                        // unsupported values can make setParameters fail.
                        if (parameters.getSupportedFocusModes().contains("continuous-picture")) {
                            parameters.setFocusMode("continuous-picture");
                        }
                        Point initFromCameraParameters = initFromCameraParameters(camera);
                        // ImageFormat.NV21
                        parameters.setPreviewFormat(17);
                        parameters.setPreviewSize(initFromCameraParameters.x, initFromCameraParameters.y);
                        camera.setDisplayOrientation(CameraConfig.getCameraDisplayOrientation());
                        Log.e("scan_camera", "orientation:" + CameraConfig.getCameraDisplayOrientation());
                        // A rejected parameter set is only logged; the camera still counts as
                        // opened with whatever settings it already had, and openSuccInternal
                        // reports the size the camera actually holds.
                        try {
                            camera.setParameters(parameters);
                        } catch (Throwable ignored) {
                            Log.e("scan_camera", "setParameters error");
                        }
                        // Order matters: the buffer must exist at the preview size before
                        // setPreviewFrameCallbackInternal queues it, and mOpened must be set
                        // before onPreviewFrame will accept frames.
                        setupBuffers(camera);
                        setPreviewFrameCallbackInternal(this);
                        openSuccInternal();
                        Log.e("scan_camera", "openCameraInternal open success !!!");
                        return;
                    } else {
                        // Only a null result from the opener sleeps before retrying; a thrown
                        // error goes straight to the next attempt with no pause.
                        try {
                            Log.e("scan_camera", "openCameraInternal open failed, sleep and try later");
                            Thread.sleep((long) this.openCameraRetryInterval);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Throwable ignored) {
                    // Releases a half-opened camera so the next attempt, or another user of the
                    // device, can open it again.
                    Log.e("scan_camera", "open camera error");
                    Camera opened = this.mCamera;
                    if (opened != null) {
                        this.mOpened = false;
                        try {
                            opened.release();
                        } catch (Throwable releaseError) {
                            releaseError.printStackTrace();
                        }
                        this.mCamera = null;
                    }
                }
                // Checked after each failed attempt, so with the default count of 10 there are 11
                // attempts: retry goes 0 to 10, and the eleventh failure reports
                // onCameraOpenFailed.
                if (retry >= this.openCameraRetryCount) {
                    openFailedInternal();
                    return;
                }
                retry++;
            }
        } else {
            ipChange.ipc$dispatch("openCameraInternal.()V", new Object[]{this});
        }
    }

    /**
     * Keeps the existing buffer when its length already matches, so reopening at the same size
     * keeps the last frame valid.
     */
    private void setupBuffers(Camera camera) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            Camera.Size previewSize = camera.getParameters().getPreviewSize();
            // NV21 frame: width * height * 3 / 2 bytes
            int bufferSize = previewSize.width * previewSize.height * 3 / 2;
            if (this.mBuffer != null && this.mBuffer.length == bufferSize) {
                return;
            }
            this.mBuffer = new byte[bufferSize];
            this.mBufferValid = false;
        } else {
            ipChange.ipc$dispatch("setupBuffers.(Landroid/hardware/Camera;)V", new Object[]{this, camera});
        }
    }

    /**
     * Marks the camera open and reports the preview size the camera holds after setParameters,
     * passing height first to match the callback signature.
     */
    private synchronized void openSuccInternal() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.mOpened = true;
            Camera.Size previewSize = this.mCamera.getParameters().getPreviewSize();
            final int width = previewSize.width;
            final int height = previewSize.height;
            this.mCallbackHandler.post(new RunnableEx() {
                public static transient volatile IpChange $ipChange;

                @Override // com.taobao.android.camera.RunnableEx
                public void runSafe() {
                    IpChange ipChange = this.$ipChange;
                    if (ipChange == null || !(ipChange instanceof IpChange)) {
                        if (CameraThread.this.mCameraCallback != null) {
                            CameraThread.this.mCameraCallback.onCameraOpened(height, width);
                        }
                    } else {
                        ipChange.ipc$dispatch("runSafe.()V", new Object[]{this});
                    }
                }
            });
            return;
        }
        ipChange.ipc$dispatch("openSuccInternal.()V", new Object[]{this});
    }

    private synchronized void openFailedInternal() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Leaves mCamera as it is; the open loop has already released and cleared any camera
            // that threw an error.
            this.mOpened = false;
            this.mCallbackHandler.post(new RunnableEx() {
                public static transient volatile IpChange $ipChange;

                @Override // com.taobao.android.camera.RunnableEx
                public void runSafe() {
                    IpChange ipChange = this.$ipChange;
                    if (ipChange == null || !(ipChange instanceof IpChange)) {
                        if (CameraThread.this.mCameraCallback != null) {
                            CameraThread.this.mCameraCallback.onCameraOpenFailed();
                        }
                    } else {
                        ipChange.ipc$dispatch("runSafe.()V", new Object[]{this});
                    }
                }
            });
            return;
        }
        ipChange.ipc$dispatch("openFailedInternal.()V", new Object[]{this});
    }

    /**
     * Runs even when no camera is open, so onCameraReleased is posted on every call.
     */
    public synchronized void releaseInternal() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Cleared first so onPreviewFrame ignores any further frame; both methods share this
            // object's monitor, so a frame cannot be handled halfway through the release.
            this.mOpened = false;
            Camera camera = this.mCamera;
            if (camera != null) {
                try {
                    // Detaches the preview callback before release, and each step catches its own
                    // exception so a failure here cannot skip releasing the device.
                    camera.setPreviewCallbackWithBuffer(null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    camera.release();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                this.mCamera = null;
            }
            this.mCallbackHandler.post(new RunnableEx() {
                public static transient volatile IpChange $ipChange;

                @Override // com.taobao.android.camera.RunnableEx
                public void runSafe() {
                    IpChange ipChange = this.$ipChange;
                    if (ipChange == null || !(ipChange instanceof IpChange)) {
                        if (CameraThread.this.mCameraCallback != null) {
                            CameraThread.this.mCameraCallback.onCameraReleased();
                        }
                    } else {
                        ipChange.ipc$dispatch("runSafe.()V", new Object[]{this});
                    }
                }
            });
            return;
        }
        ipChange.ipc$dispatch("releaseInternal.()V", new Object[]{this});
    }

    public synchronized void zoominInternal(float level) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            changeZoom(level, false);
        } else {
            ipChange.ipc$dispatch("zoominInternal.(F)V", new Object[]{this, new Float(level)});
        }
    }

    /**
     * Posts the zoom change to the worker thread; level is a fraction of the maximum zoom, not a
     * zoom index.
     */
    public void zoomIn(final float level) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.mWorkHandler.post(new RunnableEx() {
                public static transient volatile IpChange $ipChange;

                @Override // com.taobao.android.camera.RunnableEx
                public void runSafe() {
                    IpChange ipChange = this.$ipChange;
                    if (ipChange == null || !(ipChange instanceof IpChange)) {
                        CameraThread.this.zoominInternal(level);
                    } else {
                        ipChange.ipc$dispatch("runSafe.()V", new Object[]{this});
                    }
                }
            });
        } else {
            ipChange.ipc$dispatch("zoomIn.(F)V", new Object[]{this, new Float(level)});
        }
    }

    /**
     * Turns a fraction into a zoom index clamped to 0 through the max zoom and applies it, either
     * smoothly or by setting parameters; returns false when there is no camera or zoom is not
     * supported.
     */
    private boolean changeZoom(float level, boolean smooth) {
        boolean changed;
        Camera.Parameters parameters;
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if (this.mCamera == null) {
                return false;
            }
            Camera camera = this.mCamera;
            if (camera == null) {
                return false;
            }
            // With a max zoom of 30 and level 0.5 the index is round(15.0) = 15; a level above 1
            // is cut to 30, and a negative one becomes 0.
            int round = Math.round(((float) getMaxZoom(camera)) * level);
            if (round > getMaxZoom(camera)) {
                round = getMaxZoom(camera);
            }
            if (round < 0) {
                round = 0;
            }
            try {
                parameters = camera.getParameters();
                // zoominInternal always passes smooth as false, so from this class only the
                // setZoom branch runs.
                if (smooth && parameters.isSmoothZoomSupported()) {
                    camera.startSmoothZoom(round);
                    changed = true;
                } else if (parameters != null && parameters.isZoomSupported()) {
                    parameters.setZoom(round);
                    camera.setParameters(parameters);
                    changed = true;
                } else {
                    return false;
                }
            } catch (Exception e) {
                e.printStackTrace();
                changed = false;
            }
            return changed;
        }
        return ((Boolean) ipChange.ipc$dispatch("changeZoom.(FZ)Z", new Object[]{this, new Float(level), new Boolean(smooth)})).booleanValue();
    }

    /**
     * Returns -1 when zoom is not supported, which the clamping in changeZoom turns into index 0.
     */
    private int getMaxZoom(Camera camera) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            Camera.Parameters parameters = camera.getParameters();
            if (parameters == null || !parameters.isZoomSupported()) {
                return -1;
            }
            return parameters.getMaxZoom();
        }
        return ((Number) ipChange.ipc$dispatch("getMaxZoom.(Landroid/hardware/Camera;)I", new Object[]{this, camera})).intValue();
    }

    /**
     * Flips the wanted facing, then releases and reopens; the listener gets onCameraReleased
     * before the open result, since both are posted in that order on the main looper.
     */
    public synchronized void toggleInternal() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.mUsingFront = !this.mUsingFront;
            releaseInternal();
            openCameraInternal();
        } else {
            ipChange.ipc$dispatch("toggleInternal.()V", new Object[]{this});
        }
    }

    public interface PictureCallback {
        void onPicture(byte[] data, Camera camera, boolean isFront);
    }

    /**
     * Hands back the latest preview frame and the live camera, not a new capture; the callback
     * receives null data and camera until a frame has filled the current buffer.
     */
    public synchronized void takePictureInternal(PictureCallback pictureCallback) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if (this.mBufferValid) {
                pictureCallback.onPicture(this.mBuffer, this.mCamera, this.mCameraFront);
            } else {
                pictureCallback.onPicture(null, null, this.mCameraFront);
            }
        } else {
            ipChange.ipc$dispatch("takePictureInternal.(Lcom/taobao/android/camera/CameraThread$PictureCallback;)V", new Object[]{this, pictureCallback});
        }
    }

    /**
     * The callback runs on the worker thread, not the caller's thread.
     */
    public synchronized void takePicture(final PictureCallback pictureCallback) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.mWorkHandler.post(new RunnableEx() {
                public static transient volatile IpChange $ipChange;

                @Override // com.taobao.android.camera.RunnableEx
                public void runSafe() {
                    IpChange ipChange = this.$ipChange;
                    if (ipChange == null || !(ipChange instanceof IpChange)) {
                        CameraThread.this.takePictureInternal(pictureCallback);
                    } else {
                        ipChange.ipc$dispatch("runSafe.()V", new Object[]{this});
                    }
                }

                @Override // com.taobao.android.camera.RunnableEx
                public void onError(Throwable th) {
                    IpChange ipChange = this.$ipChange;
                    if (ipChange == null || !(ipChange instanceof IpChange)) {
                        pictureCallback.onPicture(null, null, false);
                    } else {
                        ipChange.ipc$dispatch("onError.(Ljava/lang/Throwable;)V", new Object[]{this, th});
                    }
                }
            });
        } else {
            ipChange.ipc$dispatch("takePicture.(Lcom/taobao/android/camera/CameraThread$PictureCallback;)V", new Object[]{this, pictureCallback});
        }
    }

    /**
     * Lets callers run their own work on the camera thread, after any camera calls already queued.
     */
    public void post(Runnable runnable) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.mWorkHandler.post(runnable);
        } else {
            ipChange.ipc$dispatch("post.(Ljava/lang/Runnable;)V", new Object[]{this, runnable});
        }
    }

    public Handler getWorkHandler() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return this.mWorkHandler;
        }
        return (Handler) ipChange.ipc$dispatch("getWorkHandler.()Landroid/os/Handler;", new Object[]{this});
    }

    /**
     * Detaches the preview surface, then stops preview; a null camera is a no-op, and the camera
     * stays open with mOpened unchanged.
     */
    public synchronized void stopPreviewInternal() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            try {
                Camera camera = this.mCamera;
                if (camera == null) {
                    return;
                }
                camera.setPreviewDisplay(null);
                camera.stopPreview();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            ipChange.ipc$dispatch("stopPreviewInternal.()V", new Object[]{this});
        }
    }

    /**
     * Queues exactly one buffer, mBuffer, so the camera delivers a frame only while that buffer is
     * back in its queue; a null callback detaches without queuing anything.
     */
    private void setPreviewFrameCallbackInternal(Camera.PreviewCallback previewCallback) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            Camera camera = this.mCamera;
            if (camera != null) {
                if (previewCallback != null) {
                    camera.addCallbackBuffer(this.mBuffer);
                }
                camera.setPreviewCallbackWithBuffer(previewCallback);
            }
        } else {
            ipChange.ipc$dispatch("setPreviewFrameCallbackInternal.(Landroid/hardware/Camera$PreviewCallback;)V", new Object[]{this, previewCallback});
        }
    }

    /**
     * Both fields are volatile and read on each frame, so a change applies from the next frame
     * onward.
     */
    public void setPreviewFrameCallback(boolean bufferReturned, PreviewFrameCallback previewFrameCallback) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.mPreviewFrameCallback = previewFrameCallback;
            this.mBufferReturned = bufferReturned;
        } else {
            ipChange.ipc$dispatch("setPreviewFrameCallback.(ZLcom/taobao/android/camera/PreviewFrameCallback;)V", new Object[]{this, new Boolean(bufferReturned), previewFrameCallback});
        }
    }

    /**
     * Runs for each filled buffer, under the same monitor as the Internal methods; frames that
     * arrive when the camera is closed or there is no buffer are dropped without being re-queued.
     */
    @Override // android.hardware.Camera.PreviewCallback
    public synchronized void onPreviewFrame(byte[] data, Camera camera) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if (this.mOpened && this.mBuffer != null && data != null && camera != null) {
                try {
                    // Usually data is mBuffer itself, since it is the only buffer queued here, so
                    // the copy is skipped; another array, such as one passed to returnBuffer, is
                    // copied for takePicture.
                    byte[] buffer = this.mBuffer;
                    // Keep a copy of the latest frame for takePicture
                    if (data != buffer && buffer != null) {
                        System.arraycopy(data, 0, buffer, 0, buffer.length);
                    }
                    this.mBufferValid = true;
                    PreviewFrameCallback previewFrameCallback = this.mPreviewFrameCallback;
                    // With no frame listener the array goes straight back to the camera so preview
                    // keeps flowing.
                    if (previewFrameCallback == null) {
                        camera.addCallbackBuffer(data);
                        return;
                    }
                    // The finally re-queues the array even if onFrame throws, so an error in the
                    // listener does not stall preview; the catch below then logs the error.
                    try {
                        previewFrameCallback.onFrame(data, camera, this.mCameraFront);
                    } finally {
                        // When the callback returns the buffer itself it calls returnBuffer later
                        if (!this.mBufferReturned) {
                            camera.addCallbackBuffer(data);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            ipChange.ipc$dispatch("onPreviewFrame.([BLandroid/hardware/Camera;)V", new Object[]{this, data, camera});
        }
    }

    /**
     * Opens the camera on the worker thread, using the facing left from the last request.
     */
    public void openCamera() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.mWorkHandler.post(new RunnableEx() {
                public static transient volatile IpChange $ipChange;

                @Override // com.taobao.android.camera.RunnableEx
                public void runSafe() {
                    IpChange ipChange = this.$ipChange;
                    if (ipChange == null || !(ipChange instanceof IpChange)) {
                        CameraThread.this.openCameraInternal();
                    } else {
                        ipChange.ipc$dispatch("runSafe.()V", new Object[]{this});
                    }
                }
            });
        } else {
            ipChange.ipc$dispatch("openCamera.()V", new Object[]{this});
        }
    }

    /**
     * Opens with the given facing on the worker thread.
     */
    public void openCamera(final boolean isFront) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.mWorkHandler.post(new RunnableEx() {
                public static transient volatile IpChange $ipChange;

                @Override // com.taobao.android.camera.RunnableEx
                public void runSafe() {
                    IpChange ipChange = this.$ipChange;
                    if (ipChange == null || !(ipChange instanceof IpChange)) {
                        CameraThread.this.openCameraInternal(isFront);
                    } else {
                        ipChange.ipc$dispatch("runSafe.()V", new Object[]{this});
                    }
                }
            });
        } else {
            ipChange.ipc$dispatch("openCamera.(Z)V", new Object[]{this, new Boolean(isFront)});
        }
    }

    /**
     * Stops preview on the worker thread after any work already queued there.
     */
    public void stopPreview() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.mWorkHandler.post(new RunnableEx() {
                public static transient volatile IpChange $ipChange;

                @Override // com.taobao.android.camera.RunnableEx
                public void runSafe() {
                    IpChange ipChange = this.$ipChange;
                    if (ipChange == null || !(ipChange instanceof IpChange)) {
                        CameraThread.this.stopPreviewInternal();
                    } else {
                        ipChange.ipc$dispatch("runSafe.()V", new Object[]{this});
                    }
                }
            });
        } else {
            ipChange.ipc$dispatch("stopPreview.()V", new Object[]{this});
        }
    }

    /**
     * Releases the camera on the worker thread but leaves the thread running, so the camera can be
     * opened again later.
     */
    public void closeCamera() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.mWorkHandler.post(new RunnableEx() {
                public static transient volatile IpChange $ipChange;

                @Override // com.taobao.android.camera.RunnableEx
                public void runSafe() {
                    IpChange ipChange = this.$ipChange;
                    if (ipChange == null || !(ipChange instanceof IpChange)) {
                        CameraThread.this.releaseInternal();
                    } else {
                        ipChange.ipc$dispatch("runSafe.()V", new Object[]{this});
                    }
                }
            });
        } else {
            ipChange.ipc$dispatch("closeCamera.()V", new Object[]{this});
        }
    }

    /**
     * Switches between front and back on the worker thread through a full release and reopen.
     */
    public void toggleCamera() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.mWorkHandler.post(new RunnableEx() {
                public static transient volatile IpChange $ipChange;

                @Override // com.taobao.android.camera.RunnableEx
                public void runSafe() {
                    IpChange ipChange = this.$ipChange;
                    if (ipChange == null || !(ipChange instanceof IpChange)) {
                        CameraThread.this.toggleInternal();
                    } else {
                        ipChange.ipc$dispatch("runSafe.()V", new Object[]{this});
                    }
                }
            });
        } else {
            ipChange.ipc$dispatch("toggleCamera.()V", new Object[]{this});
        }
    }

    /**
     * Reports the requested facing, which can differ from the facing of the open camera until a
     * reopen succeeds.
     */
    public boolean isUsingFront() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return this.mUsingFront;
        }
        return ((Boolean) ipChange.ipc$dispatch("isUsingFront.()Z", new Object[]{this})).booleanValue();
    }

    /**
     * Applies a flash mode only when a camera is open, the device model string does not contain
     * "G750", and the camera lists the mode among its supported ones; otherwise nothing happens.
     */
    public synchronized void setFlashModeInternal(String flashMode) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            Camera camera = this.mCamera;
            if (camera != null) {
                if (!Build.MODEL.contains("G750")) {
                    Camera.Parameters parameters = camera.getParameters();
                    if (parameters != null) {
                        List<String> supportedFlashModes = parameters.getSupportedFlashModes();
                        if (supportedFlashModes != null && !supportedFlashModes.isEmpty() && supportedFlashModes.contains(flashMode)) {
                            parameters.setFlashMode(flashMode);
                            camera.setParameters(parameters);
                        }
                    }
                }
            }
        } else {
            ipChange.ipc$dispatch("setFlashModeInternal.(Ljava/lang/String;)V", new Object[]{this, flashMode});
        }
    }

    /**
     * true asks for "torch", which keeps the light on during preview, and false asks for "off".
     */
    public void toggleFlashLight(final boolean on) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.mWorkHandler.post(new RunnableEx() {
                public static transient volatile IpChange $ipChange;

                @Override // com.taobao.android.camera.RunnableEx
                public void runSafe() {
                    IpChange ipChange = this.$ipChange;
                    if (ipChange == null || !(ipChange instanceof IpChange)) {
                        CameraThread.this.setFlashModeInternal(on ? "torch" : "off");
                    } else {
                        ipChange.ipc$dispatch("runSafe.()V", new Object[]{this});
                    }
                }
            });
        } else {
            ipChange.ipc$dispatch("toggleFlashLight.(Z)V", new Object[]{this, new Boolean(on)});
        }
    }

    /**
     * Reads the camera's current parameters and picks the preview size from them.
     */
    private Point initFromCameraParameters(Camera camera) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return findBestPreviewSize(camera.getParameters());
        }
        return (Point) ipChange.ipc$dispatch("initFromCameraParameters.(Landroid/hardware/Camera;)Landroid/graphics/Point;", new Object[]{this, camera});
    }

    /**
     * Shuts the camera down and then stops the worker thread; release must be posted first so it
     * is queued ahead of the quit.
     */
    public void release() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.mWorkHandler.post(new RunnableEx() {
                public static transient volatile IpChange $ipChange;

                @Override // com.taobao.android.camera.RunnableEx
                public void runSafe() {
                    IpChange ipChange = this.$ipChange;
                    if (ipChange == null || !(ipChange instanceof IpChange)) {
                        CameraThread.this.releaseInternal();
                    } else {
                        ipChange.ipc$dispatch("runSafe.()V", new Object[]{this});
                    }
                }
            });
            // A null worker thread means the caller-supplied handler from the second constructor;
            // that looper is left running.
            if (this.mWorkerThread == null) {
                return;
            }
            // quitSafely lets already queued messages run, including the release posted above;
            // below API 18 a quit runnable is queued after the release instead, so the release
            // still runs first.
            if (Build.VERSION.SDK_INT >= 18) {
                this.mWorkerThread.quitSafely();
            } else {
                this.mWorkHandler.post(new RunnableEx() {
                    public static transient volatile IpChange $ipChange;

                    @Override // com.taobao.android.camera.RunnableEx
                    public void runSafe() {
                        IpChange ipChange = this.$ipChange;
                        if (ipChange == null || !(ipChange instanceof IpChange)) {
                            CameraThread.this.mWorkerThread.quit();
                        } else {
                            ipChange.ipc$dispatch("runSafe.()V", new Object[]{this});
                        }
                    }
                });
            }
        } else {
            ipChange.ipc$dispatch("release.()V", new Object[]{this});
        }
    }

    /**
     * Returns the field directly, so from another thread this may be null or a camera that is
     * being released.
     */
    public Camera getCamera() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return this.mCamera;
        }
        return (Camera) ipChange.ipc$dispatch("getCamera.()Landroid/hardware/Camera;", new Object[]{this});
    }

    /**
     * Queues a frame array back to the camera; receivers must call this when they set
     * bufferReturned to true, or the camera has no buffer to fill.
     */
    public void returnBuffer(byte[] data) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            try {
                Camera camera = this.mCamera;
                if (camera != null) {
                    camera.addCallbackBuffer(data);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            ipChange.ipc$dispatch("returnBuffer.([B)V", new Object[]{this, data});
        }
    }

    /**
     * The setting runs on the worker thread and receives mCamera as it is at that moment, which is
     * null if no camera is open.
     */
    public void postSetting(final SettingRunnable settingRunnable) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.mWorkHandler.post(new Runnable() {
                public static transient volatile IpChange $ipChange;

                @Override
                public void run() {
                    IpChange ipChange = this.$ipChange;
                    if (ipChange == null || !(ipChange instanceof IpChange)) {
                        settingRunnable.makeSetting(CameraThread.this.mCamera);
                    } else {
                        ipChange.ipc$dispatch("run.()V", new Object[]{this});
                    }
                }
            });
        } else {
            ipChange.ipc$dispatch("postSetting.(Lcom/taobao/android/camera/SettingRunnable;)V", new Object[]{this, settingRunnable});
        }
    }
}
