/*
 * Saves the bytes of a finished HTTP download as an image in shared storage and reports the
 * outcome through the JS context adapter's success or failed calls. onHttpFinish first requires
 * mounted external storage. On Android Q (codename "Q" or API 29 and up) it inserts the bytes
 * through FileUtil's MediaStore helper. On older versions it writes a file under DCIM/<package
 * name>, then registers that file with the media provider and the media scanner. The start,
 * progress and header callbacks do nothing.
 */
package com.taobao.android.miniimage;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import androidx.collection.ArrayMap;

import com.alibaba.fastjson.JSONObject;
import com.desgemini.mini_media_common.JSContextAdapter;
import com.taobao.android.miniimage.utils.FileUtil;
import com.taobao.windmill.module.base.Status;
import com.taobao.windmill.service.IWMLHttpService;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.Map;

public class HttpListener implements IWMLHttpService.OnHttpListener {
    private static final String TAG = "HttpListener";

    /**
     * These codes go into the "error" field of the failure JSON, paired with a Status.
     */
    private static final int ERROR_PERMISSION_DENY = 15;
    private static final int ERROR_SAVE_FAIL = 17;

    private JSContextAdapter mContext;

    public HttpListener(JSContextAdapter context) {
        mContext = context;
    }

    @Override
    public void onHttpFinish(String url, byte[] response) {

        // Unmounted storage is reported as NO_PERMISSION with code 15, the same result as a failed
        // folder creation.
        if (isExternalStorageWritable()) {
            Context context = mContext.getContext();
            // A null body or a null Android Context fails with EXCEPTION and code 17 before any
            // version check.
            if (response == null || context == null) {
                JSONObject errorMsg = new JSONObject();
                errorMsg.put("error", ERROR_SAVE_FAIL);
                errorMsg.put("msg", "Http response is null or Android Context is null");
                mContext.failed(Status.EXCEPTION, errorMsg);
            } else if (TextUtils.equals("Q", Build.VERSION.CODENAME) || Build.VERSION.SDK_INT >= 29) {
                //android Q采用新的方式保存
                if (FileUtil.createImageInMediaStore(context, response)) {
                    // This path calls success() with no arguments, while the file path below
                    // passes an empty map.
                    mContext.success();
                } else {
                    JSONObject errorMsg = new JSONObject();
                    errorMsg.put("error", ERROR_SAVE_FAIL);
                    errorMsg.put("msg", "save failure on android Q");
                    mContext.failed(Status.EXCEPTION, errorMsg);
                }
            } else {
                //创建保存文件路径
                File parentFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), context.getPackageName());
                //创建文件夹
                if (!parentFile.exists()) {
                    // mkdir creates only the last directory, not missing parents. Returning here
                    // keeps writeToFile from running against a folder that does not exist.
                    if (!parentFile.mkdir()) {
                        JSONObject errorMsg = new JSONObject();
                        errorMsg.put("error", ERROR_PERMISSION_DENY);
                        errorMsg.put("msg", "No permission to write during image.saveImage");
                        mContext.failed(Status.NO_PERMISSION, errorMsg);
                        return;
                    }
                }
                writeToFile(response, parentFile);
            }
        } else {
            JSONObject errorMsg = new JSONObject();
            errorMsg.put("error", ERROR_PERMISSION_DENY);
            errorMsg.put("msg", "No permission to write during image.saveImage");
            mContext.failed(Status.NO_PERMISSION, errorMsg);
        }
    }

    /* Checks if external storage is available for read and write */
    private static boolean isExternalStorageWritable() {
        String state = Environment.getExternalStorageState();
        return Environment.MEDIA_MOUNTED.equals(state);
    }

    private void writeToFile(byte[] data, File parentFile) {
        // The name is the current time in milliseconds plus the sniffed extension. For example, at
        // 1000 ms with PNG bytes the file is "1000.png", and with an unrecognized type it is just
        // "1000".
        File file = new File(parentFile, System.currentTimeMillis() + getPicExtension(data));
        try {
            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
            try {

                bos.write(data);
                bos.flush();

                // Album registration comes after the bytes are flushed, so the scanner sees a
                // complete file. Its errors are only logged, so success is still reported.
                insertPicToAlbum(file);
                mContext.success(new ArrayMap<String, Object>());
            } finally {
                bos.close();
            }
        } catch (IOException e) {
            JSONObject errorMsg = new JSONObject();
            errorMsg.put("error", ERROR_SAVE_FAIL);
            errorMsg.put("msg", Log.getStackTraceString(e));
            mContext.failed(Status.EXCEPTION, errorMsg);
        }
    }

    /**
     * Only the header is decoded, through inJustDecodeBounds, to read the MIME type, with
     * image/jpeg as the fallback. The row stores the absolute path, and the scan broadcast then
     * asks the media scanner to index that same file.
     */
    private void insertPicToAlbum(File picFile) {
        try {
            ContentValues cv = new ContentValues();
            cv.put(MediaStore.Images.ImageColumns.DATA, picFile.getAbsolutePath());
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(picFile.getAbsolutePath(), options);
            cv.put(MediaStore.Images.ImageColumns.MIME_TYPE,
                    TextUtils.isEmpty(options.outMimeType) ? "image/jpeg" : options.outMimeType);
            mContext.getContext().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cv);

            Uri uri = Uri.fromFile(picFile);
            mContext.getContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
        } catch (Exception e) {
            Log.e(TAG, "insertPicToAlbum fail:", e);
        }
    }

    /**
     * Returns "" for null or empty data, for bytes BitmapFactory cannot identify, and on any
     * exception.
     */
    private String getPicExtension(byte[] data) {
        try {
            if (data == null || data.length == 0) {
                return "";
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(data, 0, data.length, options);
            String mimeType = options.outMimeType;
            if (!TextUtils.isEmpty(mimeType)) {
                // Drops the "image/" prefix and maps jpeg to jpg. For example, "image/jpeg"
                // becomes ".jpg" and "image/webp" becomes ".webp".
                String extension = mimeType.substring("image/".length());
                switch (extension) {
                    case "jpeg":
                        extension = "jpg";
                        break;
                }
                return "." + extension;
            }
        } catch (Exception ignore) {
        }

        return "";
    }

    /**
     * Headers, download progress and start events are ignored, and only onHttpFinish acts.
     */
    @Override
    public void onHeadersReceived(int statusCode, Map<String, List<String>> headers) {

    }

    @Override
    public void onHttpResponseProgress(int progress) {

    }

    @Override
    public void onHttpStart() {

    }

    /**
     * Upload progress is ignored as well.
     */
    public void onHttpUploadProgress(int progress) {

    }
}
