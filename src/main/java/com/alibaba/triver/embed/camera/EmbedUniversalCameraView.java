/*
 * Embeds a camera preview in a mini-program page and drives it from bridge messages, render
 * attributes and WebView lifecycle events. getView builds a CameraView inside a full-size
 * FrameLayout, and initParams and updateParams apply the facing, flash, mode and frame-size
 * attributes to it. "frameListenerStart" installs one of two frame listener classes, chosen by
 * start params and a remote config switch, and "takePhoto" hands a PhotoCallback to the view,
 * which rotates, saves and reports the picture on an IO executor. In scanCode mode a
 * SnipCodeCallback decodes at most one frame at a time on the HandlerThread started in onCreate,
 * and emits "scancode" events. The decode mode is copied from remote config into an AVFS cache by
 * a static listener and read back each time frame listening starts.
 */
package com.alibaba.triver.embed.camera;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.integration.embedview.BaseEmbedView;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.service.executor.RVExecutorService;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.embed.camera.base.AspectRatio;
import com.alibaba.triver.embed.camera.base.CameraViewImpl;
import com.alibaba.triver.embed.camera.base.Size;
import com.alibaba.triver.embed.camera.egl.CameraFrameListener;
import com.alibaba.triver.embed.camera.egl.CameraFrameListener2;
import com.alibaba.triver.embed.camera.view.CameraView;
import com.alibaba.triver.kit.api.proxy.IConfigProxy;
import com.alibaba.triver.kit.api.utils.CommonUtils;
import com.alibaba.triver.kit.api.utils.FileUtils;
import com.alipay.ma.analyze.api.MaAnalyzeAPI;
import com.alipay.ma.decode.DecodeResult;
import com.alipay.ma.decode.DecodeType;
import com.taobao.alivfssdk.cache.AVFSCache;
import com.taobao.alivfssdk.cache.AVFSCacheManager;
import com.taobao.alivfssdk.cache.IAVFSCache;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 通用相机
 */
public class EmbedUniversalCameraView extends BaseEmbedView {

    /**
     * Besides logging, this string is part of the cache module name built in getSharedPreference,
     * so changing it changes which stored decode mode is read.
     */
    private static final String TAG                 = "EmbedUniversalCameraView";
    public static final String  TYPE                = "camera";

    /**
     * 云控统一开关
     * <p>
     * true：使用新的实现逻辑，可基于参数独立控制新旧版行为
     * false：使用旧的实现逻辑
     * </p>
     */
    private static final String CONFIG_USE_NEW_FRAME_CALLBACK = "camera_use_new_frame_callback";

