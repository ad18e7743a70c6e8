/*
 * Shows a camera preview in a TextureView but hands the surface texture, external texture id and
 * EGL context to a GLHandler built over the inflated layout. The TextureView's surface callbacks
 * drive that handler. When a surface becomes available, EGL is set up on it. A resize updates the
 * handler, destruction makes it exit, and each new frame notifies it. After setup or a resize, the
 * size update and the listener dispatch are posted to the handler instead of running in the
 * callback.
 */
package com.alibaba.triver.embed.camera.view;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.triver.embed.camera.base.PreviewImpl;
import com.taobao.etao.R;

import javax.microedition.khronos.egl.EGLContext;

public class GLSurfaceTextureRender extends PreviewImpl {

    private final TextureView mTextureView;

    private static final String TAG = "GLSurfaceTextureRender";

    @Override
    public View getView() {
        return mTextureView;
    }

    @Override
    public boolean isReady() {
        // Readiness follows the handler's surface texture, not the TextureView's own, so it stays
        // false until the handler returns a non-null one.
        return mGlHandler.getSurfaceTexture()!=null;
    }
    
    public GLHandler mGlHandler;

    public GLSurfaceTextureRender(Context context, ViewGroup parent) {     
        View view = View.inflate(context, R.layout.a1e, parent);
        mTextureView = (TextureView) view.findViewById(R.id.a_f);
        mTextureView.setSurfaceTextureListener(new TextureListener());
        // Created after the listener is attached to the TextureView. Every callback in
        // TextureListener goes through this handler.
        mGlHandler = new GLHandler((ViewGroup)view, mTextureView);
    }

    @Override
    public void setFrameSize(int width, int height) {
        super.setFrameSize(width, height);
        // The frame size is kept both in the base class and in the handler.
        mGlHandler.setFrameSize(width, height);
    }

    @Override
    public SurfaceTexture getSurfaceTexture() {
        return mGlHandler.getSurfaceTexture();
    }

    @Override
    public int getExternalTexture() {
        return mGlHandler.getExternalTexture();
    }

    @Override
    public EGLContext getSharedContext() {
        return mGlHandler.getEglContext();
    }

    public class TextureListener implements TextureView.SurfaceTextureListener {
        @Override
        public void onSurfaceTextureAvailable(final SurfaceTexture surface, final int width, final int height) {
            RVLogger.d(TAG, "onSurfaceTextureAvailable " + width + " " + height);            
            // EGL is set up on the new surface first. setSize and dispatchSurfaceChanged are then
            // posted to the handler, so listeners hear of the surface through that posted task and
            // not directly from this callback.
            mGlHandler.initEgl(surface, width, height);
            mGlHandler.post(new Runnable() {
                @Override
                public void run() {
                    setSize(width, height);
                    dispatchSurfaceChanged();
                }
            });            
        }

        @Override
        public void onSurfaceTextureSizeChanged(final SurfaceTexture surface, final int width,
                                                final int height) {
            RVLogger.d(TAG, "onSurfaceChanged " + width + " " + height);
            mGlHandler.updateSize(surface, width, height);
            mGlHandler.post(new Runnable() {
                @Override
                public void run() {
                    setSize(width, height);
                    dispatchSurfaceChanged();
                }
            });            
        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
            // The handler is told to exit and the preview size goes back to 0x0. Returning true
            // lets the TextureView release the SurfaceTexture itself.
            mGlHandler.exit();
            setSize(0, 0);
            return true;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surface) {
            RVLogger.d(TAG, "onSurfaceTextureUpdated");
            // Each new frame on the texture is passed on to the handler as a notification.
            mGlHandler.notifyConsume();
        }

    }

}
