/*
 * Exposes the mini-program's image JS-bridge calls: choosing, previewing, saving and compressing
 * images, and reading image info. Each call reads a fastjson params object, checks it, and answers
 * through the JSInvokeContext with success or failed, either right away or later from a callback.
 * saveImage first goes through requestPermission. That method calls back at once when the storage
 * permission is already held or the device is below Android M. Otherwise it requests the
 * permission and registers a PerReceiver for a local broadcast carrying the result. getImageInfo
 * loads through the registered image service, and handleGetImageInfoSucc writes the bitmap to the
 * files directory and returns its relative path with the drawable's size.
 */
package com.taobao.android.miniimage;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import androidx.collection.ArrayMap;
import androidx.core.app.ActivityCompat;
import androidx.core.util.Pair;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.desgemini.mini_media_common.JSContextAdapter;
import com.taobao.android.pissarro.album.entities.MediaImage;
import com.taobao.windmill.WMLServiceManager;
import com.taobao.windmill.module.base.JSBridge;
import com.taobao.windmill.module.base.JSBridgeMethod;
import com.taobao.windmill.module.base.JSInvokeContext;
import com.taobao.windmill.module.base.Status;
import com.taobao.windmill.rt.file.WMLFileManager;
import com.taobao.windmill.service.IWMLHttpService;
import com.taobao.windmill.service.IWMLImageService;
import com.taobao.windmill.service.IWMLLogService;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 小程序 image 相关 JSAPI
 */
public class ImageBridge extends JSBridge {

    public static final String ERROR_STRING = "error";
    public static final int ERROR_CODE_INVAILD_URL = 2;
    /**
     * Sent as the "error" value when saveImage's storage permission is refused.
     */
    public static final int ERROR_CODE_NO_PERMISSION = 13;
    public static final int ERROR_CODE_NO_PERMISSION_OPEN_ALBUM = 15;
    /**
     * Sent by ImageChooseCallback.onCancel when the user backs out of the chooser.
     */
    public static final int ERROR_CODE_USER_CANCEL_OPERATION = 11;
    public static final int ERROR_CODE_FAIL_SAVE_PICTURE = 17;
    private static final String TAG = "ImageBridge";
    private static final int PERMISSION_READ_EXTERNAL_STORAGE =1;
    private static final int PERMISSION_WRITE_EXTERNAL_STORAGE =2;
    /**
     * Passed to requestPermissions and matched by PerReceiver against the broadcast's
     * "requestCode" extra, so both sides must use this same value.
     */
    private static final int REQUEST_VEDIO_PERMISSION_CODE = 32;

    /**
     * count defaults to 1 when absent, and any value below 1 fails with PARAM_ERR before the
     * chooser opens.
     */
    @JSBridgeMethod
    public void chooseImage(JSONObject params, JSInvokeContext context) {
        Log.e(TAG, "chooseImage in");
        int count = params.containsKey("count") ? params.getIntValue("count") : 1;
        if (count < 1) {
            Map<String, String> errString = new ArrayMap<>();
            errString.put("msg", "the value of count is smaller than one");
            context.failed(Status.PARAM_ERR, errString);
            return;
        }
        // first is whether the camera is offered, second whether the album is.
        Pair<Boolean, Boolean> r = parseCameraOrPhoto(params);
        JSONObject extraParams = params.getJSONObject("extraParams");
        boolean cameraFilterOpen = false;
        if (extraParams != null && extraParams.containsKey("cameraFilter")) {
            // Compared as text with "true", so both a JSON boolean true and the string "true"
            // enable the filter; anything else leaves it off.
            String cameraFilter = extraParams.get("cameraFilter").toString();
            cameraFilterOpen = TextUtils.equals(cameraFilter, Boolean.TRUE.toString());
        }
        // Falls back to 1:1 when no crop ratio is given or it cannot be parsed.
        Pair<Integer, Integer> ratio = parseRatio(extraParams);
        // 触发图片选择
        ImageUtils.startImageChooser(new JSContextAdapter(context),
                r.first, r.second, cameraFilterOpen, true,
                ratio.first, ratio.second, count);
    }

