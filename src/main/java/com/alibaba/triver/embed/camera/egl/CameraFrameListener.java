/*
 * Turns camera preview frames into fixed-size RGBA frames and pushes each one to the page's worker
 * as a camera-frame event. Each frame from onPreviewFrame is posted to a dedicated handler thread.
 * The first frame that arrives before a successful init builds either an OpenGL pipeline or a
 * RenderScript pipeline, chosen by the decode mode, and is not converted itself. Later frames are
 * converted and sent through sendEvent. A busy flag, cleared by mCallback, lets only one frame be
 * in flight at a time. release runs teardown on the same handler thread that created the GL or
 * RenderScript objects.
 */
package com.alibaba.triver.embed.camera.egl;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.SystemClock;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicResize;
import android.renderscript.ScriptIntrinsicYuvToRGB;
import android.renderscript.Type;
import android.util.Log;

import com.alibaba.ariver.engine.api.EngineUtils;
import com.alibaba.ariver.engine.api.Render;
import com.alibaba.ariver.engine.api.Worker;
import com.alibaba.ariver.engine.api.bridge.SendToWorkerCallback;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.engine.api.embedview.IEmbedCallback;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.embed.camera.EmbedUniversalCameraView;
import com.alibaba.triver.embed.camera.base.CameraViewImpl;
import com.alibaba.triver.embed.camera.base.Size;
import com.taobao.camera.rsscript.ScriptC_rotate;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class CameraFrameListener implements CameraViewImpl.PreviewCallback {
    private static final String TAG = "CameraFrameListener";
    /**
     * Fallback dimensions that initRotate uses when a scaled dimension is above 100000.
     */
    private static final int DEFAULT_CAMERA_WIDTH = 512;
    private static final int DEFAULT_CAMERA_HEIGHT = 288;

    /**
     * Output sizes for the small, medium and large frame settings. The _4_3 variants are used only
     * on the OpenGL path, when the 4:3 output stream is forced.
     */
    private static Size smallOutputSize = new Size(288, 352);
    private static Size midOutputSize = new Size(480, 640);
    private static Size bigOutputSize = new Size(720, 1280);
    private static Size smallOutputSize_4_3 = new Size(240, 320);
    private static Size midOutputSize_4_3 = new Size(480, 640);
    private static Size bigOutputSize_4_3 = new Size(720, 960);
    /**
     * Static, so a single EGL context is shared by every instance. initOpenGL destroys any
     * previous helper before it creates a new one.
     */
    private static EGLHelper sEGLHelper = null;
    public static final String EVENT_ON_CAMERA_FRAME = "nbcomponent.camera.cameraFrame";
    /**
     * Holds the RGBA bytes of the current output frame, getWidth*getHeight*4 bytes long. It is
     * sent as the event's data and is reused for every frame.
     */
    public ByteBuffer mByteBuffer;
    private ByteBuffer mBufferY;
    private ByteBuffer mBufferUV;
    /**
     * Written by the camera callback thread, the handler thread and the worker response. It is
     * volatile so that the early checks in onPreviewFrame see the latest value.
     */
    public volatile boolean mIsDataSending;
    private volatile boolean mIsInitDoing;
    public volatile boolean mIsInitSuccess;
    public Size mCurrentSize;
    private boolean inited = false;
    public byte[] mCutTarget = null;
    public float mScaleRate = 1.0f;
    private Context mContext;
    private BridgeCallback callback;
    private String mElementId;
    private String viewId;
    private String pageUrl;
    private Type.Builder yuvType, rgbaType;
    private int width, height;

    private RenderScript rs;
    private ScriptIntrinsicYuvToRGB yuvToRgbIntrinsic;
    private ScriptIntrinsicResize scriptIntrinsicResize;
    private byte[] rgbaBytes;
    private Allocation in;
    private Allocation out;
    private Allocation scaleOut;
    private Allocation transformAllocation;
    public ScriptC_rotate transformScript;
    private Type scaleType;
    public HandlerThread cameraFrameThread;
    private Handler cameraFrameHandler;

    /**
     * Value 1 selects RenderScript; any other value selects OpenGL (see isRsDecode).
     */
    private volatile int mDecodeMode;
    private EmbedUniversalCameraView mBaseEmbedView;
    private boolean isCameraOutputStreamForce4by3;

    /**
     * Starts the handler thread at once. Every later init, conversion and release step runs on it,
     * so GL and RenderScript objects stay on one thread.
     */
    public CameraFrameListener(EmbedUniversalCameraView baseEmbedView, String pageUrl, String viewId, String elementId,
                               BridgeCallback callback, Context context, int cameraWidth, int cameraHeight, int mDecodeMode, boolean isCameraOutputStreamForce4by3) {
        mContext = context;
        cameraFrameThread = new HandlerThread("ProcessCameraFrameThread");
        cameraFrameThread.start();
        cameraFrameHandler = new Handler(cameraFrameThread.getLooper());
        width = cameraWidth;
        height = cameraHeight;
        this.callback = callback;
        this.mElementId = elementId;
        this.viewId = viewId;
        this.pageUrl = pageUrl;
        this.mBaseEmbedView = baseEmbedView;
        this.mDecodeMode = mDecodeMode;
        this.isCameraOutputStreamForce4by3 = isCameraOutputStreamForce4by3;
    }

    /**
     * Pending frame and init messages are dropped first, so that no queued frame runs against
     * released resources. The cleanup is posted as the last message, and the thread quits from
     * inside that message.
     */
    public void release() {
        if (cameraFrameHandler != null) {
            cameraFrameHandler.removeCallbacksAndMessages(null);
            cameraFrameHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (CameraFrameListener.this.isRsDecode()) {
                            releaseRs();
                        } else {
                            releaseGL();
                        }
                        if (cameraFrameThread != null) {
                            // quitSafely needs API 18. On older devices quit is used instead.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                                cameraFrameThread.quitSafely();
                            } else {
                                cameraFrameThread.quit();
                            }
                            cameraFrameThread = null;
                        }
                    } catch (Exception e) {
                        RVLogger.e(TAG, "release exception:", e);
                    }
                }
            });
        }
    }

    /**
     * OpenglHandler is static state, and sEGLHelper is destroyed but its reference is kept. A
     * later initOpenGL detaches that helper and destroys it again before it replaces it.
     */
    public void releaseGL() {
        if (mByteBuffer != null) {
            mByteBuffer.clear();
            mByteBuffer = null;
        }
        OpenglHandler.release();
        if (sEGLHelper != null) {
            sEGLHelper.destroy();
        }
    }

    /**
     * Also clears mBaseEmbedView. After this, any frame that is still processed returns before it
     * sends anything, because of the null check on the view.
     */
    public void releaseRs(){
        if (rs != null){
            rs.destroy();
            rs = null;
        }
        if (yuvToRgbIntrinsic != null){
            yuvToRgbIntrinsic.destroy();
            yuvToRgbIntrinsic = null;
        }

        if (scriptIntrinsicResize != null){
            scriptIntrinsicResize.destroy();
            scriptIntrinsicResize = null;
        }
        if (transformScript != null){
            transformScript.destroy();
            transformScript = null;
        }
        if (transformAllocation != null) {
            transformAllocation.destroy();
            transformAllocation = null;
        }
        if (scaleOut != null) {
            scaleOut.destroy();
            scaleOut = null;
        }
        if (in != null) {
            in.destroy();
            in = null;
        }
        if (out != null) {
            out.destroy();
            out = null;
        }
        if (mByteBuffer != null) {
            mByteBuffer.clear();
            mByteBuffer = null;
        }
        rgbaBytes = null;
        mBaseEmbedView = null;
        mCutTarget = null;
    }



    /**
     * Runs on the handler thread when the first frame arrives. mIsInitDoing makes onPreviewFrame
     * skip frames during the init. On an exception, mIsInitSuccess stays false, so the next frame
     * tries the init again.
     */
    public void initOpenGL(int width, int height, boolean is4by3Frame) {
        try {
            RVLogger.d(TAG, "initOpenGL in");
            mIsInitDoing = true;
            if (sEGLHelper != null) {
                // The static field is cleared before destroy, so no other code path can reach a
                // helper that is half destroyed.
                EGLHelper oldHelper = sEGLHelper;
                sEGLHelper = null;
                oldHelper.destroy();
            }
            sEGLHelper = new EGLHelper();
            sEGLHelper.eglInit(height, width);
            ShaderManager.loadFromFile(mContext.getResources());
            ShaderManager.compileShader();
            // The frame is split into a Y plane of width*height bytes followed by a chroma block
            // of half that size. For a 1280x720 frame that is 921600 bytes and 460800 bytes.
            mBufferY = ByteBuffer.allocateDirect(width * height);
            mBufferUV = ByteBuffer.allocateDirect(width * height / 2);
            OpenglHandler.initShader();
            OpenglHandler.generateTexture();
            OpenglHandler.updateVertexParam(is4by3Frame);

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

            // Picks the smaller ratio between the frame and the output, with the output's height
            // matched to the frame width. For a 1280x720 frame and a size with getWidth 288 and
            // getHeight 352, the ratios are 1280/352≈3.64 and 720/288=2.5, so mScaleRate is 2.5.
            if ((float)width / (float)mCurrentSize.getHeight() <= (float)height / (float)mCurrentSize.getWidth()) {
                mScaleRate = (float)width / (float)mCurrentSize.getHeight();
            } else {
                mScaleRate = (float)height / (float)mCurrentSize.getWidth();
            }

            mByteBuffer = ByteBuffer.allocateDirect(mCurrentSize.getHeight() * mCurrentSize.getWidth() * 4);
            mIsInitSuccess = true;
            mIsInitDoing = false;
        } catch (Exception e) {
            RVLogger.e(TAG, "initOpenGL exception:", e);
            mIsInitSuccess = false;
            mIsInitDoing = false;
        }
    }

    /**
     * Builds the RenderScript pipeline: YUV to RGBA into out (width×height), bicubic resize into
     * scaleOut, rotation into transformAllocation, then a crop into mCutTarget. Unlike initOpenGL,
     * it ignores the forced 4:3 sizes.
     */
    public void initRenderScript(int width, int height) {
        try {
            RVLogger.d(TAG, "initRenderScript " + width + " " + height);
            mIsInitDoing = true;
            this.width = width;
            this.height = height;
            //create the RenderScript context:
            rs = RenderScript.create(mContext);
            //yuv -> rgba conversion:
            yuvToRgbIntrinsic = ScriptIntrinsicYuvToRGB.create(rs,Element.RGBA_8888(rs));
            scriptIntrinsicResize = ScriptIntrinsicResize.create(rs);

            rgbaBytes = new byte[width * height * 4];
            rgbaType = new Type.Builder(rs,Element.RGBA_8888(rs)).setX(width).setY(height);
            out = Allocation.createTyped(rs, rgbaType.create(), Allocation.USAGE_SCRIPT);

            if (mBaseEmbedView.getTargetFrameSize() == EmbedUniversalCameraView.mediumFrameSize) {
                mCurrentSize = midOutputSize;
                mCutTarget = new byte[midOutputSize.getWidth() * midOutputSize.getHeight() * 4];
            } else if (mBaseEmbedView.getTargetFrameSize() == EmbedUniversalCameraView.largeFrameSize) {
                mCurrentSize = bigOutputSize;
                mCutTarget = new byte[bigOutputSize.getWidth() * bigOutputSize.getHeight() * 4];
            } else {
                mCurrentSize = smallOutputSize;
                mCutTarget = new byte[smallOutputSize.getWidth() * smallOutputSize.getHeight() * 4];
            }

            // Uses the same smaller-ratio rule as initOpenGL. For a 1280x720 frame with a 288/352
            // size, scaleRate is 2.5, so the scaled image is 512x288.
            float scaleRate = (float)width / (float)mCurrentSize.getHeight() <= (float)height / (float)mCurrentSize.getWidth() ?
                    (float)width / (float)mCurrentSize.getHeight() :
                    (float)height / (float)mCurrentSize.getWidth();

            RVLogger.d(TAG, "scale rate:" + scaleRate);
            Integer scaleWidth = (int)(width / scaleRate);
            Integer scaleHeight = (int)(height / scaleRate);
            scaleType = Type.createXY(rs, out.getElement(), scaleWidth, scaleHeight);
            scaleOut = Allocation.createTyped(rs, scaleType);

            RVLogger.e(TAG, "scale : " + scaleWidth + " " + scaleHeight);
            initRotate(scaleWidth, scaleHeight);
            mByteBuffer = ByteBuffer.allocateDirect(mCutTarget.length);
            mIsInitSuccess = true;
            mIsInitDoing = false;

        } catch (Exception e) {
            RVLogger.e(TAG, "initRenderScript exception:", e);
            mIsInitSuccess = false;
            mIsInitDoing = false;
        }
    }

    /**
     * The rotation target bitmap swaps the scaled width and height, so for a 512x288 scaled image
     * it is 288 wide and 512 tall. Any dimension above 100000 is replaced by the defaults, both in
     * the script and in the bitmap.
     */
    private void initRotate(Integer scaleWidth, Integer scaleHeight) {
        transformScript = new ScriptC_rotate(rs);

        if (scaleWidth > 100000) {
            RVLogger.e(TAG, "Width abnormal:" + scaleWidth);
            transformScript.set_inWidth(DEFAULT_CAMERA_WIDTH);
        } else {
            transformScript.set_inWidth(scaleWidth);
        }

        if (scaleHeight > 100000) {
            RVLogger.e(TAG, "Height abnormal:" + scaleHeight);
            transformScript.set_inHeight(DEFAULT_CAMERA_HEIGHT);
        } else {
            transformScript.set_inHeight(scaleHeight);
        }

        RVLogger.e(TAG, "size:" + scaleWidth + " " + scaleHeight);

        Bitmap bitmap = Bitmap.createBitmap(scaleHeight <= 100000 ? scaleHeight : DEFAULT_CAMERA_HEIGHT, scaleWidth <= 100000 ? scaleWidth : DEFAULT_CAMERA_WIDTH, Bitmap.Config.ARGB_8888);
        transformAllocation = Allocation.createFromBitmap(rs, bitmap, Allocation.MipmapControl.MIPMAP_NONE, Allocation.USAGE_SCRIPT);
        bitmap.recycle();
    }

    /**
     * Crops the centre of a 4-byte-per-pixel image into out, row by row. If neither dimension
     * exceeds the target, the whole buffer is copied, so out must be at least data.length bytes.
     */
    private void cutPictureWithARGB(byte[] data, int width, int height, byte[] out, int targetWidth, int targetHeight) {
        int offsetW = width - targetWidth;
        int offsetH = height - targetHeight;

        if (offsetH <=0 && offsetW <= 0) {
            System.arraycopy(data, 0, out, 0, data.length);
        } else {
            int startW = offsetW % 2 == 0 ? offsetW / 2 : offsetW / 2;
            int startH;
            int endH;
            // With an odd row surplus, one extra bottom row is dropped so that exactly
            // targetHeight rows are copied. For height 353 and target 352: startH=0, endH=352. For
            // height 512: offsetH=160, so rows 80 to 431 are copied.
            if (offsetH % 2 == 0) {
                startH = offsetH / 2;
                endH = height - startH;
            } else {
                startH = offsetH / 2;
                endH = height - startH - 1;
            }

            int count = 0;
            for (int i = startH; i < endH; i++) {
                System.arraycopy(data,i * width * 4 + startW * 4, out, count, targetWidth * 4);
                count = count + targetWidth * 4;
            }
        }
    }

    /**
     * Reads from inImage and writes into transformAllocation, which serves as both the in and the
     * out argument. The flag chooses between a counter-clockwise rotation with a mirror and a
     * plain clockwise rotation. The rotated pixels end up in rgbaBytes.
     */
    private void rotate(Allocation allocationFrom, boolean flipX) {
        long t2 = System.currentTimeMillis();
        transformScript.set_inImage(allocationFrom);
        if (flipX) {
            transformScript.forEach_rotate_90_anticlockwise_and_mirror(transformAllocation, transformAllocation);
        } else {
            transformScript.forEach_rotate_90_clockwise(transformAllocation, transformAllocation);
        }
        transformAllocation.copyTo(rgbaBytes);
        RVLogger.d(TAG, "2.rotate cost " + (System.currentTimeMillis() - t2));
    }

    /**
     * Copies the first width*height bytes into the Y buffer and the next width*height/2 bytes into
     * the chroma buffer. The positions are reset to 0 so that the texture upload reads from the
     * start.
     */
    private void reloadYUVBuffer(byte[] data, int width, int height) {
        mBufferY.order(ByteOrder.nativeOrder());
        mBufferY.put(data, 0, width * height);
        mBufferY.position(0);
        mBufferUV.order(ByteOrder.nativeOrder());
        mBufferUV.put(data, width * height, width * height / 2);
        mBufferUV.position(0);
    }

    /**
     * The negated test also rejects NaN. A rate of 2.5 gives a scale of 0.4, which shrinks the
     * image, and a negative x factor mirrors it horizontally.
     */
    private void scale(boolean flipX) {
        if (!(mScaleRate >= 1f)) {
            throw new IllegalStateException("Scale bigger is not support");
        }
        OpenglHandler.identity();
        OpenglHandler.scale(flipX ? -1f / mScaleRate : 1f / mScaleRate, 1f / mScaleRate, 1f);
    }

    /**
     * Reads the output rectangle from the centre of the scaled render. For 1280x720 with rate 2.5
     * and a 288/352 size: offsetW=384, offsetH=216, offsetWHelper=80, offsetHHelper=0, so pixels
     * are read from x=216, y=464, 288 wide and 352 tall.
     */
    private void readRGBAData(int width, int height) {
        mByteBuffer.clear();
        int offsetW = (int) (width - width / mScaleRate) / 2;
        int offsetH = (int) (height - height / mScaleRate) / 2;

        int offsetWHelper = (int) (width / mScaleRate - mCurrentSize.getHeight()) / 2;
        int offsetHHelper = (int) (height / mScaleRate - mCurrentSize.getWidth()) / 2;
        RVLogger.d(TAG, "offset size: " + offsetW + ", " + offsetH);
        sEGLHelper.mGL.glReadPixels(offsetH + offsetHHelper, offsetW + offsetWHelper, mCurrentSize.getWidth(), mCurrentSize.getHeight(), GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, mByteBuffer);
    }

    /**
     * The payload gives the output size as width and height, and carries mByteBuffer as data.
     * sendEvent then overwrites the "element" key with the view id.
     */
    private void wrapDataAndSendEvent() {
        JSONObject jo = new JSONObject();
        jo.put("type", "camera");
        jo.put("width", mCurrentSize.getWidth());
        jo.put("height", mCurrentSize.getHeight());
        jo.put("func", EVENT_ON_CAMERA_FRAME);
        jo.put("element", mElementId);
        jo.put("viewId", mBaseEmbedView.getOuterPage().getPageId());
        jo.put("NBPageUrl", pageUrl);
        jo.put("data", mByteBuffer);
        sendEvent("cameraFrame", jo, mCallback);
    }

    /**
     * Every worker reply clears the busy flag, including the null reply that sendEvent gives when
     * there is no worker, so the next frame can be processed.
     */
    public IEmbedCallback mCallback = new IEmbedCallback() {
        @Override
        public void onResponse(JSONObject response) {
            mIsDataSending = false;
        }
    };

    /**
     * The flag passed here as is4by3Frame is the needFlipX value from onPreviewFrame, and scale
     * uses it as the mirror switch. The steps must run in order: load the buffers, set the scale,
     * upload, draw, read pixels, send. readRGBAData reads what draw has just rendered.
     */
    public void processFrameDataWithOpenGL(byte[] data, int width, int height, boolean is4by3Frame) {
        if (mBaseEmbedView == null || mBaseEmbedView.getOuterPage() == null) {
            return;
        }
        try {
            if (data != null) {
                mIsDataSending = true;
                long t1 = SystemClock.elapsedRealtime();
                reloadYUVBuffer(data, width, height);
                Buffer[] buffers = new Buffer[]{mBufferY, mBufferUV};
                OpenglHandler.clearBackground();
                RVLogger.d(TAG, "1. opengl prepare cost ：" + String.valueOf(SystemClock.elapsedRealtime() - t1));
                scale(is4by3Frame);
                OpenglHandler.uploadTexture(width, height, buffers);
                RVLogger.d(TAG, "2. opengl uploadTexture cost ：" + String.valueOf(SystemClock.elapsedRealtime() - t1));
                OpenglHandler.draw();
                RVLogger.d(TAG, "3. opengl glDrawArrays cost ：" + String.valueOf(SystemClock.elapsedRealtime() - t1));
                readRGBAData(width, height);
                RVLogger.d(TAG, "4. opengl glReadPixels cost ：" + String.valueOf(SystemClock.elapsedRealtime() - t1));
                wrapDataAndSendEvent();
                RVLogger.d(TAG, "5. opengl send to worker cost : " + (SystemClock.elapsedRealtime() - t1));
            }
        } catch (Exception e) {
            // Clears the busy flag on failure. Without this, every later frame would be skipped.
            mIsDataSending = false;
            RVLogger.w(Log.getStackTraceString(e));
        }
    }

    /**
     * Works on the handler thread after initRenderScript has succeeded.
     */
    public void processFrameDataWithRenderScript(byte[] data, int width, int height, boolean is4by3Frame) {
        try {
            mIsDataSending = true;
            long t2 = System.currentTimeMillis();
            // The input allocation is created lazily and sized to the length of the first frame's
            // data.
            if (in == null) {
                yuvType = new Type.Builder(rs, Element.U8(rs)).setX(data.length);
                in = Allocation.createTyped(rs, yuvType.create(), Allocation.USAGE_SCRIPT);
            }

            in.copyFrom(data);

            yuvToRgbIntrinsic.setInput(in);
            yuvToRgbIntrinsic.forEach(out);

            RVLogger.d(TAG, "YUV2RGBA : " + (System.currentTimeMillis() - t2));

            scriptIntrinsicResize.setInput(out);
            scriptIntrinsicResize.forEach_bicubic(scaleOut);

            RVLogger.d(TAG, "SCALE : " + (System.currentTimeMillis() - t2));
            rotate(scaleOut, is4by3Frame);
            RVLogger.d(TAG, "ROTATE : " + (System.currentTimeMillis() - t2));
            if (mCutTarget == null) {
                throw new IllegalArgumentException("mCutTarget is null");
            }
            // The rotated image has the scaled height as its width, so Y and X are passed as width
            // and height to match the rotation.
            cutPictureWithARGB(rgbaBytes, scaleType.getY(), scaleType.getX(), mCutTarget, mCurrentSize.getWidth(), mCurrentSize.getHeight());
            RVLogger.d(TAG, "cutPictureWithARGB size : " + mCurrentSize.getWidth() + " " + mCurrentSize.getHeight() + " " + (System.currentTimeMillis() - t2));
            mByteBuffer.clear();
            mByteBuffer.put(mCutTarget);
            // flip sets the limit to the cropped frame length and the position to 0, so the
            // receiver reads exactly one frame.
            mByteBuffer.flip();

            // A release that clears the view during processing ends the frame here. The flag is
            // reset because no callback will come.
            if (mBaseEmbedView == null || mBaseEmbedView.getOuterPage() == null) {
                mIsDataSending = false;
                return;
            }

            JSONObject jo = new JSONObject();
            jo.put("type", "camera");
            jo.put("width", mCurrentSize.getWidth());
            jo.put("height", mCurrentSize.getHeight());
            jo.put("func", EVENT_ON_CAMERA_FRAME);
            jo.put("element", mElementId);
            jo.put("viewId", mBaseEmbedView.getOuterPage().getPageId());
            jo.put("NBPageUrl", pageUrl);

            jo.put("data", mByteBuffer);
            sendEvent("cameraFrame", jo, mCallback);
            RVLogger.d(TAG, "Send To Worker : " + (System.currentTimeMillis() - t2));
        } catch (Exception e) {
            mIsDataSending = false;
            RVLogger.e(TAG, "processFrameDataWithRenderScript exception:", e);
        }
    }

    /**
     * Events other than onToWebViewMessage are namespaced as "nbcomponent.<type>.<event>". For
     * example, cameraFrame becomes "nbcomponent.<type>.cameraFrame". The params are wrapped under
     * "data" in the worker message.
     */
    private void sendEvent(String event, JSONObject params, IEmbedCallback callback) {
        if (mBaseEmbedView.getOuterPage() == null) {
            throw new IllegalStateException("You should call super.onCreate first!!!");
        }

        String type;
        JSONObject workerParam = new JSONObject();
        if (event.equals("onToWebViewMessage")) {
            type = event;
        } else {
            type = "nbcomponent." + mBaseEmbedView.getType() + ".";
            type += event;
        }
        if (params != null) {
            params.put("element", mBaseEmbedView.getViewId());
            workerParam.put("data", params);
        }

        Render render = mBaseEmbedView.getOuterPage().getRender();
        // The worker is found through the render's engine router, using the worker id of the
        // current page render.
        String workerId = EngineUtils.getWorkerId(render);
        Worker worker = render.getEngine().getEngineRouter().getWorkerById(workerId);

        // Without a worker the message is dropped and the callback is called with null.
        if (worker != null) {
            EngineUtils.sendPushWorkMessage(render, worker, type, workerParam, new SendToWorkerCallback() {
                @Override
                public void onCallBack(JSONObject result) {
                    if (callback != null) {
                        callback.onResponse(result);
                    }
                }
            });
        } else if (callback != null) {
            callback.onResponse(null);
        }
    }

    public boolean isRsDecode() {
        return mDecodeMode == 1;
    }

    @Override
    public void onPreviewFrame(final byte[] data, int format, final int imageWidth, final int imageHeight, int yStride, int uvStride, final boolean needFlipX) {
        if (cameraFrameHandler == null) {
            return;
        }
        // Frames are dropped while the previous one is still waiting for a worker response.
        // mCallback clears this flag, as does a frame that fails or is not sent, so the worker's
        // pace sets the frame rate. This also means mByteBuffer is never overwritten while it is
        // being sent.
        if (mIsDataSending) {
            RVLogger.d(TAG, "skip current frame");
            return;
        }
        // Frames that arrive while an init is running are dropped, not queued.
        if (mIsInitDoing) {
            RVLogger.d(TAG, "skip current init");
            return;
        }
        cameraFrameHandler.post(new Runnable() {
            @Override
            public void run() {
                if (data != null) {
                    // A frame that reaches this point before a successful init starts the init
                    // instead of being converted. Conversion begins with the next frame that
                    // arrives after the init succeeds.
                    if (mIsInitSuccess) {
                        // Checked again because a frame posted before the flag was set may still
                        // be waiting in the queue behind one that is already being sent.
                        if (mIsDataSending) {
                            return;
                        }
                        if (isRsDecode()) {
                            processFrameDataWithRenderScript(data, imageWidth, imageHeight, needFlipX);
                        } else {
                            processFrameDataWithOpenGL(data, imageWidth, imageHeight, needFlipX);
                        }
                    } else {
                        if (isRsDecode()) {
                            initRenderScript(imageWidth, imageHeight);
                        } else {
                            initOpenGL(imageWidth, imageHeight, needFlipX);
                        }
                    }
                }
            }
        });
    }
}
