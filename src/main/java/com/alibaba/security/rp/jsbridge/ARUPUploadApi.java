/*
 * Starts an asynchronous upload of a locally cached photo and reports the outcome to the web page.
 * rpApiImpl reads photoId and photoType from the JSON params and resolves the file's local path
 * and MD5 through RPPhotoCache. It builds an IUploaderTask, hands it to the uploader manager with
 * a listener, and stores the task in RPUploadTaskCache under the photoId so ARUPCancelUploadApi
 * can cancel it. The listener removes that cache entry on success or failure and turns the
 * server's bucket and object key into a source URL for mWVCallBack. While the upload runs, it
 * posts progress events to the WebView.
 */
package com.alibaba.security.rp.jsbridge;

import android.taobao.windvane.jsbridge.WVResult;
import android.taobao.windvane.standardmodal.WVStandardEventCenter;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.security.rp.track.RPEasyTrack;
import com.alibaba.security.rp.utils.RPPhotoCache;
import com.alibaba.security.rp.utils.RPUploadTaskCache;
import com.uploader.export.ITaskListener;
import com.uploader.export.ITaskResult;
import com.uploader.export.IUploaderManager;
import com.uploader.export.IUploaderTask;
import com.uploader.export.TaskError;
import com.uploader.export.UploaderCreator;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

public class ARUPUploadApi extends RPJSApi {

    public static final String TAG = ARUPUploadApi.class.getSimpleName();

    /**
     * Key in the upload result map whose value is a JSON string holding the BUCKET and OSSKEY
     * fields.
     */
    private static final String ARUS_OSS_KEY = "x-arup-biz-ret";

    private static final String BUCKET = "ossBucketName";

    private static final String OSSKEY = "ossObjectKey";

    private static final String MSG_RET_FAILED_NO_INFO = "NO_INFO";