    /**
     * current defaults to 0 and a negative value fails with PARAM_ERR; the upper bound is not
     * checked here.
     */
    @JSBridgeMethod
    public void previewImage(JSONObject params, JSInvokeContext context) {
        Log.e(TAG, "previewImage");
        JSContextAdapter jsContextAdapter = new JSContextAdapter(context);
        // 预览图片
        JSONArray apPaths = params.getJSONArray("urls");
        int current = params.containsKey("current") ? params.getIntValue("current") : 0;
        if (current < 0) {
            Map<String, String> errString = new ArrayMap<>();
            errString.put("msg", "the value of current is smaller than 0");
            context.failed(Status.PARAM_ERR, errString);
        } else {
            // 把 apPaths 转化成 MediaImage 列表
            List<MediaImage> images = new ArrayList<>();
            // Each entry is cast to String, so a non-string entry in urls throws
            // ClassCastException.
            for (Object apPath : apPaths.toArray()) {
                String path = (String)apPath;
                MediaImage imageInfo = new MediaImage();
                imageInfo.setPath(path);
                images.add(imageInfo);
            }
            // The raw urls array and index are what reach the preview.
            ImageUtils.startImagePreview(jsContextAdapter, apPaths, current);
        }
    }

    /**
     * The url is read and the download started only inside onPermissionsGranted, so nothing is
     * fetched until write permission is confirmed; HttpListener receives the response.
     */
    @JSBridgeMethod
    public void saveImage(final JSONObject param, final JSInvokeContext context) {
        Log.e(TAG, "saveImage");
        final JSContextAdapter contextAdapter = new JSContextAdapter(context);
        //获取动态权限
        requestPermission((Activity) context.getContext(),
                new PermissionCallback() {
                    @Override
                    public void onPermissionsGranted() {
                        String url = param.getString("url");
                        IWMLHttpService service = WMLServiceManager.getService(IWMLHttpService.class);
                        // An empty url and a missing HTTP service both end in the same "url is
                        // empty" PARAM_ERR failure.
                        if (!TextUtils.isEmpty(url) && service != null) {
                            service.sendRequest(url, new ArrayMap<String, String>(), new HttpListener(contextAdapter));
                        } else {
                            JSONObject errorMessage = new JSONObject();
                            errorMessage.put("error", 2);
                            errorMessage.put("msg", "url is empty");
                            context.failed(Status.PARAM_ERR, errorMessage);
                        }
                    }
                    @Override
                    public void onPermissionsDenied(String permission) {
                        Log.e(TAG, "Permission denied");
                        Map<String, Object> errorMessage = new HashMap<>();
                        errorMessage.put("error", ERROR_CODE_NO_PERMISSION);
                        errorMessage.put("errorMessage", "Permission denied");
                        context.failed(errorMessage);
                    }
                },
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * compressLevel defaults to 4 and must lie in 0..4 inclusive. Each input is decoded
     * downsampled and re-encoded into the files directory, and only non-empty relative output
     * paths are returned, so the result can hold fewer paths than the input.
     */
    @JSBridgeMethod
    public void compressImage(JSONObject params, JSInvokeContext context) {
        Log.e(TAG, "compressImage");
        final JSContextAdapter jsContextAdapter = new JSContextAdapter(context);
        int compressLevel = params.containsKey("compressLevel") ? params.getIntValue("compressLevel") : 4;
        Map<String, Object> outputParam = new ArrayMap<>();
        if (compressLevel < 0 || compressLevel > 4) {
            outputParam.put("msg", "compress level is smaller than 0 or bigger than 4");
            context.failed(Status.PARAM_ERR, outputParam);
            return;
        }
        // 压缩图片
        JSONArray apPaths = params.getJSONArray("apFilePaths");
        // The level is turned into an encoder quality by ImageUtils, using the app context.
        int nQuality = ImageUtils.getImageQuality(compressLevel, context.getContext());
        JSONArray paths = new JSONArray();
        File cacheFile = context.getContext().getFilesDir();
        for (int i = 0; i < apPaths.size(); ++i) {
            String imagePath = apPaths.getString(i);
            String path = WMLFileManager.getInstance().getAbsolutePath(imagePath);
            Bitmap.CompressFormat type = ImageUtils.getImageType(path, jsContextAdapter);
            BitmapFactory.Options opts = new BitmapFactory.Options();
            // A bounds-only decode fills outWidth and outHeight without allocating pixels, so the
            // sample size can be picked before the real decode.
            opts.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, opts);
            // For a 4000x3000 image, heightRatio is round(3000/1080)=3 and widthRatio is
            // round(4000/720)=6, so every third pixel is kept.
            opts.inSampleSize = calculateInSampleSize(opts, 720, 1080);
            // RGB_565 stores 2 bytes per pixel instead of ARGB_8888's 4 and drops alpha, halving
            // decode memory.
            opts.inPreferredConfig = Bitmap.Config.RGB_565;
            opts.inJustDecodeBounds = false;
            Bitmap bitmap = BitmapFactory.decodeFile(path, opts);
            String outPath = ImageUtils.writeImageToFile(jsContextAdapter, nQuality, cacheFile, bitmap, type, true);
            // Converted from an absolute path to the mini-program's relative form before the
            // emptiness check.
            outPath = WMLFileManager.getInstance().getRelativePath(outPath);
            if (!TextUtils.isEmpty(outPath)) {
                paths.add(outPath);
            }
        }
        outputParam.put("apFilePaths", paths);
        context.success(outputParam);
    }

    /**
     * Returns 1 unless height exceeds reqHeight or width exceeds reqHeight. Otherwise it returns
     * the smaller of the rounded height and width ratios. For width 1200 and height 1000, width
     * passes the check, heightRatio is round(0.93)=1 and widthRatio is round(1.67)=2, so the
     * result is 1.
     */
    private int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int height = options.outHeight;
        int width = options.outWidth;
        int inSampleSize = 1;
        if (height > reqHeight || width > reqHeight) {
            int heightRatio = Math.round((float) height / reqHeight);
            int widthRatio = Math.round((float) width / reqWidth);
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }
        return inSampleSize;
    }

