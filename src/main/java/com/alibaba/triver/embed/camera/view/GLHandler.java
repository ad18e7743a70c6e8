/*
 * Draws frames from an external OES texture onto an EGL surface, doing the GL work on a dedicated
 * handler thread. The public methods mostly queue messages (init, size update, draw, consume) that
 * CameraHandler runs on that thread's looper. initEgl must come first: it sets up EGL, creates the
 * texture and its SurfaceTexture, compiles the shader program and builds the MVP matrix. Each
 * frame that arrives on the SurfaceTexture queues a draw of a full-viewport quad. A count of drawn
 * frames not yet acknowledged through notifyConsume switches drawing to a fallback path once it
 * passes five.
 */
package com.alibaba.triver.embed.camera.view;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.service.executor.RVExecutorService;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.triver.embed.camera.egl.EGLHelper;
import com.alibaba.triver.embed.camera.egl.ShaderManager;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.egl.EGLContext;

public class GLHandler {
    /**
     * Two triangles covering the clip square in x and y at z 0, three floats per vertex, giving 18
     * / 3 = 6 vertices.
     */
    private static final float[] VERTEX_POSITIONS = new float[] {
        -1f, 1f, 0f,
        -1f, -1f, 0f,
        1f, -1f, 0f,
        -1f, 1f, 0f,
        1f, -1f, 0f,
        1f, 1f, 0f
    };
    /**
     * One UV pair per vertex, in the same order as VERTEX_POSITIONS; setFrameSize replaces it with
     * a cropped set.
     */
    private float[] TEXTURE_POSITIONS = new
        float[] {
        0f, 1f,
        0f, 0f,
        1f, 0f,
        0f, 1f,
        1f, 0f,
        1f, 1f
    };
    /**
     * Size from the last initEglImpl; updateSizeImpl compares against it to detect a resize, and
     * setFrameSize reads it, so a crop depends on init having run.
     */
    private int mCurrentWidth;
    private int mCurrentHeight;

    /**
     * Values carried in msg.what and dispatched by CameraHandler.
     */
    private static final int INIT_EGL = 1;
    private static final int DRAW_FRAME = 2;
    private static final int UPDATE_SIZE = 3;
    private static final int BUFFER_CONSUME = 4;

    private static final String PREVIEW_VERTEX =
                "attribute vec2 a_texture_coordinate;\nattribute vec4 a_position;\nvarying vec2 texture_coordinate;\nuniform mat4 mvp_matrix;\n"
                + "\nvoid main(){\n    gl_Position = mvp_matrix * a_position;\n" +
                "    texture_coordinate = a_texture_coordinate;\n}";
    /**
     * Applies the SurfaceTexture transform matrix to each coordinate before sampling the external
     * texture.
     */
    private static final String PREVIEW_FRAGMENT = "#extension GL_OES_EGL_image_external : require\nprecision mediump float;\nuniform samplerExternalOES textureOES;\n"
                                                          + "uniform mat4 texture_transform_matrix;\nvarying vec2 texture_coordinate;\n\nvoid main(){\n    "
                                                          + "vec4 coordinate = vec4(texture_coordinate, 0, 1);\n    coordinate = texture_transform_matrix * coordinate;\n"
                                                          + "    gl_FragColor = texture2D(textureOES, coordinate.xy);\n}";

    private static final String KEY_BUNDLE_WIDTH = "width";
    private static final String KEY_BUNDLE_HEIGHT = "height";
    private static final String TAG = "GLHandler";

    /**
     * Written on the GL thread in initEglImpl and read through getExternalTexture from other
     * threads.
     */
    private volatile int mTextureId;

    private HandlerThread mHandlerThread;
    private SurfaceTexture mSurfaceTexture;
    private CameraHandler mHandler;
    private int mProgram;
    private FloatBuffer mTextureCoordinateBuffer, mMVPMatrixBuffer, mPositionBuffer, mTextureTransformMatrixBuffer;
    private float[] mProjectMatrix = new float[16], mViewMatrix = new float[16], mMVPMatrix = new float[16], mTransformMatrix = new float[16], mModelMatrix = new float[16];
    /**
     * Attribute and uniform locations, looked up once per program in initEglImpl.
     */
    private int mPositionHandler, mMVPMatrixHandler, mTextureCoordinateHandler, mTextureHandler, mTextureTransformMatrixHandler;

