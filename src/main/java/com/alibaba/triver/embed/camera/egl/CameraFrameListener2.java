/*
 * Turns camera preview textures into RGBA pixel frames and pushes them to the page's worker.
 * onPreviewFrame filters incoming frames and posts work to a private HandlerThread. The first
 * posted frame builds an offscreen EGL context that shares the camera's context. Each later frame
 * draws the texture, scaled and clipped, into a pbuffer, reads it back with glReadPixels and sends
 * it through EngineUtils. Volatile flags shared between the two threads keep at most one frame in
 * flight until the worker answers, and release tears GL down on the frame thread before quitting
 * it.
 */
package com.alibaba.triver.embed.camera.egl;

import android.opengl.GLES20;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;

import com.alibaba.ariver.engine.api.EngineUtils;
import com.alibaba.ariver.engine.api.Render;
import com.alibaba.ariver.engine.api.Worker;
import com.alibaba.ariver.engine.api.bridge.SendToWorkerCallback;
import com.alibaba.ariver.engine.api.embedview.IEmbedCallback;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.embed.camera.EmbedUniversalCameraView;
import com.alibaba.triver.embed.camera.base.CameraViewImpl;
import com.alibaba.triver.embed.camera.base.Size;

import java.nio.ByteBuffer;

import javax.microedition.khronos.egl.EGLContext;

/**
 * 相机数据帧回调处理类，运行在独立线程中
 */
public class CameraFrameListener2 implements CameraViewImpl.PreviewTextureCallback {
    private final static String TAG = "CameraFrameListener";

    /**
     * mIsInitSuccess decides whether a posted frame initializes GL or draws. mIsDataSending is set
     * on the frame thread and cleared by mCallback when the worker replies, or when a frame is not
     * sent, so no new frame is drawn while a send is pending.
     */
    public volatile boolean mIsInitSuccess;
    public volatile boolean mIsDataSending;
    public Worker mAttachedWorker;
    public Render mAttachedRender;
    public HandlerThread cameraFrameThread;

    private EGLHelper mEGLHelper = null;
    private EmbedUniversalCameraView mBaseEmbedView;
    private boolean isCameraOutputStreamForce4by3;
    private FullScreenTextureDrawer mFullScreenTextureDrawer;
    private Handler cameraFrameHandler;
    private ByteBuffer mByteBuffer;
    private String mElementId;
    private String pageUrl;
    /**
     * Toggled on every frame in slow mode, so alternate frames are dropped.
     */
    private volatile boolean mRecordedPrevious;
    /**
     * Counts frames dropped while a send was pending; it is reset only when it reaches
     * SKIP_FRAME_THRESHOLD.
     */
    private int mSkippedFrameNum;
    /**
     * True while initOpenGL rebuilds the EGL state; onPreviewFrame drops frames during that time.
     */
    private volatile boolean mIsInitDoing;
    /**
     * Output size chosen in initOpenGL; it sets the pbuffer, viewport, readback area and buffer
     * size.
     */
    private Size mCurrentSize;
    private final boolean mSlowMode;
    private static final int SKIP_FRAME_THRESHOLD = 15;
    private static final String EVENT_ON_CAMERA_FRAME = "nbcomponent.camera.cameraFrame";

    /**
     * Width/height pairs picked by the view's target frame size; the _4_3 variants replace them
     * when 4:3 output is forced.
     */
    private static Size smallOutputSize = new Size(288, 352);
    private static Size midOutputSize = new Size(480, 640);
    private static Size bigOutputSize = new Size(720, 1280);
    private static Size smallOutputSize_4_3 = new Size(240, 320);
    private static Size midOutputSize_4_3 = new Size(480, 640);
    private static Size bigOutputSize_4_3 = new Size(720, 960);