    /**
     * requestPermission checks each of these and requests every one not yet granted in a single
     * call.
     */
    public static String[] sRequirePermissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.CAMERA};
    /**
     * 解码模式为RenderScript
     */
    public static final int DECODE_MODE_RS            = 1;
    /**
     * 解码模式为OpenGL
     */
    public static final int DECODE_MODE_OPENGL        = 2;
    /**
     * 解码模式未知
     */
    public static final int DECODE_MODE_UNKNOWN       = 0;

    /** 相机SharedPreferences的名字  */
    public static final String SP_CAMERA_NAME               = "camera-config";

    /** 图像解码模式在SharedPreferences中的key  */
    public static final String SP_KEY_DECODE_MODE           = "cameraDecodeMode";

    /**
     * Holds "small", "medium" or "large"; initParams defaults it to medium, and updateParams
     * accepts only those three names, ignoring any other value.
     */
    private String mFrameSize;
    private static final String QUALITY_NORMAL = "normal";
    private static final String QUALITY_LOW = "low";
    private static final String KEY_PARAM_ORIENTATION = "orientation";
    private static final String KEY_PARAM_DEVICE_POSITION = "devicePosition";
    private static final String KEY_PARAM_FLASH = "flash";
    private static final String KEY_PARAM_OUTPUT_DIMENSION = "outputDimension";
    /**
     * mHeight and mWidth come from getView with 0 replaced by 1, so the aspect ratio built in
     * initParams never has a zero side.
     */
    private int mHeight;
    private int mWidth;
    private static final int STANDARD_LENGTH = 450;

    public static final String SMALL_FRAME_SIZE = "small";
    public static final String MEDIUM_FRAME_SIZE = "medium";
    public static final String LARGE_FRAME_SIZE = "large";
    //帧大小的目标宽高
    public static final Size smallFrameSize = new Size(640, 360);
    public static final Size mediumFrameSize = new Size(960, 540);
    public static final Size largeFrameSize = new Size(1280, 720);
    /**
     * Null until frameListenerStart first runs; onWebViewResume passes it back to the view when
     * frame listening is active.
     */
    private Size targetFrameSize;
    /**
     * Delay in milliseconds between accepting a preview frame for scanning and decoding it on the
     * work thread.
     */
    private static final int SCAN_INTERNAL = 750;
    /**
     * Passed to the reflected requestPermissions call and matched again in LocalPermissionReceiver
     * to recognise the result broadcast.
     */
    private static final int REQUEST_COMMON_CAMERA_PERMISSION_CODE = 275;
    private static final String KEY_MODE = "mode";
    private static final String KEY_FRAME_SIZE = "frameSize";

    /**
     * mMode, mDevicePosition and mFlash keep the last applied attribute strings; updateParams
     * compares against them to skip values that have not changed.
     */
    private String mMode;
    private String mDevicePosition;
    private String mFlash;
    /**
     * Only one listener is created per start because each is built only while null;
     * frameListenerStop releases and clears both.
     */
    private CameraFrameListener cameraFrameListener;
    private CameraFrameListener2 mCameraFrameListener2;
    public CameraView mCameraView;
    private String elementId;   // 元素ID
    private int mDecodeMode = DECODE_MODE_UNKNOWN;          // 解码模式，取值见DECODE_MODE_*

    private boolean mIsFrameStart = false; // 是否已运行frameListenerStart，且未运行frameListenerStop
    /**
     * Set when a decode is posted and cleared by the posted runnable on the work thread; volatile
     * so the reset made on the work thread is seen by the thread delivering preview frames.
     */
    public volatile boolean mIsScanning;
    private OrientationEventListener mOrientationListener;
    /**
     * Registered only when requestPermission finds a missing permission; it unregisters itself
     * after one broadcast, and onDestroy unregisters it if it is still set.
     */
    private LocalPermissionReceiver mPermissionReceiver;
    /**
     * Latest device orientation snapped to 0, 90, 180 or 270 by the listener in
     * detectScreenRotate.
     */
    public int rotateDegree;
    /**
     * The work thread backs mWorkHandler, which runs the tryFrameStart retries and the delayed
     * scan decodes.
     */
    private HandlerThread mWorkThread;

    public Size getTargetSize() {
        return targetFrameSize;
    }

    public Handler mWorkHandler;
    /**
     * True only while a SnipCodeCallback is installed, so leaving scan mode clears the frame
     * callback only when the scan callback was the one set.
     */
    private boolean mHasSetScan = false;

    /**
     * mWorkHandler is created here, and tryFrameStart and SnipCodeCallback post to it, so those
     * paths need onCreate to have run first.
     */
    @Override
    public void onCreate(Map<String, String> args) {
        super.onCreate(args);
        detectScreenRotate(mOuterApp.getAppContext().getContext());
        updateOrangeConfig();
        mWorkThread = new HandlerThread("universal-camera-thread");
        mWorkThread.start();
        mWorkHandler = new Handler(mWorkThread.getLooper());
    }

    /**
     * Tracks device rotation through the orientation sensor; if the sensor cannot report
     * orientation the listener stays disabled and rotateDegree keeps its last value, initially 0.
     */
    private void detectScreenRotate(Context context) {
        mOrientationListener = new OrientationEventListener(context, SensorManager.SENSOR_DELAY_NORMAL) {
            @Override
            public void onOrientationChanged(int orientation) {
                if (orientation == ORIENTATION_UNKNOWN) {
                    return;
                }
                // 将角度取整到最近的90度倍数
                orientation = (orientation + 45) / 90 * 90;
                // The line above rounds to the nearest multiple of 90: 100 gives 145 / 90 = 1, so
                // 90; 350 gives 395 / 90 = 4, so 360, which the modulo turns into 0.
                rotateDegree = orientation % 360;
            }
        };
        if (mOrientationListener.canDetectOrientation()) {
            mOrientationListener.enable();
        } else {
            mOrientationListener.disable();
        }
    }

    /**
     * One static listener shared by every instance; on any update of the config group it copies
     * the decode-mode value into the AVFS cache, where frameListenerStart reads it.
     */
    private static IConfigProxy.ConfigListener sOrangeListener = new IConfigProxy.ConfigListener () {
        @Override
        public void onConfigUpdate(Map<String, String> nameSpace) {
            // The copy runs on the IDLE executor, and any exception is logged and dropped, so a
            // failed update leaves the previous cached value in place.
            RVProxy.get(RVExecutorService.class).getExecutor(ExecutorType.IDLE).execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        IAVFSCache sharedPreference = getSharedPreference();
                        if (sharedPreference != null) {
                            // When the config has no such entry the default is "0", which
                            // frameListenerStart reads as DECODE_MODE_UNKNOWN.
                            String configs = RVProxy.get(IConfigProxy.class)
                                    .getConfigsByGroupAndName("triver_common_config", SP_KEY_DECODE_MODE,
                                            String.valueOf(DECODE_MODE_UNKNOWN));
                            sharedPreference.setObjectForKey(SP_KEY_DECODE_MODE, configs);
                        }
                    } catch (Exception e) {
                        RVLogger.e(TAG,"onConfigUpdate exception:",e);
                    }
                }
            });
        }
    };

    /**
     * Subscribes the shared static listener to the "triver_common_config" group; called once per
     * instance from onCreate.
     */
    private void updateOrangeConfig() {
        RVProxy.get(IConfigProxy.class).registerListener("triver_common_config", sOrangeListener);
    }

    public Size getTargetFrameSize() {
        return targetFrameSize;
    }

    /**
     * 初始化参数
     * @param args
     */
    private void initParams(Map<String, String> args) {
        // Precondition: getView creates mCameraView just before calling this, and without it no
        // attribute is applied.
        if (this.mCameraView == null) {
            return;
        }

        // A null args map or a missing key falls back to the defaults: mode "normal", frame size
        // medium, position "back" and flash "auto".
        mMode = args != null && args.containsKey(KEY_MODE) ? args.get(KEY_MODE) : QUALITY_NORMAL;
        mFrameSize = args != null && args.containsKey(KEY_FRAME_SIZE) ? args.get(KEY_FRAME_SIZE) : MEDIUM_FRAME_SIZE;
        mDevicePosition = args != null && args.containsKey(KEY_PARAM_DEVICE_POSITION) ? args.get(KEY_PARAM_DEVICE_POSITION) : "back";
        mFlash = args != null && args.containsKey(KEY_PARAM_FLASH) ? args.get(KEY_PARAM_FLASH) : "auto";
        // Only "front", in any case, picks the front camera; every other value, including an
        // unknown one, picks the back camera.
        if (mDevicePosition.equalsIgnoreCase("front")) {
            this.mCameraView.setFacing(Camera.CameraInfo.CAMERA_FACING_FRONT);
        }else {
            this.mCameraView.setFacing(Camera.CameraInfo.CAMERA_FACING_BACK);
        }
        // 闪光灯取值：0 关闭，1 开启，3 自动
        if (mFlash.equalsIgnoreCase("off")) {
            this.mCameraView.setFlash(0);
        }else if (mFlash.equalsIgnoreCase("on")) {
            this.mCameraView.setFlash(1);
        }else {
            this.mCameraView.setFlash(3);
        }

        // Installing the scan callback replaces whatever frame callback the view had; leaving scan
        // mode later clears it only if this branch set it.
        if (mMode.equalsIgnoreCase("scanCode")) {
            mHasSetScan = true;
            this.mCameraView.setOnFrameCallback(new SnipCodeCallback());
        }else {
            if (mHasSetScan) {
                mHasSetScan = false;
                this.mCameraView.setOnFrameCallback(null);
            }
        }

        // The arguments are passed as height then width: a 300 wide, 400 high view gives
        // AspectRatio.of(400, 300).
        mCameraView.setAspectRatio(AspectRatio.of(mHeight, mWidth));
    }

    /**
     * 初始化
     * @param width      view width
     * @param height     view height
     * @param type       {@link #TYPE}
     * @param src        src
     * @param args       参数，包含元素id
     * @return
     */
    @Override
    public View getView(int width, int height, String type, String src, Map<String, String> args) {
        // A zero size is raised to 1 before it is stored, so the aspect ratio never has a zero
        // side.
        mWidth = width == 0?1:width;
        mHeight = height == 0?1:height;
        // Unlike initParams, this line reads args directly, so args must not be null here.
        elementId = args.get("id");
        Context context = mOuterApp.getAppContext().getContext();
        mCameraView = new CameraView(context);
        initParams(args);
        FrameLayout frameLayout = new FrameLayout(context);
        frameLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        frameLayout.addView(mCameraView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return frameLayout;
    }

    @Override
    public void onAttachedToWebView() {

    }

    /**
     * 与WebView分离时停止相机
     */
    @Override
    public void onDetachedToWebView() {
        // Only stops the camera; a frame listener that was started stays attached until
        // frameListenerStop or onDestroy.
        if (this.mCameraView != null) {
            this.mCameraView.stop();
        }
    }

    /**
     * Trigger the {@link EmbedUniversalCameraView#frameListenerStart} function
     * @param callback
     */
    public void tryFrameStart(final JSONObject params, final BridgeCallback callback) {
        // 如果没有执行frameListenerStart，什么都不用做
        if (!this.mIsFrameStart) {
            return;
        }
        // While the camera is not yet opened or its parameters not ready, the check repeats every
        // 250 ms on the work thread; frameListenerStop clears mIsFrameStart, and the next repeat
        // then returns at the check above, ending the loop.
        if (this.mCameraView.isCameraOpened() && this.mCameraView.isCameraParamInit()) {
            frameListenerStart(params, callback);
        }else {
            mWorkHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    tryFrameStart(params, callback);
                }
            }, 250);
        }
    }

    @Override
    public void onReceivedMessage(String action, JSONObject params, BridgeCallback callback) {
        // Every action needs mCameraView, so messages that arrive before getView are logged and
        // dropped without a response.
        RVLogger.d(TAG, action);
        if (this.mCameraView == null) {
            RVLogger.e(TAG, "onReceivedMessage error, view is null");
            return;
        }
        if (action == null) {
            RVLogger.e(TAG, "onReceivedMessage error, action is null");
            return;
        }
        // The bridge gets "success" as soon as frame listening is requested, even if the real
        // start is still being retried; unknown actions also get success; takePhoto returns early
        // because PhotoCallback sends its own reply.
        switch (action) {
            case "frameListenerStart":
                this.mIsFrameStart = true;
                tryFrameStart(params, callback);
                break;
            case "frameListenerStop":
                frameListenerStop();
                break;
            case "takePhoto":
                onTakePicture(params, callback);
                return;
        }
        JSONObject object = new JSONObject();
        object.put("success","true");
        callback.sendJSONResponse(object);
    }

    /**
     * Quality maps "normal" to 80 and "low" to 60, in any case; a missing or other value keeps
     * 100.
     */
    private void onTakePicture(JSONObject params, BridgeCallback callback) {
        String quality = params.getString("quality");
        int pictureQuality = 100;
        if (QUALITY_NORMAL.equalsIgnoreCase(quality)) {
            pictureQuality = 80;
        }else if (QUALITY_LOW.equalsIgnoreCase(quality)) {
            pictureQuality = 60;
        }
        boolean isNeedBase64 = false;
        // isNeedBase64 defaults to false when the key is absent.
        if (params.containsKey("isNeedBase64")) {
            isNeedBase64 = params.getBoolean("isNeedBase64");
        }
        this.mCameraView.takePicture(new PhotoCallback(this.mCameraView.getContext(), pictureQuality, isNeedBase64, callback));
    }

    /**
     * The camera is started if needed and its preview is resized toward the target size before any
     * listener is built, because the V1 listener is built from the returned size.
     */
    private void frameListenerStart(JSONObject params, BridgeCallback callback) {
        // 设定创建的输出流的帧大小
        if (mFrameSize.equals("small")) {
            RVLogger.d(TAG, "small");
            // Only the exact strings "small" and "large" select those sizes; anything else,
            // including a missing value, uses 960x540.
            targetFrameSize = this.smallFrameSize;
        } else if (mFrameSize.equals("large")) {
            RVLogger.d(TAG, "large");
            targetFrameSize = this.largeFrameSize;
        } else {
            RVLogger.d(TAG, "medium");
            targetFrameSize = this.mediumFrameSize;
        }

        // 开启相机
        if (!this.mCameraView.isCameraOpened()) {
            this.mCameraView.start();
        }

        // 更新预览大小，并返回最终的相机输出流尺寸
        Camera.Size size = this.mCameraView.updatePreviewSizeUsingCurrentParams(targetFrameSize);
        // With no usable preview size no listener is installed, but mIsFrameStart stays true, so
        // onWebViewResume still re-applies the target size.
        if (size == null) {
            RVLogger.e(TAG, "Can't find a suitable size");
            return;
        }

        IAVFSCache sharedPreference = getSharedPreference();
        // A stored "1" selects RenderScript, "2" selects OpenGL and any other number selects
        // unknown; if the cache is unavailable mDecodeMode keeps its previous value.
        if (sharedPreference != null) {
            String configs = sharedPreference.objectForKey(SP_KEY_DECODE_MODE, String.class);
            if (!TextUtils.isEmpty(configs)) {
                int configValue = Integer.valueOf(configs);
                switch (configValue) {
                    case DECODE_MODE_RS:
                        mDecodeMode = DECODE_MODE_RS;
                        break;
                    case DECODE_MODE_OPENGL:
                        mDecodeMode = DECODE_MODE_OPENGL;
                        break;
                    default:
                        mDecodeMode = DECODE_MODE_UNKNOWN;
                        break;
                }
            } else {
                mDecodeMode = DECODE_MODE_UNKNOWN;
            }
        }

        RVLogger.d(TAG,"frameListenerStart in " + mDecodeMode + " mode");

        // 创建并设置回调
        String pageUri = getOuterPage() == null?null:getOuterPage().getPageURI();
        // V2 attaches through the preview-texture callback and takes only the 4:3 and slow-mode
        // flags; V1 attaches as the frame callback and also takes the bridge callback, the actual
        // preview size and the decode mode.
        if (isEnableCameraFrameV2()) {
            if (mCameraFrameListener2 == null) {
                mCameraFrameListener2 = new CameraFrameListener2(
                        this,
                        pageUri,
                        getViewId(),
                        isCameraOutputStreamForce4By3(),
                        isCameraOutputStreamSlowMode()
                );
                this.mCameraView.setOnPreviewTextureCallback(mCameraFrameListener2);
            }
        } else {
            // V1 is not created without an app context, so in that case frame listening stays
            // inactive while the bridge has already answered success.
            if (this.cameraFrameListener == null && mOuterApp.getAppContext() != null) {
                this.cameraFrameListener = new CameraFrameListener(
                        this,
                        pageUri,
                        getViewId(),
                        elementId,
                        callback,
                        mOuterApp.getAppContext().getContext(),
                        size.width,
                        size.height,
                        mDecodeMode,
                        isCameraOutputStreamForce4By3()
                );
                this.mCameraView.setOnFrameCallback(this.cameraFrameListener);
            }
        }
    }

    /**
     * True only when the start param "enableCameraFrameV2" is a String that parses as true and the
     * remote switch reads "true"; the switch defaults to "true" when absent, and non-String params
     * or any thrown error yield false.
     */
    private boolean isEnableCameraFrameV2() {
        try {
            if (mOuterApp == null || mOuterApp.getStartParams() == null) {
                return false;
            }
            Object enableCameraFrameV2Obj = mOuterApp.getStartParams().get("enableCameraFrameV2");
            if (enableCameraFrameV2Obj == null) {
                return false;
            }
            if (enableCameraFrameV2Obj instanceof String) {
                if (Boolean.parseBoolean((String) enableCameraFrameV2Obj)) {
                    String configs = RVProxy.get(IConfigProxy.class)
                            .getConfigsByGroupAndName("triver_common_config", CONFIG_USE_NEW_FRAME_CALLBACK, "true");
                    return "true".equals(configs);
                } else {
                    return false;
                }
            }
        } catch (Throwable throwable) {
            RVLogger.e(TAG, "unexpected error", throwable);
        }
        return false;
    }

    /**
     * Reads the "enableCameraFrame4by3" start param; only a String parsing as true enables it, and
     * errors are logged and yield false.
     */
    private boolean isCameraOutputStreamForce4By3() {
        try {
            if (mOuterApp == null || mOuterApp.getStartParams() == null) {
                return false;
            }
            Object temp = mOuterApp.getStartParams().get("enableCameraFrame4by3");
            if (temp == null) {
                return false;
            }
            if (temp instanceof String) {
                return Boolean.parseBoolean((String) temp);
            }
        } catch (Throwable throwable) {
            RVLogger.e(TAG, "unexpected error", throwable);
        }
        return false;
    }

    /**
     * Same parsing as the 4:3 flag, for "enableCameraFrameSlowMode"; only the V2 listener receives
     * it.
     */
    private boolean isCameraOutputStreamSlowMode() {
        try {
            if (mOuterApp == null || mOuterApp.getStartParams() == null) {
                return false;
            }
            Object temp = mOuterApp.getStartParams().get("enableCameraFrameSlowMode");
            if (temp == null) {
                return false;
            }
            if (temp instanceof String) {
                return Boolean.parseBoolean((String) temp);
            }
        } catch (Throwable throwable) {
            RVLogger.e(TAG, "unexpected error", throwable);
        }
        return false;
    }

    /**停止监听帧*/
    private void frameListenerStop() {
        // 结束frameListener进程（回调）
        this.mCameraView.setOnFrameCallback(null);
        // 恢复输出流的帧大小
        this.mCameraView.restorePreviewSize();
        // The frame callback cleared first is whatever is installed, including a scan callback;
        // both listener kinds are then released and cleared, so the next start builds fresh ones.
        if (this.cameraFrameListener != null) {
            this.cameraFrameListener.release();
            this.cameraFrameListener = null;
        }
        if (mCameraFrameListener2 != null) {
            mCameraFrameListener2.release();
            mCameraFrameListener2 = null;
        }
        // Clearing the flag ends any pending tryFrameStart retry when it next runs.
        this.mIsFrameStart = false;
    }

    @Override
    public void onWebViewResume() {
        try {
            // A camera that is still open is left alone; after reopening, an active frame session
            // gets its target preview size back before the view is re-laid out.
            if (this.mCameraView != null && !this.mCameraView.isCameraOpened()) {
                this.mCameraView.start();
                if (mIsFrameStart) {
                    mCameraView.updatePreviewSizeUsingCurrentParams(targetFrameSize);
                }
                this.mCameraView.forceLayout();
            }
        }catch (Exception e) {
            RVLogger.e(TAG, "onWebViewResume exception:",e);
        }
    }

    @Override
    public void onWebViewPause() {
        // Only an open camera is stopped; onWebViewResume reopens it.
        if (this.mCameraView != null && this.mCameraView.isCameraOpened()) {
            this.mCameraView.stop();
        }
    }

    @Override
    public Bitmap getSnapshot() {
        // No snapshot is produced for this view; callers receive null.
        return null;
    }

    /**
     * 参数变化时，将key、value对转为Map并更新参数
     * @param keys key集合
     * @param values value集合
     */
    @Override
    public void onParamChanged(String[] keys, String[] values) {
        // Keys and values pair by index, so values must be at least as long as keys; a shorter
        // array throws, and the exception is logged and the update skipped.
        try {
            super.onParamChanged(keys, values);
            Map<String, String> args = new HashMap<String, String>();
            for(int i = 0; i<keys.length; i++) {
                args.put(keys[i],values[i]);
            }
            updateParams(args);
        } catch (Exception e) {
            RVLogger.e(TAG,"onParamChanged exception:",e);
        }
    }

    /**
     * 更新参数
     * @param args 待更新的参数
     */
    private void updateParams(Map<String, String> args) {
        // Unlike initParams, a missing mode still defaults to "normal" and a missing frame size to
        // medium, so an update without "mode" takes the view out of scanCode; a missing position
        // or flash becomes "" and is skipped.
        if (mCameraView == null) {
            return;
        }

        String mode = args != null && args.containsKey(KEY_MODE) ? args.get(KEY_MODE) : QUALITY_NORMAL;
        String newFrameSize = args != null && args.containsKey(KEY_FRAME_SIZE) ? args.get(KEY_FRAME_SIZE) : MEDIUM_FRAME_SIZE;
        String devicePosition = args != null && args.containsKey(KEY_PARAM_DEVICE_POSITION) ? args.get(KEY_PARAM_DEVICE_POSITION) : "";
        String flash = args != null && args.containsKey(KEY_PARAM_FLASH) ? args.get(KEY_PARAM_FLASH) : "";
        if (!TextUtils.isEmpty(mode)) {
            // Only "normal" or "scanCode", in any case, is accepted; other values leave mMode and
            // the callback unchanged.
            if (!mMode.equals(mode)) {
                if (mode.equalsIgnoreCase(QUALITY_NORMAL) || mode.equalsIgnoreCase("scanCode")) {
                    mMode = mode;
                    if (mMode.equalsIgnoreCase("scanCode")) {
                        mHasSetScan = true;
                        this.mCameraView.setOnFrameCallback(new SnipCodeCallback());
                    }else {
                        if (mHasSetScan) {
                            mHasSetScan = false;
                            this.mCameraView.setOnFrameCallback(null);
                        }
                    }
                }
            }
        }

        if (!TextUtils.isEmpty(newFrameSize)) {
            if (!mFrameSize.equals(newFrameSize)) {
                // The new size takes effect at the next frameListenerStart, because
                // targetFrameSize is computed only there.
                if (newFrameSize.equalsIgnoreCase(SMALL_FRAME_SIZE) || newFrameSize.equalsIgnoreCase(MEDIUM_FRAME_SIZE) || newFrameSize.equalsIgnoreCase(LARGE_FRAME_SIZE)) {
                    mFrameSize = newFrameSize;
                }
            }
        }

        if (!TextUtils.isEmpty(devicePosition)) {
            // The facing is switched only when it actually differs, and the new string is stored
            // even when it is neither "back" nor "front", in which case the facing stays as it is.
            if (!mDevicePosition.equals(devicePosition)) {
                if (devicePosition.equalsIgnoreCase("back") && this.mCameraView.getFacing() != Camera.CameraInfo.CAMERA_FACING_BACK) {
                    this.mCameraView.setFacing(Camera.CameraInfo.CAMERA_FACING_BACK);
                }else if (devicePosition.equalsIgnoreCase("front") && this.mCameraView.getFacing() != Camera.CameraInfo.CAMERA_FACING_FRONT) {
                    this.mCameraView.setFacing(Camera.CameraInfo.CAMERA_FACING_FRONT);
                }
                this.mDevicePosition = devicePosition;
            }
        }

        // 闪光灯取值：0 关闭，1 开启，3 自动
        if (!TextUtils.isEmpty(flash)) {
            // Flash values follow the same pattern: the view is updated only if its current value
            // differs, and an unrecognised string is stored without changing the flash.
            if (!mFlash.equals(flash)) {
                if (flash.equalsIgnoreCase("auto") && this.mCameraView.getFlash() != 3) {
                    this.mCameraView.setFlash(3);
                }else if (flash.equalsIgnoreCase("on") && this.mCameraView.getFlash() != 1) {
                    this.mCameraView.setFlash(1);
                }else if (flash.equalsIgnoreCase("off") && this.mCameraView.getFlash() != 0) {
                    this.mCameraView.setFlash(0);
                }
                this.mFlash = flash;
            }
        }
    }

    /**
     * If every permission is granted the camera starts at once; otherwise requestPermissions is
     * called by reflection on the activity, and the receiver waits for the local
     * "actionRequestPermissionsResult" broadcast to start the camera or report an error.
     */
    private void requestPermission(Activity pageContext){

        try {
            List<String> permissionDeniedList = new ArrayList<>();
            for (String permission : sRequirePermissions) {
                int permissionCheck = ContextCompat.checkSelfPermission(pageContext, permission);
                if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                    permissionDeniedList.add(permission);
                }
            }
            if (permissionDeniedList.size() == 0) {
                if (mCameraView != null) mCameraView.start();
            }else {
                String[] deniedPermissions = permissionDeniedList.toArray(new String[permissionDeniedList.size()]);
                // getMethod finds only public methods, including inherited ones; if the activity
                // has none with this signature the exception is logged and no receiver is
                // registered.
                Method requestPermissions = pageContext.getClass().getMethod("requestPermissions", String[].class, int.class);
                requestPermissions.invoke(pageContext, deniedPermissions, REQUEST_COMMON_CAMERA_PERMISSION_CODE);
                mPermissionReceiver = new LocalPermissionReceiver(pageContext);
                LocalBroadcastManager.getInstance(pageContext).registerReceiver(mPermissionReceiver, new IntentFilter("actionRequestPermissionsResult"));
            }
        }catch (Exception e) {
            RVLogger.e(TAG,"requestPermission exception:",e);
        }
    }

    @Override
    public void onReceivedRender(JSONObject params, BridgeCallback callback) {
        // Every render param is turned into a String map and applied through updateParams before
        // the camera is opened.
        if (params != null) {
            Map<String, String> args = new HashMap<String, String>();
            for(String key:params.keySet()) {
                args.put(key,params.getString(key));
            }
            updateParams(args);
        }
        // The camera is opened only through requestPermission, so a render with the camera already
        // open changes parameters without touching permissions.
        if (!mCameraView.isCameraOpened()) {
            requestPermission(this.mOuterPage.getPageContext().getActivity());
        }
    }

    @Override
    public void onEmbedViewVisibilityChanged(int visibility) {

    }

    @Override
    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] permissionResults){

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.mOrientationListener != null) {
            this.mOrientationListener.disable();
        }
        if (this.mPermissionReceiver != null) {
            LocalBroadcastManager.getInstance(this.mPermissionReceiver.mContext).unregisterReceiver(this.mPermissionReceiver);
            this.mPermissionReceiver = null;
        }
        if (this.mWorkThread != null) {
            try{
                this.mWorkHandler.removeCallbacksAndMessages(null);
                this.mWorkThread.quitSafely();
            }catch (Exception e) {
                RVLogger.e(TAG,"onDestroy exception:",e);
            }
        }
        try {
            if (this.mCameraView != null) {
                this.mCameraView.stop();
                frameListenerStop();
            }
        }catch (Exception e) {
            RVLogger.e(TAG,"onDestroy exception:",e);
        }
    }

    @Override
    public String getType() {
        return TYPE;
    }

    /**
     * One-shot listener for the permission result broadcast; it keeps the registering context so
     * onDestroy can unregister through the same LocalBroadcastManager.
     */
    public class LocalPermissionReceiver extends BroadcastReceiver {

        private static final String TAG = "LocalPermissionReceiver";
        public final Context mContext;

        public LocalPermissionReceiver(Context context) {
            this.mContext = context;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            try{
                // A missing requestCode reads as 0, which never matches 275, so unrelated
                // broadcasts are ignored, but the finally block still unregisters the receiver
                // after any broadcast.
                int requestCode = intent.getIntExtra("requestCode", 0);
                int[] grantResults = intent.getIntArrayExtra("grantResults");
                if (requestCode == REQUEST_COMMON_CAMERA_PERMISSION_CODE) {
                    // The error event is sent when the array is empty or any result is denied.
                    if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        for (int result : grantResults) {
                            if (result != PackageManager.PERMISSION_GRANTED) {
                                RVLogger.e(TAG, "No permission");
                                noPermission();
                                return;
                            }
                        }
                        if (mCameraView != null) mCameraView.start();
                    } else {
                        noPermission();
                    }
                }
            }catch (Exception e) {
                RVLogger.e(TAG,"onReceive e:",e);
            } finally {
                LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
            }
        }

        /**
         * Reports the denial to the page as an "error" event with an empty error code.
         */
        private void noPermission() {
            RVLogger.e(TAG, "No Camera permission");
            JSONObject json = new JSONObject();
            json.put("errorMessage", "没有相机权限");
            json.put("errorCode", "");
            sendEvent("error",json,null);
        }
    }
    /**
     * Take picture callback
     */
    public class PhotoCallback implements CameraViewImpl.TakePictureCallback {

        /**
         * Values captured when takePhoto arrives; mQuality is the JPEG quality (60, 80 or 100)
         * chosen in onTakePicture.
         */
        public int mQuality;
        public Context mContext;
        public boolean mIsNeedBase64;
        public BridgeCallback mCallback;

        public PhotoCallback(Context context, int quality, boolean isNeedBase64, BridgeCallback bridgeCallback) {
            this.mQuality = quality;
            this.mIsNeedBase64 = isNeedBase64;
            this.mContext = context;
            this.mCallback = bridgeCallback;
        }

        /**
         * All work runs on the IO executor: decode the JPEG, read its EXIF rotation, re-encode at
         * mQuality, rotate (and mirror for the front camera), insert into MediaStore, broadcast a
         * media scan, resolve a file path and reply through the bridge.
         */
        @Override
        public void onPictureTaken(final byte[] data) {
            RVProxy.get(RVExecutorService.class).getExecutor(ExecutorType.IO).execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        Bitmap originalBitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                        int exifOrientation = getOrientation(data);
                        Camera.CameraInfo info = new Camera.CameraInfo();
                        Camera.getCameraInfo(0, info);
                        ByteArrayOutputStream rotatedByteArrayOutputStream = new ByteArrayOutputStream();
                        // The re-encode at mQuality is the only step that applies the requested
                        // quality; the bitmap is then decoded again from those bytes.
                        originalBitmap.compress(Bitmap.CompressFormat.JPEG, mQuality, rotatedByteArrayOutputStream);
                        originalBitmap.recycle();
                        originalBitmap = BitmapFactory.decodeByteArray(rotatedByteArrayOutputStream.toByteArray(), 0, rotatedByteArrayOutputStream.toByteArray().length);
                        rotatedByteArrayOutputStream.flush();
                        rotatedByteArrayOutputStream.close();
                        RVLogger.d(TAG, "save photo finish");

                        Matrix matrix = new Matrix();
                        matrix.reset();

                        // Both camera facings rotate by the EXIF angle around the centre; the
                        // front camera also mirrors horizontally through the -1 x scale applied
                        // after the rotation.
                        if (mCameraView.getFacing() == Camera.CameraInfo.CAMERA_FACING_BACK) {
                            matrix.setRotate(exifOrientation, originalBitmap.getWidth()/2, originalBitmap.getHeight()/2);
                            matrix.postScale(1, 1);
                            originalBitmap = Bitmap.createBitmap(originalBitmap, 0, 0, originalBitmap.getWidth(), originalBitmap.getHeight(), matrix, false); //Rotates Bitmap
                        } else if (mCameraView.getFacing() == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                            matrix.setRotate(exifOrientation, originalBitmap.getWidth()/2, originalBitmap.getHeight()/2);
                            matrix.postScale(-1, 1);
                            originalBitmap = Bitmap.createBitmap(originalBitmap, 0, 0, originalBitmap.getWidth(), originalBitmap.getHeight(), matrix, false);
                        }

                        String base64 = null;
                        if(mIsNeedBase64) { // 转换base64码
                            // The Base64 string is built from the capture bytes as received, not
                            // from the re-encoded or rotated bitmap.
                            base64 = Base64.encodeToString(data, Base64.DEFAULT);
                        }

                        String modifiedImageSavePath = MediaStore.Images.Media.insertImage(mContext.getContentResolver(), originalBitmap, generateFileName(), "");

                        Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        Uri contentUri = Uri.parse(modifiedImageSavePath);
                        scanIntent.setData(contentUri);
                        mContext.sendBroadcast(scanIntent);

                        JSONObject ret = new JSONObject();

                        // If the saved image's URI cannot be turned into a file path the reply
                        // carries only an empty tempImagePath, with no success flag.
                        String realFilePath = CommonUtils.getPathFromUri(mContext, contentUri);
                        if (realFilePath == null) {
                            if(mCallback != null) {
                                ret.put("tempImagePath", "");
                                mCallback.sendJSONResponse(ret);
                            }
                            return;
                        }

                        String encodePath = FileUtils.filePathToApUrl(realFilePath, "image");

                        ret.put("success", true);
                        ret.put("picWidth", originalBitmap.getWidth());
                        ret.put("picHeight", originalBitmap.getHeight());
                        // getByteCount is the bitmap's in-memory size, not the file size: a
                        // 1000x750 bitmap at 4 bytes per pixel gives 3,000,000.
                        ret.put("size", originalBitmap.getByteCount());
                        ret.put("tempImagePath", encodePath);
                        ret.put("imageBase64", TextUtils.isEmpty(base64) ? "" : base64);

                        if(mCallback != null) {
                            mCallback.sendJSONResponse(ret);
                        }
                        originalBitmap.recycle();
                    } catch (Throwable e) {
                        RVLogger.e(TAG, "onPictureTaken e:", e);
                        if (mCallback != null) {
                            JSONObject errorRet = new JSONObject();
                            errorRet.put("success", false);
                            errorRet.put("errorMessage", String.valueOf(e.getMessage()));
                            mCallback.sendJSONResponse(errorRet);
                        }
                    }
                }
            });
        }

        @Override
        public void onPictureError(int errorCode, String errorMessage) {
            JSONObject ret = wrapErrorMsg(errorCode, errorMessage);
            if(mCallback != null) {
                mCallback.sendJSONResponse(ret);
            }
        }

        /**
         * Reads length bytes starting at offset as an unsigned number: for bytes 0x12 0x34,
         * big-endian gives 0x1234, and little-endian starts at the last byte, giving 0x3412.
         */
        private int pack(byte[] bytes, int offset, int length, boolean littleEndian) {
            int step = 1;
            if (littleEndian) {
                offset += length - 1;
                step = -1;
            }

            int value = 0;
            while (length-- > 0) {
                value = (value << 8) | (bytes[offset] & 0xFF);
                offset += step;
            }
            return value;
        }

        // 从JPEG数据的EXIF信息中读取旋转角度
        public int getOrientation(byte[] input) {
            // Returns the rotation in degrees, or 0 for null data, a malformed structure or no
            // orientation tag.
            if (input == null) {
                return 0;
            }

            int offset = 0;
            int length = 0;
            // Walk through the JPEG markers
            while (offset + 3 < input.length && (input[offset++] & 0xFF) == 0xFF) {
                // Each pass has already consumed one 0xFF byte; the loop stops at the first
                // position that is not 0xFF, and a repeated 0xFF is padding that moves on one
                // byte.
                int marker = input[offset] & 0xFF;

                // Check if the marker is a padding.
                if (marker == 0xFF) {
                    continue;
                }
                offset++;

                // Check if the marker is SOI or TEM.
                if (marker == 0xD8 || marker == 0x01) {
                    continue;
                }
                // Check if the marker is EOI or SOS.
                if (marker == 0xD9 || marker == 0xDA) {
                    break;
                }

                // Get the length and check if it is reasonable.
                length = pack(input, offset, 2, false);
                // The segment length counts its own two bytes, so offset + length lands on the
                // next marker; a length below 2 or past the end of the data aborts with 0.
                if (length < 2 || offset + length > input.length) {
                    return 0;
                }

                // Break if the marker is EXIF in APP1.
                if (marker == 0xE1 && length >= 8 &&
                        pack(input, offset + 2, 4, false) == 0x45786966 &&
                        pack(input, offset + 6, 2, false) == 0) {
                    // Skipping the 8 bytes of length and identifier leaves offset at the TIFF
                    // header and length at the bytes left in the segment.
                    offset += 8;
                    length -= 8;
                    break;
                }

                // Skip other markers.
                offset += length;
                length = 0;
            }

            // Parse the TIFF structure of the EXIF block
            if (length > 8) {
                // Identify the byte order.
                int tag = pack(input, offset, 4, false);
                // The first four bytes give the byte order used for every later read; anything
                // else is not a TIFF header.
                if (tag != 0x49492A00 && tag != 0x4D4D002A) {
                    return 0;
                }
                boolean littleEndian = (tag == 0x49492A00);

                // Get the offset and check if it is reasonable.
                int count = pack(input, offset + 4, 4, littleEndian) + 2;
                // count is the first IFD offset plus 2, measured from the TIFF header: an IFD
                // offset of 8 gives 10, so offset moves 10 bytes and the 2-byte entry count is
                // read at offset - 2.
                if (count < 10 || count > length) {
                    return 0;
                }
                offset += count;
                length -= count;

                // Get the count and go through all the elements.
                count = pack(input, offset - 2, 2, littleEndian);
                // Each IFD entry is 12 bytes, and the loop stops when the entries run out or fewer
                // than 12 bytes remain.
                while (count-- > 0 && length >= 12) {
                    // Get the tag and check if it is orientation.
                    tag = pack(input, offset, 2, littleEndian);
                    if (tag == 0x0112) {
                        // The orientation value is at byte 8 of the entry; values 1, 3, 6 and 8
                        // map to 0, 180, 90 and 270 degrees, and any other value returns 0.
                        int orientation = pack(input, offset + 8, 2, littleEndian);
                        switch (orientation) {
                            case 1:
                                return 0;
                            case 3:
                                return 180;
                            case 6:
                                return 90;
                            case 8:
                                return 270;
                        }
                        return 0;
                    }
                    offset += 12;
                    length -= 12;
                }
            }
            return 0;
        }

        public String generateFileName() {
            // The name has one-second resolution with Locale.US formatting, so two photos in the
            // same second get the same title.
            return "Universal-CAMERA" + new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss", Locale.US).format(new Date()) + ".jpg";
        }

        private JSONObject wrapErrorMsg(int errorCode, String errorMessage) {
            JSONObject errorMsg = new JSONObject();

            errorMsg.put("error", errorCode);
            errorMsg.put("errorMessage", errorMessage);

            return errorMsg;
        }
    }

    /**
     * Throttles scanning: while a decode is pending, new preview frames are dropped, and the
     * pending decode runs on the work thread after SCAN_INTERNAL ms using the frame that was
     * accepted.
     */
    public class SnipCodeCallback implements CameraViewImpl.PreviewCallback {

        /**
         * The private constructor is still reachable from the outer class, which creates the
         * callback in initParams and updateParams.
         */
        private SnipCodeCallback() {
        }

        @Override
        public void onPreviewFrame(final byte[] data, final int format, final int width, final int height, int degree, int facing, boolean isFullScreen) {
            if (data == null) {
                return;
            }
            try {
                // The flag is checked and set on the frame-delivery thread and cleared by the
                // decode runnable, so at most one decode is queued at a time.
                if (!mIsScanning) {
                    mWorkHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            YuvImage yuvimage = new YuvImage(
                                    data,
                                    format,
                                    width,
                                    height,
                                    null);
                            // The whole frame is searched for product codes, QR codes and all
                            // barcode types, and only the first result is reported.
                            DecodeResult[] results = MaAnalyzeAPI.decode(yuvimage, buildFindArea(yuvimage), DecodeType.PRODUCT, DecodeType.QRCODE, DecodeType.ALLBARCODE);
                            RVLogger.d(TAG, "Scan code run");
                            if (results != null && results.length > 0 && results[0] != null) {
                                RVLogger.d(TAG, "Scan code result : " + results[0].strCode);
                                JSONObject result = new JSONObject();
                                result.put("type", String.valueOf(results[0].type));
                                result.put("result", results[0].strCode);
                                result.put("charSet", results[0].encodeCharset);
                                sendEvent("scancode", result, null);
                            }
                            mIsScanning = false;
                        }
                    }, SCAN_INTERNAL);
                    mIsScanning = true;
                }
            } catch (Exception e) {
                RVLogger.e(TAG, "onPreviewFrame exception:", e);
            }
        }
    }

    // 建立识别区域
    public Rect buildFindArea(YuvImage image) {
        // The search area is the full frame, from (0, 0) to the image width and height.
        Rect findRect = new Rect();
        findRect.left = 0;
        findRect.top = 0;
        findRect.right = image.getWidth();
        findRect.bottom = image.getHeight();
        RVLogger.d(TAG, "rect is " + findRect.left + ", " + findRect.right + ", " + findRect.top + ", " + findRect.bottom);
        return findRect;
    }

    /**
     * @return 返回IAVFSCache实例
     **/
    @Nullable
    public static IAVFSCache getSharedPreference() {
        // The module name is "camera-config-" followed by TAG; the method returns null when the
        // cache manager has no cache for it, and both the config listener and frameListenerStart
        // check for that.
        AVFSCache cache= AVFSCacheManager.getInstance().cacheForModule(SP_CAMERA_NAME+"-"+TAG);
        if (cache==null){
            return null;
        }
        return cache.getSQLiteCache();
    }
}