    @Override
    protected boolean rpApiImpl(String params) {

        JSONObject param = JSON.parseObject(params);

        String photoId = null;
        String photoType = null;

        // The null checks cover params that do not parse to an object; photoId and photoType stay
        // null when absent.
        if (param != null && param.containsKey("photoId")) {
            photoId = param.getString("photoId");
        }

        if (param != null && param.containsKey("photoType")) {
            photoType = param.getString("photoType");
        }

        final String finalPhotoId = photoId;
        final String finalPhotoType = photoType;

        final String finalLocalFilePath = RPPhotoCache.getInstance().get(finalPhotoId);
        // Without a cached local path the call ends here with an error carrying photoType and
        // photoId, and no task is created or cached.
        if (finalLocalFilePath == null) {
            Log.e(TAG, "localFilePath null");
            WVResult wvResult = new WVResult();
            wvResult.addData("photoType", photoType);
            wvResult.addData("photoId", photoId);
            wvResult.addData("errorMsg", "");
            mWVCallBack.error(wvResult);
            return false;
        }

        // May be null, in which case the sign suffix is left off the source URL.
        final String finalFileMd5 = RPPhotoCache.getInstance().getMd5(finalPhotoId);

        final IUploaderManager uploaderManager = UploaderCreator.get();
        // Read once here and captured by the listener so onProgress can turn percentages into
        // bytes; it stays 0 when the file does not exist.
        long fileSize = getFileSize(new File(finalLocalFilePath));
        final long totalBytesExpectedToSend = fileSize;

        // Biz type, file type and path are the same for every upload from this API, and no meta
        // info is sent.
        IUploaderTask uploadTask = new IUploaderTask() {
            @Override
            public String getBizType() {
                return "rp_asset";
            }

            @Override
            public String getFileType() {
                return "jpeg";
            }

            @Override
            public String getFilePath() {
                return finalLocalFilePath;
            }

            @Override
            public Map<String, String> getMetaInfo() {
                return null;
            }
        };
        uploaderManager.uploadAsync(uploadTask, new ITaskListener() {
            @Override
            public void onStart(IUploaderTask task) {
                Log.e(TAG, "arup start upload");
            }

            @Override
            public void onSuccess(IUploaderTask task, ITaskResult result) {
                // The upload is over, so the task leaves the cache before its result is parsed; a
                // later cancel for this id reports cancelFailure.
                RPUploadTaskCache.getInstance().remove(finalPhotoId);
                Map<String, String> map = result.getResult();
                Log.i(TAG, "arup ITaskResult:" + result.getResult());
                String remoteName = null;
                if (map != null && map.containsKey(ARUS_OSS_KEY)) {
                    JSONObject json = JSON.parseObject(map.get(ARUS_OSS_KEY));
                    String bucket = null;
                    String key = null;
                    if (json != null && json.containsKey(BUCKET)) {
                        bucket = json.getString(BUCKET);
                    }
                    if (json != null && json.containsKey(OSSKEY)) {
                        key = json.getString(OSSKEY);
                    }
                    if (bucket != null && key != null) {
                        remoteName = "oss://" + bucket + ":" + key;
                    }
                }
                if (remoteName != null) {
                    if (finalFileMd5 != null) {
                        String md5Param = "sign=" + finalFileMd5;
                        try {
                            md5Param = URLEncoder.encode(md5Param,"UTF-8");
                        } catch (UnsupportedEncodingException e) {
                        }
                        remoteName = remoteName + "@" + md5Param;
                    }

                    // Success is answered with a raw JSON string rather than a WVResult, holding
                    // photoType and sourceUrl but not photoId.
                    String json = "{"
                            + "\"photoType\":\"" + finalPhotoType + "\","
                            + "\"sourceUrl\":\"" + remoteName + "\""
                            + "}";
                    Log.i(TAG, "upload success,json:" + json);
                    mWVCallBack.success(json);
                } else {
                    Log.e(TAG, "remoteName:" + remoteName);
                    WVResult wvResult = new WVResult();
                    wvResult.addData("photoType", finalPhotoType);
                    wvResult.addData("photoId", finalPhotoId);
                    wvResult.addData("errorMsg", "");
                    mWVCallBack.error(wvResult);
                }
            }

            @Override
            public void onFailure(IUploaderTask task, TaskError error) {
                Log.e(TAG, "arup  upload fail.");
                RPUploadTaskCache.getInstance().remove(finalPhotoId);
                WVResult wvResult = new WVResult();
                wvResult.addData("photoType", finalPhotoType);
                wvResult.addData("photoId", finalPhotoId);
                // error.info reaches the page as errorMsg, while error.code goes to the SDK trace.
                wvResult.addData("errorMsg", error.info);
                RPEasyTrack.sdkTrace("RPException","RPUpload","upload fail.",error.code, null, null);
                mWVCallBack.error(wvResult);
            }

            @Override
            public void onCancel(IUploaderTask task) {

            }

            @Override
            public void onProgress(IUploaderTask task, int i) {
                // i is treated as a percentage: at 40 with a 2000000-byte file, totalByteSent is
                // 0.4 * 2000000 = 800000.0. Both figures are sent as strings.
                float totalByteSent = ((float) i / 100) * (float) totalBytesExpectedToSend;
                WVResult wvResult = new WVResult();
                wvResult.addData("totalBytesSent", String.valueOf(totalByteSent));
                wvResult.addData("totalBytesExpectedToSend", String.valueOf(totalBytesExpectedToSend));
                wvResult.setSuccess();
                Log.i(TAG,"upload progress-totalByteSent:"+totalByteSent);
                Log.i(TAG,"uplaod progress-totalByteExpectedToSend:"+totalBytesExpectedToSend);
                // Progress goes out as an rpUploadProgress event on the WebView rather than
                // through mWVCallBack, which is kept for the final success or error.
                WVStandardEventCenter.postNotificationToJS(mWVWebview, "rpUploadProgress", wvResult.toJsonString());
            }

            @Override
            public void onPause(IUploaderTask task) {

            }

            @Override
            public void onResume(IUploaderTask task) {

            }

            @Override
            public void onWait(IUploaderTask task) {

            }
        }, null);

        // Cached under the same photoId key that the listener's onSuccess and onFailure remove.
        RPUploadTaskCache.getInstance().put(photoId, uploadTask);
        return true;
    }

    /**
     * Returns 0 for a missing file or when opening or reading fails; otherwise it returns
     * FileInputStream.available(), an int, so the size never exceeds Integer.MAX_VALUE.
     */
    private static long getFileSize(File file) {
        long size = 0;
        if (file.exists()) {
            FileInputStream fis = null;
            try {
                fis = new FileInputStream(file);
                size = fis.available();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return size;
    }
}
