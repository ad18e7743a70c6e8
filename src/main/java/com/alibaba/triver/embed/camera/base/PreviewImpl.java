package com.alibaba.triver.embed.camera.base;

import android.graphics.SurfaceTexture;
import android.view.View;

import javax.microedition.khronos.egl.EGLContext;

/**
 * The view a camera draws its preview into: its surface, its size and the size of the camera's
 * frames; it tells its callback when the surface changes or gets a new frame.
 */
public abstract class PreviewImpl {

    public interface Callback {
        void onSurfaceChanged();

        void onSurfaceUpdate();
    }

    private Callback mCallback;
    private int mWidth;
    private int mHeight;
    private int mFrameWidth;
    private int mFrameHeight;

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    public abstract View getView();

    public abstract boolean isReady();

    public SurfaceTexture getSurfaceTexture() {
        return null;
    }

    /** The GL texture the preview draws from; 0 for a preview that is not drawn with GL. */
    public int getExternalTexture() {
        return 0;
    }

    /** The GL context frames are shared through; null for a preview that is not drawn with GL. */
    public EGLContext getSharedContext() {
        return null;
    }

    public void dispatchSurfaceChanged() {
        if (mCallback != null) {
            mCallback.onSurfaceChanged();
        }
    }

    public void dispatchSurfaceUpdate() {
        if (mCallback != null) {
            mCallback.onSurfaceUpdate();
        }
    }

    /** The size of the camera's buffers, for previews that allocate them. */
    public void setBufferSize(int width, int height) {
    }

    public void setSize(int width, int height) {
        mWidth = width;
        mHeight = height;
    }

    public int getWidth() {
        return mWidth;
    }

    public int getHeight() {
        return mHeight;
    }

    public void setFrameSize(int width, int height) {
        mFrameWidth = width;
        mFrameHeight = height;
    }

    public int getFrameWidth() {
        return mFrameWidth;
    }

    public int getFrameHeight() {
        return mFrameHeight;
    }
}
