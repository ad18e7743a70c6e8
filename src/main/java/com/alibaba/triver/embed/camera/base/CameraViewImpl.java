/*
 * Base for camera backends that sit behind a preview: it holds the preview implementation, the
 * open/close callback, optional frame callbacks and an optional target preview size, and leaves
 * opening, configuration, preview and capture to subclasses. getView is taken from the preview,
 * and the setters only store values for a subclass to read. As in the other classes here, each
 * concrete method first hands its call to $ipChange when that field is set.
 */
package com.alibaba.triver.embed.camera.base;

import android.hardware.Camera;
import android.view.View;

import com.android.alibaba.ip.runtime.IpChange;

import java.util.Set;

import javax.microedition.khronos.egl.EGLContext;

public abstract class CameraViewImpl {
    public static transient volatile /* synthetic */ IpChange $ipChange;

    /**
     * Both fields are set once in the constructor; mPreview supplies the view that getView
     * returns.
     */
    public final PreviewImpl mPreview;

    public final OpenCallback mCallback;

    /**
     * Volatile so that a callback stored on one thread is visible to other threads that read it;
     * the field stays null until a setter stores a callback.
     */
    public volatile PreviewCallback mPreviewCallback;

    public volatile PreviewTextureCallback mPreviewTextureCallback;

    /**
     * Null means no target size is requested; restoreTargetSizeToDefault puts it back to null.
     */
    public Size mTargetPreviewSize = null;

    public CameraViewImpl(OpenCallback callback, PreviewImpl preview) {
        mCallback = callback;
        mPreview = preview;
    }

    public View getView(){
        IpChange ipChange$ = $ipChange;
        if (ipChange$ instanceof IpChange) {
            return (View) ipChange$.ipc$dispatch("getView.()Landroid/view/View;", new Object[]{this});
        }
        // There is no null check here, so the preview passed to the constructor must not be null.
        return mPreview.getView();
    }

    public void setOnFrameCallback(PreviewCallback callback){
        IpChange ipChange$ = $ipChange;
        if (ipChange$ instanceof IpChange) {
            ipChange$.ipc$dispatch("setOnFrameCallback.(Lcom/alibaba/triver/embed/camera/base/CameraViewImpl$PreviewCallback;)V", new Object[]{this, callback});
            return;
        }
        this.mPreviewCallback = callback;
    }

    public void setOnPreviewTextureCallback(PreviewTextureCallback callback){
        IpChange ipChange$ = $ipChange;
        if (ipChange$ instanceof IpChange) {
            ipChange$.ipc$dispatch("setOnPreviewTextureCallback.(Lcom/alibaba/triver/embed/camera/base/CameraViewImpl$PreviewTextureCallback;)V", new Object[]{this, callback});
            return;
        }
        this.mPreviewTextureCallback = callback;
    }

    public void setTargetPreviewSize(Size size){
        IpChange ipChange$ = $ipChange;
        if (ipChange$ instanceof IpChange) {
            ipChange$.ipc$dispatch("setTargetPreviewSize.(Lcom/alibaba/triver/embed/camera/base/Size;)V", new Object[]{this, size});
            return;
        }
        mTargetPreviewSize = size;
    }

    public void restoreTargetSizeToDefault(){
        IpChange ipChange$ = $ipChange;
        if (ipChange$ instanceof IpChange) {
            ipChange$.ipc$dispatch("restoreTargetSizeToDefault.()V", new Object[]{this});
            return;
        }
        mTargetPreviewSize = null;
    }

    /**
     * @return {@code true} if the implementation was able to start the camera session.
     */
    public abstract boolean start();

    public abstract void stop();

    public abstract boolean isCameraOpened();

    public abstract void setFacing(int facing);

    public abstract int getFacing();

    public abstract Set<AspectRatio> getSupportedAspectRatios();

    /**
     * @return {@code true} if the aspect ratio was changed.
     */
    public abstract boolean setAspectRatio(AspectRatio ratio);

    public abstract AspectRatio getAspectRatio();

    public abstract void setAutoFocus(boolean autoFocus);

    public abstract boolean getAutoFocus();

    public abstract void setFlash(int flash);

    public abstract int getFlash();

    public abstract void takePicture(TakePictureCallback callback);

    public abstract void setDisplayOrientation(int displayOrientation);

    public abstract void startPreview();

    public abstract void stopPreview();

    /**
     * Exposes the underlying android.hardware.Camera, so callers can work with it outside this
     * abstraction.
     */
    public abstract Camera getRealCamera();

    public interface OpenCallback{

        void onCameraOpened();

        void onCameraClosed();

    }

    public interface PreviewCallback{

        /**
         * A frame arrives as raw bytes with a format code and its size; rotation and facing tell
         * the receiver how the frame is oriented.
         */
        void onPreviewFrame(byte[] yuv, int format, int width, int height, int rotation, int facing, boolean isTelephoto);

    }

    public interface PreviewTextureCallback{

        /**
         * Here a frame arrives as a GL texture id, together with the EGL context that owns it and
         * a texture transform matrix, rather than as a byte copy.
         */
        void onPreviewFrame(final int textureId, final EGLContext glContext, final int width, final int height, final float[] texMatrix);

    }

    public interface TakePictureCallback{

        void onPictureTaken(byte[] data);

        void onPictureError(int errorCode, String errorMsg);

    }

    /**
     * Applies Camera.Parameters built by the caller to the backend.
     */
    public abstract void updateCameraParam(Camera.Parameters parameters);

    public abstract boolean isCameraParamInit();
}
