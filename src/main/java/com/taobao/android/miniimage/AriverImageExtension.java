/*
 * Exposes image actions to mini-app JavaScript as bridge calls: choosing, previewing, compressing,
 * saving to the photo album and reading image info. Each action wraps the bridge callback and
 * activity in a JSContextAdapter and reports success or an error map through it. Saving first
 * passes through requestPermission, which either runs the PermissionCallback at once or asks the
 * system and waits for a local broadcast that PerReceiver handles. Once permission is granted, the
 * image is downloaded into memory; on Android Q and later saveImageQ writes it through MediaStore,
 * and on older releases writeToFile writes it under the public Pictures directory. Compression and
 * image info both re-encode bitmaps into the app's files directory and return the paths converted
 * by FileUtils.filePathToApUrl.
 */
package com.taobao.android.miniimage;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.AndroidRuntimeException;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.util.Pair;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingApiContext;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingCallback;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingNode;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingParam;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingRequest;
import com.alibaba.ariver.engine.api.bridge.model.ApiContext;
import com.alibaba.ariver.kernel.api.annotation.ActionFilter;
import com.alibaba.ariver.kernel.api.annotation.Remote;
import com.alibaba.ariver.kernel.api.extension.bridge.BridgeExtension;
import com.alibaba.ariver.kernel.api.security.Permission;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.network.RVTransportService;
import com.alibaba.ariver.kernel.common.network.download.RVDownloadRequest;
import com.alibaba.ariver.kernel.common.network.http.RVHttpRequest;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.triver.kit.api.common.DomainNameController;
import com.alibaba.triver.kit.api.utils.FileUtils;
import com.alibaba.triver.kit.api.utils.TRiverUtils;
import com.desgemini.mini_media_common.JSContextAdapter;
import com.taobao.android.miniimage.utils.FileUtil;
import com.taobao.android.pissarro.album.entities.MediaImage;
import com.taobao.windmill.WMLServiceManager;
import com.taobao.windmill.module.base.Status;
import com.taobao.windmill.service.IWMLImageService;
import com.taobao.windmill.service.IWMLLogService;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The class has no instance fields, so calls share no state. Each bridge call builds its own
 * adapter, and asynchronous results reach the caller only through the callbacks created inside
 * that call.
 */
public class AriverImageExtension implements BridgeExtension {

    /**
     * This is the key that carries the numeric error code in the fastjson error objects built by
     * the save paths. The permission-denied path writes the literal "error" instead.
     */
    public static final String ERROR_STRING = "error";

    private static final String TAG = "ImageBridge";
    public static final int ERROR_CODE_FAIL_SAVE_PICTURE = 17; // 保存图片失败
    public static final int ERROR_CODE_NO_PERMISSION = 13; // 无权限
    public static final int ERROR_CODE_INVAILD_URL = 2; // url 无效
    public static final int ERROR_CODE_NO_PERMISSION_OPEN_ALBUM = 15; // 无权限
    public static final int ERROR_CODE_USER_CANCEL_OPERATION = 11; // 用户取消操作。

    /**
     * 权限Code
     */
    private static final int REQUEST_VEDIO_PERMISSION_CODE = 32;


    /**
     * No Permission object is supplied by this extension.
     */
    @Override
    public Permission permit() {
        return null;
    }

