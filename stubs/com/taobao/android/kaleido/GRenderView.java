/* Stand-in for the kaleido renderer's output view (outside rendering engine): a GLSurfaceView that runs the context's
 * queued tasks on its GL thread and clears the frame; no effects are drawn. */
package com.taobao.android.kaleido;

import android.content.Context;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class GRenderView extends GLSurfaceView {
    private final GRenderContext mContext;
    private int mFillMode;

    public GRenderView(Context context, final GRenderContext rContext) {
        super(context);
        mContext = rContext;
        rContext.bind(this);
        setEGLContextClientVersion(2);
        setRenderer(new Renderer() {
            @Override
            public void onSurfaceCreated(GL10 gl, EGLConfig config) {
                rContext.mSurfaceCreated = true;
            }

            @Override
            public void onSurfaceChanged(GL10 gl, int width, int height) {
                GLES20.glViewport(0, 0, width, height);
            }

            @Override
            public void onDrawFrame(GL10 gl) {
                rContext.runPending();
                GLES20.glClearColor(0f, 0f, 0f, 1f);
                GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
            }
        });
        setRenderMode(RENDERMODE_WHEN_DIRTY);
    }

    /** How the source fills the view (e.g. 2 = aspect crop); kept for the caller, nothing is scaled here. */
    public void setFillMode(int mode) {
        mFillMode = mode;
    }
}