    private Context mContext;
    public View mTexView;
    private ViewGroup mParent;
    /**
     * Frames swapped but not yet acknowledged; drawFrameImpl increments it and BUFFER_CONSUME
     * decrements it, never below zero.
     */
    private int mBufferConsume = 0;
    private int mFrameHeight;
    private int mFrameWidth;
    private EGLHelper mHelper = new EGLHelper();
    /**
     * Runs on the handler thread; messages sent empty have no data or obj, so width and height
     * read as 0 and the surface is null, which the draw and consume cases ignore.
     */
    public class CameraHandler extends Handler {
        public CameraHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            // Any Throwable, including the texture-creation RuntimeException, is logged and
            // dropped so the looper keeps serving later messages.
            try {
                Bundle data = msg.getData();
                SurfaceTexture t = (SurfaceTexture) msg.obj;
                int width = data.getInt(KEY_BUNDLE_WIDTH, 0);
                int height = data.getInt(KEY_BUNDLE_HEIGHT, 0);
                switch (msg.what) {
                    case INIT_EGL:
                    {
                        initEglImpl(width, height, t);
                        break;
                    }
                    case DRAW_FRAME:
                        drawFrameImpl();
                        break;
                    case UPDATE_SIZE:
                        updateSizeImpl(width, height, t);
                        break;
                    case BUFFER_CONSUME:
                        bufferConsumeImpl();
                    default:
                }
            } catch (Throwable e) {
                Log.e(TAG, "failed to deal with message...", e);
            }
        }
    }

    public GLHandler(ViewGroup parent, View tex) {
        // The thread must be started before its looper can back the handler.
        start();
        mHandler = new CameraHandler(mHandlerThread.getLooper());
        mParent = parent;
        mTexView = tex;
    }

    /**
     * Asynchronous; t is the output surface passed to EGLHelper, not the SurfaceTexture that
     * getSurfaceTexture later returns.
     */
    public void initEgl(SurfaceTexture t, int width, int height) {
        mHandler.sendMessage(wrapMsg(t, width, height, INIT_EGL));
    }

    public void notifyConsume() {
        mHandler.sendEmptyMessage(BUFFER_CONSUME);
    }

    public SurfaceTexture getSurfaceTexture() {
        // Null until initEglImpl has run on the GL thread, and replaced whenever a resize rebuilds
        // EGL.
        return mSurfaceTexture;
    }

    private void start() {
        mHandlerThread = new HandlerThread("Camera-gl-thread");
        mHandlerThread.start();
    }

    /**
     * Runs the task on the GL thread after queued messages; a null task does nothing and a
     * throwing task is logged.
     */
    public void post(final Runnable runnable) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (runnable != null) {
                    try {
                        runnable.run();
                    } catch (Throwable t) {
                        RVLogger.e(TAG, "post task failed.", t);
                    }
                }
            }
        });
    }

    public int getExternalTexture() {
        return mTextureId;
    }

    @Nullable
    public EGLContext getEglContext() {
        return mHelper != null ? mHelper.getEGLContext() : null;
    }

    private Message wrapMsg(SurfaceTexture t, int width, int height, int type) {
        // Surface goes in obj and the size in the Bundle under the keys handleMessage reads back.
        Message msg = new Message();
        msg.what = type;
        msg.obj = t;
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_BUNDLE_WIDTH, width);
        bundle.putInt(KEY_BUNDLE_HEIGHT, height);
        msg.setData(bundle);
        return msg;
    }

    public void updateSize(SurfaceTexture t, int width, int height) {
        mHandler.sendMessage(wrapMsg(t, width, height, UPDATE_SIZE));
    }

    // Crops the texture coordinates so the frame keeps its aspect ratio inside the current view size.
    public void setFrameSize(int frameWidth, int frameHeight) {
        mFrameHeight = frameHeight;
        mFrameWidth = frameWidth;
        // Ratio of view aspect (h/w) to frame aspect, e.g. view 1080x2160 (2.0) and frame 720x1280
        // (1.778) give 1.125, so leftShift = (1 - 0.889) / 2 ≈ 0.056 and u spans 0.056 to 0.944;
        // view 1080x1440 gives 0.75, so topShift 0.125 and v spans 0.125 to 0.875.
        final float scale = (float) mCurrentHeight / mCurrentWidth / ((float)mFrameHeight / mFrameWidth);
        if (scale >= 1) {
            float leftShift = (1 - 1 / scale ) / 2;
            TEXTURE_POSITIONS = new float[] {
                leftShift, 1f,
                leftShift, 0f,
                1 - leftShift, 0f,
                leftShift, 1f,
                1 - leftShift, 0f,
                1 - leftShift, 1f
            };
        } else {
            float topShift = (1 - scale) / 2;
            TEXTURE_POSITIONS = new float[] {
                0f, 1 - topShift,
                0f, topShift,
                1f, topShift,
                0f, 1 - topShift,
                1f, topShift,
                1f, 1 - topShift
            };
        }
        // Runs on the caller's thread and replaces the buffer drawFrameImpl reads; its position is
        // left at the end, and drawFrameImpl rewinds it before use.
        mTextureCoordinateBuffer = ByteBuffer.allocateDirect(TEXTURE_POSITIONS.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        mTextureCoordinateBuffer.put(TEXTURE_POSITIONS);
    }

    public void drawFrame() {
        mHandler.sendEmptyMessage(DRAW_FRAME);
    }

    public void exit() {
        // The release task is queued to the GL thread, and quitSafely lets already-queued work,
        // including it, run before the loop stops; quit is the fallback if that throws.
        try {
            post(new Runnable() {
                @Override
                public void run() {
                    if (mSurfaceTexture != null) {
                        mSurfaceTexture.release();
                    }
                }
            });
            mHandlerThread.quitSafely();
        } catch (Exception e) {
            mHandlerThread.quit();
        } finally {
            // Runs on the calling thread whether or not quitting succeeded.
            mHelper.destroy();
        }
    }

    public void initEglImpl(int width, int height, SurfaceTexture t) {
        // Storing the new size first makes the updateSizeImpl call at the end see no change, so it
        // does not re-enter this method.
        mCurrentHeight = height;
        mCurrentWidth = width;
        mHelper.setSurfaceType(3, t);
        mHelper.eglInit(width, height);
        // Seeded with -1 so a failed generation leaves a non-positive id and triggers the
        // exception.
        int [] arr = new int[]{-1};
        GLES20.glGenTextures(1, arr, 0);
        if (arr[0] <= 0) {
            throw new RuntimeException("could not generate the texture for the SurfaceTexture Obj...");
        }
        mTextureId = arr[0];
        mSurfaceTexture = new SurfaceTexture(mTextureId);
        // Every new frame posts DRAW_FRAME, so drawing is serialized with the other messages on
        // the GL thread.
        mSurfaceTexture.setOnFrameAvailableListener(new SurfaceTexture.OnFrameAvailableListener() {
            @Override
            public void onFrameAvailable(SurfaceTexture surfaceTexture) {
                drawFrame();
            }
        });
        mProgram = ShaderManager.createProgram(PREVIEW_VERTEX, PREVIEW_FRAGMENT);
        mPositionHandler = GLES20.glGetAttribLocation(mProgram, "a_position");
        mMVPMatrixHandler = GLES20.glGetUniformLocation(mProgram, "mvp_matrix");
        mTextureCoordinateHandler = GLES20.glGetAttribLocation(mProgram, "a_texture_coordinate");
        mTextureHandler = GLES20.glGetUniformLocation(mProgram, "textureOES");
        mTextureTransformMatrixHandler = GLES20.glGetUniformLocation(mProgram, "texture_transform_matrix");
        // Size already matches here, so this only sets the viewport and MVP matrix.
        updateSizeImpl(width, height, t);
    }

    public void bufferConsumeImpl() {
        // Clamped at zero so surplus notifyConsume calls cannot drive the count negative.
        if (mBufferConsume > 0) {
            mBufferConsume--;
        }
    }

    public void updateSizeImpl(int width, int height, SurfaceTexture t) {
        // A different size tears down the SurfaceTexture and EGL and rebuilds both, so
        // getSurfaceTexture and getExternalTexture return new objects afterwards.
        if (width != mCurrentWidth || height != mCurrentHeight) {
            if (mSurfaceTexture != null) {
                mSurfaceTexture.release();
            }
            mHelper.destroy();
            initEglImpl(width, height, t);
        }
        GLES20.glViewport(0, 0, width, height);
        // Frustum with ±1 extents at near 1; a quad at z = -1.00001 projects x = 1 to about 1 /
        // 1.00001 ≈ 0.99999, filling the viewport while sitting just beyond the near plane.
        Matrix.frustumM(mProjectMatrix, 0, -1, 1, -1, 1, 1.0f, 20.0f);
        Matrix.setIdentityM(mModelMatrix, 0);
        Matrix.setIdentityM(mViewMatrix, 0);
        Matrix.translateM(mModelMatrix, 0, 0f, 0f, -1f - 0.00001f);
        // View is identity, so this copies the model translation into the view matrix.
        Matrix.multiplyMM(mViewMatrix, 0, mViewMatrix, 0, mModelMatrix, 0);
        Matrix.multiplyMM(mMVPMatrix, 0, mProjectMatrix, 0, mViewMatrix, 0);
        // Reallocated per size update; drawFrameImpl rewinds it before uploading.
        mMVPMatrixBuffer = ByteBuffer.allocateDirect(mMVPMatrix.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        mMVPMatrixBuffer.position(0);
        mMVPMatrixBuffer.put(mMVPMatrix);
    }

    public void drawFrameImpl() {
        // Too many frames not yet consumed: toggle opacity on the UI thread to force a refresh and skip drawing.
        if (mBufferConsume > 5) {
            RVLogger.e(TAG, "fallback in");
            // Runs on the UI thread, and casts mTexView, so the view given to the constructor must
            // be a TextureView.
            RVProxy.get(RVExecutorService.class).getExecutor(ExecutorType.UI).execute(new Runnable() {
                @Override
                public void run() {
                    ((TextureView) mTexView).setOpaque(false);
                    ((TextureView) mTexView).setOpaque(true);
                }
            });
            // The frame is still latched without drawing, and the count is not increased, so
            // drawing resumes only once notifyConsume brings it back to five or less.
            mSurfaceTexture.updateTexImage();
            return;
        }
        // The EGL context must be current on this thread before the GL calls that follow.
        mHelper.makeCurrent();
        RVLogger.d(TAG, "onFrameAvailable invoked...");
        // Clear color components are clamped to 1, so this clears to opaque white.
        GLES20.glClearColor(100.0f, 100, 100, 1.0f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        GLES20.glUseProgram(mProgram);
        // Latches the newest frame into mTextureId.
        mSurfaceTexture.updateTexImage();

        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, mTextureId);
        // Sampler reads texture unit 0, matching the unit activated above.
        GLES20.glUniform1i(mTextureHandler, 0);

        mMVPMatrixBuffer.position(0);
        GLES20.glUniformMatrix4fv(mMVPMatrixHandler, 1, false, mMVPMatrixBuffer);
        // Vertices never change, so this buffer is built once and only rewound per frame.
        if (mPositionBuffer == null) {
            mPositionBuffer = ByteBuffer.allocateDirect(VERTEX_POSITIONS.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
            mPositionBuffer.put(VERTEX_POSITIONS);
        }
        mPositionBuffer.position(0);
        GLES20.glEnableVertexAttribArray(mPositionHandler);
        GLES20.glVertexAttribPointer(mPositionHandler, 3, GLES20.GL_FLOAT, false, 0, mPositionBuffer);

        // Falls back to the default UVs unless setFrameSize has already built a cropped buffer.
        if (mTextureCoordinateBuffer == null) {
            mTextureCoordinateBuffer = ByteBuffer.allocateDirect(TEXTURE_POSITIONS.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
            mTextureCoordinateBuffer.put(TEXTURE_POSITIONS);
        }
        mTextureCoordinateBuffer.position(0);
        GLES20.glEnableVertexAttribArray(mTextureCoordinateHandler);
        GLES20.glVertexAttribPointer(mTextureCoordinateHandler, 2, GLES20.GL_FLOAT, false, 0, mTextureCoordinateBuffer);

        // The transform can change per frame, so it is copied into the reused buffer every draw,
        // rewinding before the put and before the upload.
        mSurfaceTexture.getTransformMatrix(mTransformMatrix);
        if (mTextureTransformMatrixBuffer == null) {
            mTextureTransformMatrixBuffer = ByteBuffer.allocateDirect(mTransformMatrix.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        }
        mTextureTransformMatrixBuffer.position(0);
        mTextureTransformMatrixBuffer.put(mTransformMatrix);
        mTextureTransformMatrixBuffer.position(0);
        GLES20.glUniformMatrix4fv(mTextureTransformMatrixHandler, 1, false, mTextureTransformMatrixBuffer);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, VERTEX_POSITIONS.length / 3);
        GLES20.glDisableVertexAttribArray(mPositionHandler);
        GLES20.glDisableVertexAttribArray(mTextureCoordinateHandler);
        // This frame counts as pending until a matching notifyConsume.
        mBufferConsume++;
        mHelper.swap();
    }
}