    /**
     * 选择图片
     */
    @ActionFilter
    @Remote
    public void chooseImage(
            @BindingApiContext ApiContext apiContext,
            @BindingParam(value = "sourceType") String[] sourceType,
            @BindingParam(value = "sizeType") String[] sizeType,
            @BindingParam(value = "count") int count,
            @BindingParam(value = "isClipped", booleanDefault = true) boolean isClipped,
            @BindingRequest JSONObject origin,
            @BindingCallback BridgeCallback callback) {
        Log.e(TAG, "chooseImage in");
        // An absent or zero count becomes 1, so only negative values reach the check below. For
        // example, count = -2 returns bridge error 1, and count = 0 lets the user pick one image.
        if (count == 0) {
            count = 1;
        }
        if (count < 1) {
            callback.sendBridgeResponse(BridgeResponse.newError(1, "the value of count is smaller than one"));
            return;
        }

        // The first flag is the camera and the second is the album. A null or empty sourceType
        // enables both, as parseCameraOrPhoto shows.
        Pair<Boolean, Boolean> cameraOrPhoto = parseCameraOrPhoto(sourceType);
        boolean ifFilter = false;
        // The camera filter turns on only when cameraFilter is the exact string "true". If
        // getString throws, the stack trace is printed and the filter stays off.
        if (origin != null) {
            try {
                if (origin.has("cameraFilter") &&
                        TextUtils.equals(origin.getString("cameraFilter"), Boolean.TRUE.toString())
                ) {
                    ifFilter = true;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }


        // 读取oneSelectionCrop扩展字段
        Pair<Integer, Integer> ratioPair = parseRatio(origin);

        // The arguments go in this fixed order: camera, album, filter, clipping, ratio x, ratio y,
        // count. parseRatio always returns a pair, so a missing or malformed crop option arrives
        // here as 1:1.
        ImageUtils.startImageChooser(new JSContextAdapter(callback, apiContext.getActivity(), apiContext.getAppContext()), cameraOrPhoto.first, cameraOrPhoto.second, ifFilter, isClipped, ratioPair.first, ratioPair.second, count);
    }

    /**
     * 预览图片
     */
    @ActionFilter
    public void imageViewer(
            @BindingApiContext ApiContext apiContext,
            @BindingParam(value = "images") String[] images,
            @BindingParam(value = "init") int init,
            @BindingRequest JSONObject origin,
            @BindingCallback BridgeCallback callback) {
        Log.e(TAG, "previewImage");
        JSContextAdapter JSContextAdapter = new JSContextAdapter(callback, apiContext.getActivity(), apiContext.getAppContext());
        // Only negative start indexes are rejected, with PARAM_ERR. An index at or beyond the
        // length of images is passed on unchanged.
        if (init < 0) {
            Map<String, Object> result = new HashMap<>();
            result.put("msg", "the value of current is smaller than 0");
            JSContextAdapter.failed(Status.PARAM_ERR, result);
            return;
        }
        List<MediaImage> mediaImageList = new ArrayList<>();
        for (String image : images) {
            MediaImage mediaImage = new MediaImage();
            mediaImage.setPath(image);
            mediaImageList.add(mediaImage);
        }

        // The path array is re-serialized into a fastjson JSONArray of strings, and init is passed
        // as the index of the first image shown.
        ImageUtils.startImagePreview(JSContextAdapter, JSONArray.parseArray(JSON.toJSONString(images)), init);
    }

    @ActionFilter
    public void compressImage(
            @BindingApiContext ApiContext apiContext,
            @BindingParam(value = "apFilePaths") String[] apFilePaths,
            @BindingParam(value = "compressLevel") int compressLevel,
            @BindingRequest JSONObject origin,
            @BindingCallback BridgeCallback callback
    ) {
        Log.e(TAG, "compressImage");
        JSContextAdapter JSContextAdapter = new JSContextAdapter(callback, apiContext.getActivity(), apiContext.getAppContext());
        Map<String, Object> result = new HashMap<>();
        // Levels 0 through 4 inclusive are accepted. For example, 5 or -1 returns PARAM_ERR before
        // any file is read or written.
        if (compressLevel < 0 || compressLevel > 4) {
            result.put("msg", "compress level is smaller than 0 or bigger than 4");
            JSContextAdapter.failed(Status.PARAM_ERR, result);
            return;
        }
        // The quality is computed once from the level and the context, and every file in the batch
        // is written at that quality.
        int imageQuality = ImageUtils.getImageQuality(compressLevel, JSContextAdapter.getContext());
        JSONArray apFilePathsResult = new JSONArray();
        // Compressed copies are written under the app's internal files directory, not next to the
        // source files.
        File filePath = JSContextAdapter.getContext().getFilesDir();
        for (int i = 0; i < apFilePaths.length; i++) {
            // Each entry is converted from its ap URL to a local path, and the output format is
            // chosen from that path.
            String bitmapPath = FileUtils.apUrlToFilePath(apFilePaths[i]);
            Bitmap.CompressFormat imageType = ImageUtils.getImageType(bitmapPath, JSContextAdapter);

            BitmapFactory.Options options = new BitmapFactory.Options();
            // 第一次解析将inJustDecodeBounds设置为true，来获取图片大小
            options.inJustDecodeBounds = true;
            // This pass only fills outWidth and outHeight, without allocating pixels; the returned
            // bitmap is null and is replaced below.
            Bitmap bitmap = BitmapFactory.decodeFile(bitmapPath, options);
            // 第二次解析将inJustDecodeBounds设置为false，来获取真实bitmap
            options.inSampleSize = calculateInSampleSize(options, 720, 1080);
            // RGB_565 stores two bytes per pixel and has no alpha channel, so it halves memory
            // compared with ARGB_8888 and drops transparency.
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            options.inJustDecodeBounds = false;
            // Because inJustDecodeBounds is now false, this pass returns the real, downsampled
            // bitmap from the same file.
            bitmap = BitmapFactory.decodeFile(bitmapPath, options);
            String realPath = ImageUtils.writeImageToFile(JSContextAdapter, imageQuality, filePath, bitmap, imageType, true);
            String newRealPath = FileUtils.filePathToApUrl(realPath, "image");
            // Paths that convert to an empty string are skipped, so the result array can be
            // shorter than apFilePaths while keeping the order of the rest.
            if (!TextUtils.isEmpty(newRealPath)) {
                apFilePathsResult.add(newRealPath);
            }
        }
        result.put("apFilePaths", apFilePathsResult);
        // The success payload holds apFilePaths, a list of converted paths for the compressed
        // copies.
        JSContextAdapter.success(result);
    }

    /**
     * This reads the dimensions left by the bounds-only decode and returns a downsampling factor
     * of at least 1. For example, with outHeight 3000, outWidth 4000 and targets 720x1080, the
     * height ratio is round(3000/1080) = 3 and the width ratio is round(4000/720) = 6, so the
     * result is 3.
     */
    private int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        // Both dimensions are tested against reqHeight. For example, an image 1000 wide and 1200
        // high enters this branch, but both ratios round to 1, so the factor stays 1.
        if (height > reqHeight || width > reqHeight) {

            // Calculate ratios of height and width to requested height and width
            final int heightRatio = Math.round((float) height / (float) reqHeight);
            final int widthRatio = Math.round((float) width / (float) reqWidth);

            // Choose the smallest ratio as inSampleSize value
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }

        return inSampleSize;
    }

    private String wrapFile(String filePath) {
        return "file://" + filePath;
    }


    /**
     * 保存图片
     */
    @SuppressWarnings("deprecation")
    @ActionFilter
    public void saveImageToPhotosAlbum(
            @BindingApiContext ApiContext apiContext,
            @BindingParam(value = "filePath") String filePath,
            @BindingRequest JSONObject origin,
            @BindingCallback BridgeCallback callback,
            @BindingNode(App.class) App app
    ) {
        Log.e(TAG, "saveImage");
        // 检验url合法性
        if (TRiverUtils.needAuthentication(app)) {
            if (!DomainNameController
                    .urlBothInOfficialDomainListAndPermissionModelList(filePath, app)) {
                callback.sendBridgeResponse(new BridgeResponse.Error(-1, "please insure your url  is in domain whitelist"));
                return;
            }
        }
        Activity activity = apiContext.getActivity();
        JSContextAdapter JSContextAdapter = new JSContextAdapter(callback, activity, apiContext.getAppContext());

        // All the saving work runs in this callback. It runs at once when permission is already
        // held or the OS is older than M, and otherwise later, when PerReceiver gets the
        // permission result.
        requestPermission(activity, new PermissionCallback() {
            @Override
            public void onPermissionsGranted() {

                // An empty filePath is reported as INVAILD_URL, but only after permission has been
                // granted.
                if (!TextUtils.isEmpty(filePath)) {
                    try {
                        RVHttpRequest request = RVHttpRequest.newBuilder().url(filePath).build();
                        RVTransportService rvTransportService = RVProxy.get(RVTransportService.class);
                        RVDownloadRequest downloadRequest = new RVDownloadRequest();
                        downloadRequest.setDownloadUrl(filePath);
                        // The whole response body is buffered in memory before a storage path is
                        // chosen. The stream is closed in the finally block even if the copy
                        // throws.
                        InputStream is = rvTransportService.httpRequest(request).getResStream();
                        byte[] buffer;
                        try {
                            ByteArrayOutputStream bos = new ByteArrayOutputStream();
                            FileUtil.copy(is, bos);
                            buffer = bos.toByteArray();
                        } finally {
                            is.close();
                        }

                        // From API 29 on, the bytes are decoded into a bitmap and re-encoded as
                        // JPEG by saveImageQ. A body that does not decode as an image fails with
                        // FAIL_SAVE_PICTURE. The return keeps the legacy branch below from also
                        // running.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            ByteArrayInputStream ins = new ByteArrayInputStream(buffer);
                            Bitmap bitmap = BitmapFactory.decodeStream(ins);
                            if (bitmap == null) {
                                com.alibaba.fastjson.JSONObject errJsonObject = new com.alibaba.fastjson.JSONObject();
                                errJsonObject.put(ERROR_STRING, ERROR_CODE_FAIL_SAVE_PICTURE);
                                errJsonObject.put("msg", "android Q: decode image failed");
                                JSContextAdapter.failed(Status.FAILED, errJsonObject);
                                return;
                            }
                            saveImageQ(activity, bitmap, JSContextAdapter);
                            return;
                        }

                        // Before Q, the original bytes are written unchanged. Each save makes a
                        // new folder, named with the current time in milliseconds, under the
                        // public Pictures directory.
                        if (isExternalStorageWritable()) {
                            if (JSContextAdapter.getContext() != null) {
                                File appDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), String.valueOf(System.currentTimeMillis()));
                                boolean createFlag = true;
                                if (!appDir.exists()) {
                                    createFlag = appDir.mkdir();
                                }
                                // If mkdir fails, the result is reported as
                                // NO_PERMISSION_OPEN_ALBUM with Status.NO_PERMISSION, the same as
                                // unmounted storage below.
                                if (createFlag) {
                                    writeToFile(buffer, appDir, JSContextAdapter);
                                } else {
                                    MediaScannerConnection.scanFile(activity, new String[]{appDir.getAbsolutePath()}, new String[]{"image/jpeg"}, null);
                                    com.alibaba.fastjson.JSONObject errJsonObject = new com.alibaba.fastjson.JSONObject();
                                    errJsonObject.put(ERROR_STRING, ERROR_CODE_NO_PERMISSION_OPEN_ALBUM);
                                    errJsonObject.put("msg", "No permission to write during image.saveImage");
                                    JSContextAdapter.failed(Status.NO_PERMISSION, errJsonObject);
                                }
                            } else {
                                // This branch is reached only when the adapter has no context. The
                                // error code is FAIL_SAVE_PICTURE with Status.EXCEPTION.
                                com.alibaba.fastjson.JSONObject errJsonObject = new com.alibaba.fastjson.JSONObject();
                                errJsonObject.put(ERROR_STRING, ERROR_CODE_FAIL_SAVE_PICTURE);
                                errJsonObject.put("msg", "Http response is null or Android Context is null");
                                JSContextAdapter.failed(Status.EXCEPTION, errJsonObject);
                            }
                        } else {
                            com.alibaba.fastjson.JSONObject errJsonObject = new com.alibaba.fastjson.JSONObject();
                            errJsonObject.put(ERROR_STRING, ERROR_CODE_NO_PERMISSION_OPEN_ALBUM);
                            errJsonObject.put("msg", "No permission to write during image.saveImage");
                            JSContextAdapter.failed(Status.NO_PERMISSION, errJsonObject);
                        }
                    } catch (Throwable e) {
                        e.toString();
                        // Any Throwable lands here, including network failures, a null response
                        // stream and errors thrown by saveImageQ or writeToFile. It is reported as
                        // FAIL_SAVE_PICTURE with the full stack trace as msg.
                        com.alibaba.fastjson.JSONObject errJsonObject = new com.alibaba.fastjson.JSONObject();
                        errJsonObject.put(ERROR_STRING, ERROR_CODE_FAIL_SAVE_PICTURE);
                        errJsonObject.put("msg", Log.getStackTraceString(e));
                        JSContextAdapter.failed(Status.EXCEPTION, errJsonObject);
                    }
                } else {
                    com.alibaba.fastjson.JSONObject errJsonObject = new com.alibaba.fastjson.JSONObject();
                    errJsonObject.put(ERROR_STRING, ERROR_CODE_INVAILD_URL);
                    errJsonObject.put("msg", "url is empty");
                    JSContextAdapter.failed(Status.PARAM_ERR, errJsonObject);
                }
            }

            @Override
            public void onPermissionsDenied(String per) {
                // Denial uses the keys "error" and "errorMessage" and passes no Status, unlike the
                // save failures above, which use "msg".
                Log.e(TAG, "Permission denied");
                Map<String, Object> errData = new HashMap<String, Object>();
                errData.put("error", AriverImageExtension.ERROR_CODE_NO_PERMISSION);
                errData.put("errorMessage", "Permission denied");

                JSContextAdapter.failed(errData);
            }
        }, Manifest.permission.WRITE_EXTERNAL_STORAGE);

    }

    /**
     * 调用图库接口，保存 "图片" 到公共图片目录
     */
    @SuppressLint("NewApi")
    public static boolean saveImageQ(Context context, Bitmap bitmap, JSContextAdapter JSContextAdapter) {
        // Entries go under Pictures/miniApp. The display name is the current time in milliseconds
        // with no extension; the type comes only from MIME_TYPE.
        String RELATIVE_PATH = Environment.DIRECTORY_PICTURES + File.separator + "miniApp";
        OutputStream os = null;
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.ImageColumns.DISPLAY_NAME, String.valueOf(System.currentTimeMillis()));
        values.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/jpeg"); //大区分 + 小区分
        // IS_PENDING = 1 keeps the new row hidden from other apps while its bytes are written. The
        // flag is cleared after a successful compress.
        values.put(MediaStore.Images.ImageColumns.IS_PENDING, 1);
        values.put(MediaStore.Images.ImageColumns.RELATIVE_PATH, RELATIVE_PATH);
        // The row is inserted on the "external_primary" volume, the device's primary shared
        // storage.
        Uri external = MediaStore.Images.Media.getContentUri("external_primary");
        ContentResolver resolver = context.getContentResolver();
        Uri insertUri = resolver.insert(external, values);
        ParcelFileDescriptor pfd = null;
        try {
            // If insert returns null, no row exists, so the method only reports failure and
            // returns false without deleting anything.
            if (insertUri == null) {
                com.alibaba.fastjson.JSONObject errJsonObject = new com.alibaba.fastjson.JSONObject();
                errJsonObject.put(ERROR_STRING, ERROR_CODE_FAIL_SAVE_PICTURE);
                errJsonObject.put("msg", "android Q: save image error for uri is null");
                JSContextAdapter.failed(Status.FAILED, errJsonObject);
                new AndroidRuntimeException("android Q: save image error for uri is null").printStackTrace();
                return false;
            }
            // The file descriptor is opened in "w" mode on the new row, and the JPEG bytes are
            // streamed straight into it.
            pfd = resolver.openFileDescriptor(insertUri, "w", null);
            os = new FileOutputStream(pfd.getFileDescriptor());
            // The image is always encoded as JPEG at quality 100, whatever format the downloaded
            // bytes had.
            boolean result = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);
            if (!result) {
                com.alibaba.fastjson.JSONObject errJsonObject = new com.alibaba.fastjson.JSONObject();
                errJsonObject.put(ERROR_STRING, ERROR_CODE_FAIL_SAVE_PICTURE);
                errJsonObject.put("msg", "android Q: save image failed");
                JSContextAdapter.failed(Status.FAILED, errJsonObject);
                new AndroidRuntimeException("android Q: save image failed").printStackTrace();
                return false;
            }
            // The values are cleared so that the update below changes only IS_PENDING and does not
            // re-apply the name, path or MIME type.
            values.clear();
            values.put(MediaStore.Images.ImageColumns.IS_PENDING, 0);
            resolver.update(insertUri, values, null, null);
            // Success is reported only when an adapter is given, and the method returns true
            // either way.
            if (JSContextAdapter != null) {
                JSContextAdapter.success();
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            com.alibaba.fastjson.JSONObject errJsonObject = new com.alibaba.fastjson.JSONObject();
            errJsonObject.put(ERROR_STRING, ERROR_CODE_FAIL_SAVE_PICTURE);
            errJsonObject.put("msg", "android Q: save image failed");
            JSContextAdapter.failed(Status.FAILED, errJsonObject);
            // The pending row is deleted after a write error, so no half-written entry is left in
            // the gallery.
            resolver.delete(insertUri, null, null);
            return false;
        } finally {
            // The stream is flushed and closed before the descriptor. Close errors are only
            // printed, because success or failure has already been reported by then.
            try {
                if (os != null) {
                    os.flush();
                    os.close();
                }
                if (pfd != null) {
                    pfd.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /* Checks if external storage is available for read and write */
    public static boolean isExternalStorageWritable() {
        // Only MEDIA_MOUNTED counts as writable. For example, MEDIA_MOUNTED_READ_ONLY or
        // MEDIA_REMOVED returns false.
        String state = Environment.getExternalStorageState();
        return Environment.MEDIA_MOUNTED.equals(state);
    }


    /**
     * This action takes the URL from the src parameter and otherwise runs exactly the
     * saveImageToPhotosAlbum path, with the same callback and error codes.
     */
    @ActionFilter
    public void saveImage(
            @BindingApiContext ApiContext apiContext,
            @BindingParam(value = "src") String src,
            @BindingRequest JSONObject origin,
            @BindingCallback BridgeCallback callback,
            @BindingNode(App.class) App app
    ) {
        // saveImageToPhotosAlbum checks the url against the domain whitelist first
        saveImageToPhotosAlbum(apiContext, src, origin, callback, app);
    }

    /**
     * The file name is the current time in milliseconds plus an extension sniffed from the bytes.
     * For example, PNG data gives "1700000000000.png", and undecodable data gives no extension at
     * all.
     */
    public void writeToFile(byte[] buff, File desFile, JSContextAdapter JSContextAdapter) {
        File tempFile = new File(desFile, System.currentTimeMillis() + getPicExtension(buff));
        try {
            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(tempFile));
            try {
                bos.write(buff);
                bos.flush();
                // Album registration logs its own errors and does not throw, so success is
                // reported as soon as the bytes are flushed.
                insertPicToAlbum(JSContextAdapter, tempFile);
                // Success carries an empty map, so the caller gets no path for the saved file.
                JSContextAdapter.success(new HashMap<String, String>());
            } finally {
                // 关闭文件输出流
                bos.close();
            }
        } catch (IOException e) {
            // IOExceptions from opening, writing or closing the file are reported as
            // FAIL_SAVE_PICTURE, with the stack trace as msg.
            com.alibaba.fastjson.JSONObject errJsonObject = new com.alibaba.fastjson.JSONObject();
            errJsonObject.put(ERROR_STRING, ERROR_CODE_FAIL_SAVE_PICTURE);
            errJsonObject.put("msg", Log.getStackTraceString(e));
            JSContextAdapter.failed(Status.EXCEPTION, errJsonObject);
        }

    }

    /**
     * This registers the file through the DATA column, using its absolute path, and labels it
     * image/jpeg whatever its real format. It then broadcasts a media scan for the file. Failures
     * are only logged.
     */
    private void insertPicToAlbum(JSContextAdapter JSContextAdapter, File tempFile) {
        try {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, tempFile.getAbsolutePath());
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            JSContextAdapter.getContext().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

            /**通过广播通知图库更新*/
            JSContextAdapter.getContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(tempFile)));
        } catch (Exception e) {
            Log.e(TAG, "insertPicToAlbum fail:", e);
        }
    }

    /**
     * 解析oneSelectionCrop:{"ratio":"2:3"}选项
     */
    @Nullable
    private static Pair<Integer, Integer> parseRatio(JSONObject origin) {
        // Both sides start at 1 and are reset to 1 on any error, so a half-parsed value such as
        // "2:" never yields a mixed pair.
        int ratio_x = 1;
        int ratio_y = 1;
        try {
            if (origin != null) {
                // With org.json, a missing oneSelectionCrop or ratio key throws JSONException
                // rather than returning null, which lands in the outer catch and gives 1:1.
                JSONObject oneSelectionCrop = origin.getJSONObject("oneSelectionCrop");
                if (oneSelectionCrop != null) {
                    String ratio = oneSelectionCrop.getString("ratio");
                    if (ratio != null) {
                        // For example, "2:3" has its colon at index 1 and parses to 2 and 3. "abc"
                        // gives index -1, and substring(0, -1) throws IndexOutOfBoundsException,
                        // so the ratio falls back to 1:1. Values such as "0:5" are returned
                        // unchanged.
                        int stop = ratio.indexOf(':');
                        try {
                            ratio_x = Integer.parseInt(ratio.substring(0, stop));
                            ratio_y = Integer.parseInt(ratio.substring(stop + 1, ratio.length()));
                        } catch (NumberFormatException | IndexOutOfBoundsException e) {
                            ratio_x = ratio_y = 1;
                            // Parse failures are logged through the log service when one is
                            // registered. When no service is registered, the failure is dropped
                            // silently.
                            IWMLLogService logService = WMLServiceManager.getService(IWMLLogService.class);
                            if (logService != null) {
                                logService.loge(TAG, Log.getStackTraceString(e));
                            }
                        }
                    }
                }
            }
        } catch (JSONException e) {
            ratio_x = ratio_y = 1;
            e.printStackTrace();
        }
        return new Pair<>(ratio_x, ratio_y);
    }


    /**
     * Each instance serves one permission request. It is registered after requestPermission asks
     * the system and unregisters itself once it handles a matching result.
     */
    public static class PerReceiver extends BroadcastReceiver {
        public PermissionCallback mCallback;

        public PerReceiver(PermissionCallback callback) {
            this.mCallback = callback;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // Only broadcasts whose requestCode equals REQUEST_VEDIO_PERMISSION_CODE are
                // handled. Any other code is ignored, and the receiver stays registered.
                int requestCode = intent.getIntExtra("requestCode", 0);
                if (requestCode == REQUEST_VEDIO_PERMISSION_CODE) {
                    int[] grantResult = intent.getIntArrayExtra("grantResults");
                    String[] permissions = intent.getStringArrayExtra("permissions");
                    boolean granted = true;
                    // The first result that is not granted calls onPermissionsDenied with the
                    // permission at the same index and stops the loop. A null grantResults array
                    // counts as granted.
                    if (grantResult != null) {
                        for (int i = 0; i < grantResult.length; i++) {
                            if (grantResult[i] != PackageManager.PERMISSION_GRANTED) {
                                mCallback.onPermissionsDenied(permissions[i]);
                                granted = false;
                                break;
                            }
                        }
                    }
                    if (granted) {
                        mCallback.onPermissionsGranted();
                    }
                    // The receiver unregisters after any matching broadcast, so its callback fires
                    // at most once. Every receiver still registered sees each matching broadcast,
                    // though.
                    LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
                }
            } catch (Throwable e) {
                // Exceptions here, such as an exception thrown by the callback, are only logged,
                // and the receiver is not unregistered when that happens.
                Log.e("Bridge", Log.getStackTraceString(e));
            }
        }
    }

    /**
     * 请求权限
     */
    public void requestPermission(final Activity activity, final PermissionCallback callback, String... pers) {
        // Runtime checks apply from API 23 on. On older releases the callback is told permission
        // is granted without any check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ArrayList<String> deniedPermissions = new ArrayList<String>();
            // Only the permissions not yet held are collected, so the system dialog asks only for
            // what is missing.
            for (String per : pers) {
                int permissionCheck = ActivityCompat.checkSelfPermission(activity, per);
                if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                    deniedPermissions.add(per);
                }
            }

            // When nothing is missing, onPermissionsGranted runs synchronously on the caller's
            // thread, before requestPermission returns.
            if (deniedPermissions.size() == 0) {
                if (callback != null) {
                    callback.onPermissionsGranted();
                }
            } else {
                try {
                    String[] temp = new String[deniedPermissions.size()];
                    // The result is expected as a local broadcast with the action
                    // "actionRequestPermissionsResult" and the extras requestCode, grantResults
                    // and permissions, which PerReceiver reads.
                    ActivityCompat.requestPermissions(activity, deniedPermissions.toArray(temp), REQUEST_VEDIO_PERMISSION_CODE);
                    LocalBroadcastManager.getInstance(activity).registerReceiver(new PerReceiver(callback), new IntentFilter("actionRequestPermissionsResult"));
                } catch (Throwable e) {
                    Log.e("Bridge", Log.getStackTraceString(e));
                }
            }
        } else {
            if (callback != null) {
                callback.onPermissionsGranted();
            }
        }
    }

    /**
     * For each request, onPermissionsGranted takes no arguments, while onPermissionsDenied
     * receives the first permission that was refused.
     */
    public interface PermissionCallback {
        void onPermissionsGranted();

        void onPermissionsDenied(String per);
    }


    private static Pair<Boolean, Boolean> parseCameraOrPhoto(String[] sourceType) {
        boolean camera = false;
        boolean photo = false;
        // A null or empty sourceType enables both the camera and the album.
        if (sourceType == null || sourceType.length == 0) {
            camera = true;
            photo = true;
        } else {
            for (int i = 0; i < sourceType.length; i++) {
                String source = sourceType[i];
                if (!TextUtils.isEmpty(source)) {
                    // Matching is exact and case-sensitive, and unknown entries are ignored. For
                    // example, ["album"] gives (false, true), and ["Camera", "x"] gives (false,
                    // false).
                    switch (source) {
                        case "camera":
                            camera = true;
                            break;
                        case "album":
                            photo = true;
                    }
                }
            }
        }
        return new Pair<>(camera, photo);
    }

    /**
     * 获取图片信息
     */
    @ActionFilter
    public void getImageInfo(@BindingApiContext ApiContext apiContext, @BindingParam String src, @BindingRequest JSONObject origin, @BindingCallback BridgeCallback callback) {
        Log.e(TAG, "getImageInfo");
        // This adapter is built without the app context, unlike the other actions.
        JSContextAdapter JSContextAdapter = new JSContextAdapter(callback, apiContext.getActivity());
        if (TextUtils.isEmpty(src)) {
            Map<String, Object> result = new HashMap<>();
            result.put("msg", "src is empty");
            JSContextAdapter.failed(Status.PARAM_ERR, result);
            return;
        }
        // http and https URLs go to the image service unchanged, and any other src is converted
        // from an ap URL to a local file path first.
        if (!src.startsWith("https://") && !src.startsWith("http://")) {
            src = FileUtils.apUrlToFilePath(src);
        }
        // This is a final copy so the anonymous listener can read the possibly converted path.
        final String modifiedSrc = src;
        IWMLImageService imageService = WMLServiceManager.getService(IWMLImageService.class);
        // Without an image service, the call only logs and returns, and the callback never
        // receives a response.
        if (imageService == null) {
            Log.e(TAG, "Image service shouldn't be null");
            return;
        }
        // The result arrives through the listener. A null drawable means loading failed, and
        // anything else goes on to be written and measured.
        imageService.loadImage(src, null, new IWMLImageService.ImageListener() {
            @Override
            public void onImageFinish(Drawable drawable) {
                if (drawable == null) {
                    handleGetImageInfoFail(JSContextAdapter);
                } else {
                    handleGetImageInfoSucc(drawable, modifiedSrc, JSContextAdapter);
                }
            }
        });

    }

    /**
     * This reports a load failure with Status.EXCEPTION and a fixed message.
     */
    public void handleGetImageInfoFail(JSContextAdapter JSContextAdapter) {
        Map<String, Object> result = new HashMap<>();
        result.put("msg", "Get image info: load image failed");
        JSContextAdapter.failed(Status.EXCEPTION, result);
    }

    /**
     * A bounds-only decode reads just the header to get outMimeType. For example, "image/png"
     * gives ".png" and "image/jpeg" gives ".jpg". Null or empty input, undecodable bytes or any
     * exception give an empty extension.
     */
    private String getPicExtension(byte[] buff) {
        String extension = "";
        try {
            if (buff != null && buff.length != 0) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeByteArray(buff, 0, buff.length, options);
                String mime = options.outMimeType;
                if (!TextUtils.isEmpty(mime)) {
                    extension = mime.substring(6); //"image/" 有6个字符
                    switch (extension) {
                        case "jpeg":
                            extension = ".jpg";
                            break;
                        default:
                            extension = "." + extension;
                            break;
                    }

                }
            }
        } catch (Exception ex) {
        }
        return extension;
    }


    /**
     * The drawable is turned into a bitmap, written at quality 100 into the files directory and
     * returned as a converted path. Width and height come from the drawable's intrinsic size,
     * which is -1 for drawables that have none.
     */
    public void handleGetImageInfoSucc(Drawable drawable, String modifiedSrc, JSContextAdapter JSContextAdapter) {
        Map<String, Object> result = new HashMap<>();

        Bitmap bitmap = null;
        if (drawable != null) {
            Bitmap.CompressFormat imageType = ImageUtils.getImageType(modifiedSrc, JSContextAdapter);
            // A null type means no output format could be chosen from the source path, so the call
            // fails before any bitmap is made.
            if (imageType != null) {
                bitmap = ImageUtils.drawableToBitmap(drawable);
                try {
                    if (bitmap != null) {
                        String filePath = ImageUtils.writeImageToFile(JSContextAdapter, 100, JSContextAdapter.getContext().getFilesDir(), bitmap, imageType, false);
                        if (TextUtils.isEmpty(filePath)) {
                            result.put("msg", "Output path of image.getImageInfo is empty");
                            JSContextAdapter.failed(result);
                        } else {
                            filePath = FileUtils.filePathToApUrl(filePath, "image");
                            if (TextUtils.isEmpty(filePath)) {
                                result.put("msg", "Output path of image.getImageInfo is empty");
                                JSContextAdapter.failed(result);
                            } else {
                                result.put("width", drawable.getIntrinsicWidth());
                                result.put("height", drawable.getIntrinsicHeight());
                                result.put("path", filePath);
                                JSContextAdapter.success(result);
                            }
                        }
                    } else {
                        result.put("msg", "Output path of image.getImageInfo is empty");
                        JSContextAdapter.failed(result);
                    }
                } finally {
                    // The bitmap is recycled on every path once writing has been attempted, to
                    // release its pixel memory. The reported size is read from the drawable, not
                    // from this bitmap.
                    if (bitmap != null) {
                        bitmap.recycle();
                    }
                }
            } else {
                result.put("msg", "Output path of image.getImageInfo is empty");
                JSContextAdapter.failed(result);
            }
        } else {
            // Only this failure passes Status.EXCEPTION, and the other failures in this method
            // pass no Status.
            result.put("msg", "Bitmap is empty due to drawable == null");
            JSContextAdapter.failed(Status.EXCEPTION, result);
        }
    }

    /**
     * This builds a map with "success" set to the string "true".
     */
    private Map<String, String> getSuccessParams() {
        Map<String, String> result = new HashMap<String, String>();
        result.put("success", "true");
        return result;
    }

    /**
     * The extension holds no resources, so finalization has nothing to release.
     */
    @Override
    public void onFinalized() {

    }

    /**
     * Nothing is prepared on initialization, because each action builds what it needs per call.
     */
    @Override
    public void onInitialized() {

    }
}