    private void requestPermission(Activity activity, PermissionCallback permissionCallback, String... requestPermissions) {
        // Below Android M, permissions are granted at install time, so the callback fires at once.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            if (permissionCallback != null) {
                permissionCallback.onPermissionsGranted();
            }
            return;
        }
        List<String> permissionsNeedCheck = new ArrayList<>();
        // Only permissions not yet granted are requested.
        for (String permission : requestPermissions) {
            if (PackageManager.PERMISSION_GRANTED != ActivityCompat.checkSelfPermission(activity, permission)) {
                permissionsNeedCheck.add(permission);
            }
        }
        // When everything is already held, the callback fires synchronously and no receiver is
        // registered.
        if (permissionsNeedCheck.size() == 0) {
            if (permissionCallback != null) {
                permissionCallback.onPermissionsGranted();
            }
            return;
        }
        try {
            // The receiver is registered right after the request is launched, and it answers only
            // when some component sends the "actionRequestPermissionsResult" local broadcast. If
            // either call throws, the exception is only logged and the callback is never invoked.
            ActivityCompat.requestPermissions(activity, permissionsNeedCheck.toArray(new String[permissionsNeedCheck.size()]), REQUEST_VEDIO_PERMISSION_CODE);
            LocalBroadcastManager.getInstance(activity).registerReceiver(new PerReceiver(permissionCallback), new IntentFilter("actionRequestPermissionsResult"));

        } catch (Throwable throwable) {
            Log.e("Bridge", Log.getStackTraceString(throwable));
        }
    }

    /**
     * Exactly one of these is invoked per PerReceiver that sees a matching broadcast.
     */
    public interface PermissionCallback {
        void onPermissionsGranted();
        void onPermissionsDenied(String permission);
    }

    /**
     * Bridges the local permission-result broadcast to a PermissionCallback held in mCallback.
     */
    public static class PerReceiver extends BroadcastReceiver {
        public PermissionCallback mCallback;

        public PerReceiver(PermissionCallback callback) {
            mCallback = callback;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                boolean hasPermissionDismiss = false;
                // A broadcast with another request code is left for its own receiver.
                int requestCode = intent.getIntExtra("requestCode", 0);
                if (requestCode == REQUEST_VEDIO_PERMISSION_CODE) {
                    int[] grantResults = intent.getIntArrayExtra("grantResults");
                    String[] permissions = intent.getStringArrayExtra("permissions");
                    // Stops at the first result that is not granted and reports that permission. A
                    // null grantResults array skips the loop and counts as granted.
                    for (int i = 0; grantResults != null && i < grantResults.length; i++) {
                        if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                            // Relies on permissions being index-aligned with grantResults.
                            mCallback.onPermissionsDenied(permissions[i]);
                            hasPermissionDismiss = true;
                            break;
                        }
                    }
                    if (!hasPermissionDismiss) {
                        mCallback.onPermissionsGranted();
                    }
                    // Unregistering after the first matching broadcast means each receiver answers
                    // at most once.
                    LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
                }
            } catch (Throwable throwable) {
                Log.e("Bridge", Log.getStackTraceString(throwable));
            }
        }
    }

    @JSBridgeMethod
    public void getImageInfo(JSONObject params, final JSInvokeContext context) {
        Log.e(TAG, "getImageInfo");
        String src = params.getString("src");
        if (TextUtils.isEmpty(src)) {
            Map<String, String> errString = new ArrayMap<>();
            errString.put("msg", "src is empty");
            context.failed(Status.PARAM_ERR, errString);
            return;
        }
        if (!src.startsWith("https://") && !src.startsWith("http://")) {
            String ap = WMLFileManager.getInstance().getAbsolutePath(src);
            src = wrapFile(ap);
        }
        IWMLImageService imageService = WMLServiceManager.getService(IWMLImageService.class);
        if (imageService == null) {
            // Reports a load failure when no image service is registered.
            Log.e(TAG, "Image service shouldn't be null");
            handleGetImageInfoFail(context);
            return;
        }
        // A final copy is needed because src was reassigned and the anonymous listener must
        // capture it.
        final String modifiedSrc = src;
        imageService.loadImage(src, null, new IWMLImageService.ImageListener() {

            @Override
            public void onImageFinish(Drawable drawable) {
                // A null drawable means the load failed and is reported as EXCEPTION.
                if (drawable == null) {
                    handleGetImageInfoFail(context);
                } else {
                    handleGetImageInfoSucc(drawable, modifiedSrc, context);
                }
            }
        });
    }

    /**
     * Returns (camera, photo). A missing sourceType enables both. A present array enables only the
     * "album" and "camera" entries it lists, skipping empty and unknown strings, so ["camera"]
     * gives (true, false) and an empty array gives (false, false).
     */
    private static Pair<Boolean, Boolean> parseCameraOrPhoto(JSONObject params) {
        boolean camera = false;
        boolean photo = false;
        JSONArray sourceTypes = params.getJSONArray("sourceType");
        if (sourceTypes == null) {
            camera = true;
            photo = true;
        } else {
            for (int i = 0; i < sourceTypes.size(); ++i) {
                String type = sourceTypes.getString(i);
                if (TextUtils.isEmpty(type)) {
                    continue;
                }
                switch (type) {
                    case "album" :
                        photo = true;
                        break;
                    case "camera" :
                        camera = true;
                        break;
                }
            }
        }
        return new Pair<>(camera, photo);
    }

    /**
     * Parses extraParams.oneSelectionCrop.ratio as "width:height", so "16:9" yields (16, 9); any
     * missing level or bad text keeps (1, 1).
     */
    private static Pair<Integer, Integer> parseRatio(JSONObject extraParams) {
        int widthRatio = 1;
        int heightRatio = 1;
        if (extraParams != null) {
            JSONObject jsonObject = extraParams.getJSONObject("oneSelectionCrop");
            if (jsonObject != null) {
                String ratio = jsonObject.getString("ratio");
                if (ratio != null) {
                    // Without a colon, indexOf returns -1 and substring(0, -1) throws
                    // IndexOutOfBoundsException, which the catch turns into the 1:1 default.
                    int semicolonPos = ratio.indexOf(':');
                    try {
                        int parsedWidthRatio = Integer.parseInt(ratio.substring(0, semicolonPos));
                        heightRatio = Integer.parseInt(ratio.substring(semicolonPos + 1, ratio.length()));
                        // widthRatio is assigned only after both halves parse, so a failure on the
                        // height half leaves both values at 1 instead of a mixed pair.
                        widthRatio = parsedWidthRatio;
                    } catch (NumberFormatException | IndexOutOfBoundsException e){
                        IWMLLogService logService = WMLServiceManager.getService(IWMLLogService.class);
                        if (logService != null) {
                            logService.loge(TAG, Log.getStackTraceString(e));
                        }
                    }
                }
            }
        }
        return new Pair<>(widthRatio, heightRatio);
    }

    /**
     * Turns an absolute path into a file URI for the image service.
     */
    private String wrapFile(String src) {
        return "file://" + src;
    }

    /**
     * Reports failure with Status.EXCEPTION and a fixed message.
     */
    public void handleGetImageInfoFail(JSInvokeContext context) {
        Map<String, String> errString = new ArrayMap<>();
        errString.put("msg", "Get image info: load image failed");
        context.failed(Status.EXCEPTION, errString);
    }

    /**
     * Re-encodes the loaded drawable at quality 100 into the files directory and returns its
     * relative path with the drawable's intrinsic width and height. An unknown format, a failed
     * bitmap conversion or an empty path all fall through to the same generic failure without a
     * status.
     */
    public void handleGetImageInfoSucc(Drawable drawable, String src, JSInvokeContext context) {

        JSContextAdapter jsContextAdapter = new JSContextAdapter(context);
        Map<String, Object> outputParam = new ArrayMap<>();
        if (drawable != null) {
            Bitmap.CompressFormat type = ImageUtils.getImageType(src, jsContextAdapter);
            if (type != null) {
                Bitmap bitmap = ImageUtils.drawableToBitmap(drawable);
                if (bitmap != null) {
                    try {
                        File cacheFile = context.getContext().getFilesDir();
                        String rawLocalPath = ImageUtils.writeImageToFile(jsContextAdapter, 100,
                                cacheFile, bitmap, type, false);
                        if (!TextUtils.isEmpty(rawLocalPath)) {
                            String apFilePath = WMLFileManager.getInstance().getRelativePath(rawLocalPath);
                            if (!TextUtils.isEmpty(apFilePath)) {
                                // Intrinsic sizes are the drawable's own dimensions and are -1 for
                                // drawables that have none.
                                outputParam.put("width", drawable.getIntrinsicWidth());
                                outputParam.put("height", drawable.getIntrinsicHeight());
                                outputParam.put("path", apFilePath);
                                context.success(outputParam);
                                return;
                            }
                        }
                    } finally {
                        // Also runs on the success return, so the bitmap is released once written
                        // and must not be used after this block.
                        bitmap.recycle();
                    }
                }
            }
            outputParam.put("msg", "Output path of image.getImageInfo is empty");
            context.failed(outputParam);
        } else {
            outputParam.put("msg", "Bitmap is empty due to drawable == null");
            context.failed(Status.EXCEPTION, outputParam);
        }
    }

}