    /**
     * The frame thread starts here so the handler is ready for the first frame; it runs until the
     * task posted by release quits it.
     */
    public CameraFrameListener2(EmbedUniversalCameraView embedView, String url, String elementId, boolean isForce4by3, boolean slowMode) {
        this.mSlowMode = slowMode;
        cameraFrameThread = new HandlerThread("ProcessCameraFrameThread");
        cameraFrameThread.start();
        cameraFrameHandler = new Handler(cameraFrameThread.getLooper());
        mElementId = elementId;
        pageUrl = url;
        mBaseEmbedView = embedView;
        this.isCameraOutputStreamForce4by3 = isForce4by3;
    }

    @Override
    public void onPreviewFrame(final int externalTexture, final EGLContext sharedContext, final int imageWidth, final int imageHeight, final float[] transformMatrix) {
        if (cameraFrameHandler == null) {
            return;
        }

        if (mIsInitDoing) {
            // 正在初始化中，丢弃本帧数据
            return;
        }

        // In slow mode, frames 1, 3, 5... are posted and frames 2, 4, 6... return here.
        if (mSlowMode) {
            if (mRecordedPrevious) {
                mRecordedPrevious = false;
                return;
            }
            mRecordedPrevious = true;
        }

        // Frames dropped here are counted by cleanMessagesIfNecessary, which flushes the queues
        // after enough of them.
        if (mIsDataSending) {
            // 尚未处理结束上一次回调，丢弃当前数据
            RVLogger.d(TAG, "skip current frame");
            cleanMessagesIfNecessary();
            return;
        }

        cameraFrameHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mIsInitSuccess) {
                    // Checked again because several runnables can be queued before the first one
                    // sets the flag; only the first of them draws.
                    if (mIsDataSending) {
                        return;
                    }
                    mIsDataSending = true;
                    processFrameDataWithOpenGL(externalTexture, imageWidth, imageHeight, transformMatrix);
                } else {
                    // The initializing frame is used up without being sent; drawing starts with
                    // the next posted frame once mIsInitSuccess is true.
                    initOpenGL(sharedContext, imageWidth, imageHeight);
                }
            }
        });

    }

    public void release() {

        if (cameraFrameHandler != null) {
            // Queued frame work is dropped first so teardown runs next; it is posted rather than
            // run inline because the GL context is current on the frame thread.
            cameraFrameHandler.removeCallbacksAndMessages(null);
            // 销毁相关资源
            cameraFrameHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        // 销毁GL相关资源
                        releaseGL();
                        mAttachedRender = null;
                        mAttachedWorker = null;
                        // 结束回调处理线程
                        if (cameraFrameThread != null) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                                // quitSafely lets messages that are already due finish before the
                                // looper stops.
                                cameraFrameThread.quitSafely();
                            } else {
                                cameraFrameThread.quit();
                            }
                            cameraFrameThread = null;
                        }
                    } catch (Throwable e) {
                        RVLogger.e(TAG, "release exception:", e);
                    }
                }
            });
        }
    }

    public void initOpenGL(EGLContext remotePreviewContext, int viewWidth, int viewHeight) {

        // Returning here leaves mIsInitSuccess false, so the next posted frame tries
        // initialization again.
        if (remotePreviewContext == null) {
            RVLogger.e(TAG, "invalid shared EGL Context!");
            return;
        }

        RVLogger.d(TAG, "try init openGL context...");

        try {
            mIsInitDoing = true;

            // The previous display, surface and context are torn down before a new context is made
            // current on this thread.
            if (mEGLHelper != null) {
                EGLHelper oldHelper = mEGLHelper;
                mEGLHelper = null;
                oldHelper.destroy();
            }
            mEGLHelper = new EGLHelper();
            mEGLHelper.setSurfaceType(EGLHelper.SURFACE_PBUFFER);

            // 根据目标帧尺寸选择输出尺寸
            if (mBaseEmbedView.getTargetFrameSize() == EmbedUniversalCameraView.mediumFrameSize) {
                mCurrentSize = midOutputSize;
                if (isCameraOutputStreamForce4by3) {
                    mCurrentSize = midOutputSize_4_3;
                }
            } else if (mBaseEmbedView.getTargetFrameSize() == EmbedUniversalCameraView.largeFrameSize) {
                mCurrentSize = bigOutputSize;
                if (isCameraOutputStreamForce4by3) {
                    mCurrentSize = bigOutputSize_4_3;
                }
            } else {
                mCurrentSize = smallOutputSize;
                if (isCameraOutputStreamForce4by3) {
                    mCurrentSize = smallOutputSize_4_3;
                }
            }

            int width = mCurrentSize.getWidth();
            int height = mCurrentSize.getHeight();
            // Creates the pbuffer at the output size and makes the context current on the frame
            // thread, which the GL calls in processFrameDataWithOpenGL rely on.
            mEGLHelper.eglInit(width, height, remotePreviewContext);

            // 计算合适的scale与clip参数
            float scaleRate = Math.min((float) viewWidth / width, (float) viewHeight / height);
            float horizontalClip = Math.max(0, ((float) viewWidth / scaleRate - width) / 2 / (viewWidth / scaleRate));
            float verticalClip = Math.max(0, ((float) viewHeight / scaleRate - height) / 2 / (viewHeight / scaleRate));

            // 初始化绘制模块
            if (mFullScreenTextureDrawer == null) {
                mFullScreenTextureDrawer = new FullScreenTextureDrawer(new Texture2dProgram());
                mFullScreenTextureDrawer.applyScale(scaleRate, scaleRate);
                mFullScreenTextureDrawer.applyClip(horizontalClip, verticalClip);
            }

            // 初始化缓存
            mByteBuffer = ByteBuffer.allocateDirect(width * height * 4);

            mIsInitSuccess = true;
            mIsInitDoing = false;
            RVLogger.d(TAG, "init openGL success. scaleRate: " + scaleRate + ", horizontalClip: " + horizontalClip + ", verticalClip: " + verticalClip);
        } catch (GlUtil.GLException e) {
            RVLogger.e(TAG, "gl exception:" + e.getMessage());
            mIsInitDoing = false;
        } catch (Throwable e) {
            RVLogger.e(TAG, "initOpenGL exception:", e);
            mIsInitSuccess = false;
            mIsInitDoing = false;
        }
    }

    public void processFrameDataWithOpenGL(int externalTexture, int imageWidth, int imageHeight, float[] transformMatrix) {

        // Every early exit and failure below clears mIsDataSending. Only a successful send leaves
        // it set, until mCallback clears it.
        if (mBaseEmbedView == null || mBaseEmbedView.getOuterPage() == null) {
            RVLogger.e(TAG, "embedView is invalid");
            mIsDataSending = false;
            return;
        }

        // 将输入的纹理缩放剪切后渲染到Pbuffer上
        if (externalTexture > 0 && imageWidth > 0 && imageHeight > 0) {
            try {

                int width = mCurrentSize.getWidth();
                int height = mCurrentSize.getHeight();
                // 清空缓冲帧
                GLES20.glClearColor(0, 0, 0, 1);
                GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
                // 指定绘制区域大小
                GLES20.glViewport(0, 0, width, height);
                // 绘制当前帧
                mFullScreenTextureDrawer.drawFrame(externalTexture, transformMatrix);
                // 读取像素
                mByteBuffer.clear();
                // OpenGL returns rows from the bottom-left origin upward, 4 bytes per pixel.
                GLES20.glReadPixels(0, 0, width, height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, mByteBuffer);

                // 将数据包装成event发送出去
                wrapDataAndSendEvent(width, height);

            } catch (GlUtil.GLException e) {
                RVLogger.e(TAG, "gl exception:" + e.getMessage());
                mIsDataSending = false;
            } catch (Throwable e) {
                RVLogger.e(TAG, "unexpected error when process frame data with OpenGL", e);
                mIsDataSending = false;
            }

        } else {
            RVLogger.e(TAG, "invalid external texture or image size");
            mIsDataSending = false;
        }
    }

    private void wrapDataAndSendEvent(int width, int height) {

        // 相机组件不在页面上了，此时不再发送事件
        if (mBaseEmbedView.getOuterPage() == null) {
            mIsDataSending = false;
            return;
        }

        // The render and worker are looked up on the first send and cached; release sets them back
        // to null.
        if (mAttachedRender == null)
            mAttachedRender = mBaseEmbedView.getOuterPage().getRender();
        if (mAttachedWorker == null) {
            if (mAttachedRender != null) {
                String workerId = EngineUtils.getWorkerId(mAttachedRender);
                mAttachedWorker = mAttachedRender.getEngine().getEngineRouter().getWorkerById(workerId);
            }
        }
        if (mAttachedRender != null && mAttachedWorker != null) {

            JSONObject data = new JSONObject();
            data.put("type", "camera");
            data.put("width", width);
            data.put("height", height);
            data.put("func", EVENT_ON_CAMERA_FRAME);
            data.put("element", mElementId);
            data.put("viewId", mBaseEmbedView.getOuterPage().getPageId());
            data.put("NBPageUrl", pageUrl);
            // The next frame overwrites this same buffer, but that frame is only drawn after the
            // worker's callback clears mIsDataSending.
            data.put("data", mByteBuffer);
            // The event name comes from the view's type; the fixed EVENT_ON_CAMERA_FRAME appears
            // only in the "func" field.
            String event = "nbcomponent." + mBaseEmbedView.getType() + ".cameraFrame";
            JSONObject eventDetail = new JSONObject();
            eventDetail.put("data", data);
            // 通过worker推送消息发送帧数据，回调后允许发送下一帧
            EngineUtils.sendPushWorkMessage(mAttachedRender, mAttachedWorker, event, eventDetail, new SendToWorkerCallback() {
                @Override
                public void onCallBack(JSONObject result) {
                    mCallback.onResponse(result);
                }
            });
        } else {
            // With no render or worker yet, clearing the flag lets the next frame retry the
            // lookup.
            mIsDataSending = false;
        }

    }

    /**
     * Must run on the frame thread where the context is current; release posts it there.
     */
    public void releaseGL() {
        if (mByteBuffer != null) {
            mByteBuffer.clear();
            mByteBuffer = null;
        }

        if (mFullScreenTextureDrawer != null) {
            mFullScreenTextureDrawer.release();
            mFullScreenTextureDrawer = null;
        }

        if (mEGLHelper != null) {
            mEGLHelper.destroy();
        }
    }

    private void cleanMessagesIfNecessary() {
        mSkippedFrameNum++;

        // When the count reaches 15 it resets to 0 and drops every queued runnable on both the
        // frame handler and the worker's handler, discarding the backlog.
        if (mSkippedFrameNum >= SKIP_FRAME_THRESHOLD) {
            mSkippedFrameNum = 0;

            try {
                if (cameraFrameHandler != null) {
                    cameraFrameHandler.removeCallbacksAndMessages(null);
                }

                if (mAttachedWorker != null) {
                    Handler workerHandler = mAttachedWorker.getWorkerHandler();
                    if (workerHandler != null) {
                        workerHandler.removeCallbacksAndMessages(null);
                    }
                }

                RVLogger.d(TAG, "too many skipped frames, try clear messageQ...");

            } catch (Throwable e) {
                RVLogger.e(TAG, "unexpected error when clean messages", e);
            }
        }
    }

    /**
     * Invoked from the send callback; the worker's reply is what allows the next frame to be
     * drawn.
     */
    public final IEmbedCallback mCallback = new IEmbedCallback() {
        @Override
        public void onResponse(JSONObject result) {
            mIsDataSending = false;
        }
    };

}
