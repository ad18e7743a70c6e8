/*
 * A scanning view that shows a live camera preview and reports decoded codes. Its inflated
 * container is handed to a CameraManager, a frame callback is registered, and then the camera is
 * opened and the preview started. Frames are accepted at most once per SCAN_INTERVAL, and only
 * while no earlier decode is still running (the runable flag). Each accepted frame is decoded
 * through Coordinator.execute against a find area mapped from screen coordinates into camera-image
 * coordinates. Results and failures go as messages to mHandler, which forwards them to the
 * ICameraCallback, so setCameraCallback should precede init and destroy should end use.
 */
package com.taobao.android.minicamera;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.alipay.ma.analyze.api.MaAnalyzeAPI;
import com.alipay.ma.decode.DecodeResult;
import com.alipay.ma.decode.DecodeType;
import com.taobao.android.camera.CameraManager;
import com.taobao.android.camera.CameraThread;
import com.taobao.android.camera.PreviewFrameCallback;
import com.taobao.android.minivideo.utils.LogUtils;
import com.taobao.android.task.Coordinator;
import com.taobao.etao.R;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 小程序相机扫码视图
 */
public class TBMiniAppCamera extends FrameLayout {
    // 打开相机失败
    public static final int OPEN_CAMERA_FAILURE = 1;
    // 解码成功
    public static final int DECODE_SUCCESS = 17;
    /**
     * Set by updateViewFinderRect from the view's parent-relative bounds; until both rects exist,
     * buildFindArea returns null.
     */
    private Rect mViewFinderRect;// 取景框区域
    public Rect mCameraPreviewRect;// 预览区域
    private Context mContext;
    public FrameLayout cameraView;
    public CameraManager cameraManager;
    public Camera mCamera;
    public Camera.Size cameraSize;
    public ICameraCallback iCameraCallback;
    /**
     * Time in milliseconds of the last frame that passed the interval check; starting at 0 lets
     * the first frame through.
     */
    public long scanTime = 0;
    /**
     * The no-argument Handler binds to the looper of the thread that constructs this view, so
     * callbacks run there and not on the decode thread.
     */
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case OPEN_CAMERA_FAILURE:// 打开摄像头失败
                    if (iCameraCallback != null) {
                        // Open, preview and per-frame decode exceptions all send this code, so
                        // onStop cannot tell them apart.
                        iCameraCallback.onStop("OPEN_CAMERA_FAILURE");
                    }
                    break;
                case DECODE_SUCCESS:// 解码成功
                    if (iCameraCallback != null) {
                        // msg.obj holds the strCode of the first decode result.
                        iCameraCallback.scanSuccess(msg.obj);
                    }
                    break;
            }
        }
    };

    /**
     * True while no decode is in flight; it is cleared before a decode is dispatched and set back
     * in either catch path or the finally block.
     */
    public AtomicBoolean runable = new AtomicBoolean(true);

    public final int SCAN_INTERVAL = 500;

    public TBMiniAppCamera(Context context) {
        super(context);
        this.mContext = context;
        initView();
    }

    public TBMiniAppCamera(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        initView();
    }

    public TBMiniAppCamera(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mContext = context;
        initView();
    }

    //加载view
    private void initView() {
        LogUtils.logi("TBMiniAppCamera","initView");
        // Inflates the layout into this view; the as1 child becomes the render container passed to
        // CameraManager in init.
        View.inflate(mContext, R.layout.qv, this);
        cameraView = (FrameLayout) findViewById(R.id.as1);
    }

    /**
     * 设置回调函数
     */
    public void setCameraCallback(ICameraCallback iCameraCallback) {
        this.iCameraCallback = iCameraCallback;
    }

    /**
     * 更新预览框
     */
    public void updatePreviewRect(View view) {
        // A null view leaves the rect unchanged.
        if (view != null) {
            if (mCameraPreviewRect == null) {
                mCameraPreviewRect = new Rect();
            }
            mCameraPreviewRect.left = view.getLeft();
            mCameraPreviewRect.top = view.getTop();
            mCameraPreviewRect.right = view.getRight();
            mCameraPreviewRect.bottom = view.getBottom();
        }
    }

    /**
     * 更新取景框
     */
    public void updateViewFinderRect(View view) {
        if (view != null) {
            if (mViewFinderRect == null) {
                mViewFinderRect = new Rect();
            }
            int[] location = new int[2];
            view.getLocationOnScreen(location);

            // getLeft and the related getters are relative to the parent, not the screen.
            mViewFinderRect.left = view.getLeft();
            mViewFinderRect.top = view.getTop();
            mViewFinderRect.right = view.getRight();
            mViewFinderRect.bottom = view.getBottom();
        }
    }

    /**
     * 构建查找区域
     */
    public Rect buildFindArea(YuvImage mImage) {
        if (mViewFinderRect == null || mCameraPreviewRect == null) {
            return null;
        }
        // 实际相机宽高
        int cameraWidth = mImage.getWidth() > mImage.getHeight() ? mImage.getWidth()
                : mImage.getHeight();
        int cameraHeight = mImage.getWidth() > mImage.getHeight() ? mImage.getHeight()
                : mImage.getWidth();

        // 手机屏幕中预览区域宽高
        int previewWidth = mCameraPreviewRect.right > mCameraPreviewRect.bottom ? mCameraPreviewRect.right
                : mCameraPreviewRect.bottom;
        int previewHeight = mCameraPreviewRect.right > mCameraPreviewRect.bottom ? mCameraPreviewRect.bottom
                : mCameraPreviewRect.right;

        // With a 1280x720 image and a preview rect whose right is 720 and bottom is 1280, both
        // rates are 1.0.
        float rateWidth = (float) cameraWidth / previewWidth;
        float rateHeight = (float) cameraHeight / previewHeight;

        // 手机屏幕中扫描区域，换算到旋转后的相机图像坐标
        Rect mPreviewRect = this.mViewFinderRect;
        // Rotates the portrait screen rect into the landscape image. With rates of 1.0,
        // previewHeight 720 and a finder of (100,200,620,720), the result is left 200, top 100,
        // right 720, bottom 620.
        int fleft = Math.round(mPreviewRect.top * rateWidth);
        int ftop = Math.round((previewHeight - mPreviewRect.right) * rateHeight);
        int fright = Math.round((mPreviewRect.bottom) * rateWidth);
        int fbottom = Math.round((previewHeight - mPreviewRect.left) * rateHeight);

        Rect finder = new Rect(fleft, ftop, fright, fbottom);

        return finder;
    }

    /**
     * The callback is registered before openCamera and startPreview so that it is in place when
     * the first frame arrives.
     */
    public void init() {
        LogUtils.logi("TBMiniAppCamera","init");
        this.cameraManager = new CameraManager(mContext);
        this.cameraManager.setRenderContainer(cameraView);
        try{
            // If the camera is still null here, the frame callback fetches it again.
            mCamera = cameraManager.getCamera();
            cameraManager.addPreviewCallback(new PreviewFrameCallback() {
                @Override
                public void onFrame(final byte[] data, final Camera camera, boolean mirror) {
                    LogUtils.logi("TBMiniAppCamera","onFrame");
                    long currentTME = System.currentTimeMillis();

                    // scanTime advances even when a decode is still busy, so a frame dropped below
                    // also restarts the 500 ms window.
                    if(currentTME-scanTime<SCAN_INTERVAL){
                        return;
                    }else{
                        scanTime = currentTME;
                    }

                    if (!runable.get()) {
                        return;
                    }

                    try {
                        // Cleared before the hand-off so that frames arriving during the
                        // asynchronous decode are skipped.
                        runable.set(false);

                        // 获取相机，管理参数
                        if (mCamera == null) {
                            mCamera = cameraManager.getCamera();
                        }

                        // Cached from the first frame only; changeFrontOrback does not reset it.
                        if (cameraSize == null) {
                            cameraSize = camera.getParameters().getPreviewSize();
                        }


                        // 更新预览框和查找区域
                        if (mCameraPreviewRect == null) {
                            updatePreviewRect(cameraView);
                            updateViewFinderRect(cameraView);
                        }

                        // The frame array and camera are captured by the task and read later on
                        // another thread.
                        Coordinator.execute(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    YuvImage mImage = new YuvImage(data,
                                            camera.getParameters().getPreviewFormat(), cameraSize.width,
                                            cameraSize.height, null);

                                    // Looks for product barcodes and QR codes inside the find
                                    // area; a null area is passed while the rects are unset.
                                    DecodeResult[] results = MaAnalyzeAPI.decode(mImage,
                                            buildFindArea(mImage), DecodeType.PRODUCT, DecodeType.QRCODE);

                                    Log.d("CAMERA","Scan code run");
                                    // 取得扫描结果后通知主线程
                                    if (results != null && results.length > 0
                                            && results[0] != null) {
                                        Log.d("CAMERA","Scan code result : "+results[0].strCode);
                                        Message obtainMessage = new Message();
                                        obtainMessage.what = DECODE_SUCCESS;
                                        obtainMessage.obj = results[0].strCode;
                                        Handler handler = mHandler;
                                        if (handler != null) {
                                            handler.sendMessage(obtainMessage);
                                        }
                                    }

                                } catch (Exception ex) {
                                    // Any decode exception is reported with the open-failure code.
                                    Message obtainMessage = new Message();
                                    obtainMessage.what = OPEN_CAMERA_FAILURE;
                                    Handler handler = mHandler;
                                    if (handler != null) {
                                        handler.sendMessage(obtainMessage);
                                    }
                                    ex.printStackTrace();
                                } finally {
                                    // Reopens scanning whether the decode succeeded, found nothing
                                    // or threw.
                                    runable.set(true);
                                }
                            }
                        });
                    } catch (Exception ex) {
                        // Covers failures before dispatch, such as reading the preview size; the
                        // flag is reset here because no task will run its finally block.
                        LogUtils.logi("TBMiniAppCamera","onFrame error");
                        Message obtainMessage = new Message();
                        obtainMessage.what = OPEN_CAMERA_FAILURE;
                        mHandler.sendMessage(obtainMessage);
                        ex.printStackTrace();
                        runable.set(true);
                    }
                }
            });
        }catch (Exception ex){
            // A failure while getting the camera or registering the callback still lets the steps
            // below run.
            ex.printStackTrace();
            LogUtils.logi("TBMiniAppCamera","init error");
            Message obtainMessage = new Message();
            obtainMessage.what = OPEN_CAMERA_FAILURE;
            mHandler.sendMessage(obtainMessage);
        }

        // The picture callback only logs; the codes come from preview frames.
        cameraManager.takePicture(new CameraThread.PictureCallback() {
            @Override
            public void onPicture(byte[] data, Camera camera, boolean mirror) {
                Log.d("CAMERA","onPicture");
            }
        });

        try{
            // Open and preview failures are caught separately, so one init can send several
            // failure messages.
            cameraManager.openCamera();
            LogUtils.logi("TBMiniAppCamera","openCamera");
        }catch (Exception ex){
            LogUtils.logi("TBMiniAppCamera","openCamera failure");
            Message obtainMessage = new Message();
            obtainMessage.what = OPEN_CAMERA_FAILURE;
            mHandler.sendMessage(obtainMessage);
        }


        try{
            cameraManager.startPreview();
            LogUtils.logi("TBMiniAppCamera","startPreview");
        }catch (Exception ex){
            LogUtils.logi("TBMiniAppCamera","startPreview failure");
            Message obtainMessage = new Message();
            obtainMessage.what = OPEN_CAMERA_FAILURE;
            mHandler.sendMessage(obtainMessage);
        }

    }

    /**
     * 切换前后置摄像头
     */
    public void changeFrontOrback() {
        if (cameraManager != null) {
            // Opens the camera facing the opposite way to the current one.
            cameraManager.openCamera(!cameraManager.isFrontCam());
        }
    }

    /**
     * onPause 处理
     */
    public void pause() {
        LogUtils.logi("TBMiniAppCamera","pause");
        if (cameraManager != null) {
            cameraManager.onPause();
        }
    }

    /**
     * onResume 处理
     */
    public void resume() {
        LogUtils.logi("TBMiniAppCamera","resume");
        if (cameraManager != null) {
            cameraManager.onResume();
        }
    }

    /**
     * After this, pause, resume and changeFrontOrback do nothing because cameraManager is null.
     */
    public void destroy() {
        LogUtils.logi("TBMiniAppCamera","destroy");
        if (cameraManager != null) {
            cameraManager.onDestroy();
            cameraManager = null;
        }

        if (mHandler != null) {
            // Drops queued success or failure messages so that no callback fires after destroy; a
            // later send from a decode task is skipped by its null check.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }


}
