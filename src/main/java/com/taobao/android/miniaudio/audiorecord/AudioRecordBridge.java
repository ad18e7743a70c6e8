/*
 * Exposes audio recording to a JS bridge: startRecord asks for microphone and storage permissions,
 * then creates a ChattingRecorder that writes to a newly named file and streams volume readings
 * back through the caller's context. A session ends through stopRecord, or through the recorder's
 * end listener when a maximum duration is reached. Both paths tear the recorder down, read the
 * file's duration with MediaMetadataRetriever, and return its relative path plus duration in whole
 * seconds. cancelRecord tears down without returning a result. The chattingRecorder and pathName
 * fields hold the single active session shared by all these calls, so a new startRecord replaces
 * any earlier one.
 */
package com.taobao.android.miniaudio.audiorecord;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.collection.ArrayMap;
import androidx.core.app.ActivityCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.miniaudio.utils.FileUtil;
import com.taobao.windmill.module.base.JSBridge;
import com.taobao.windmill.module.base.JSBridgeMethod;
import com.taobao.windmill.module.base.JSInvokeContext;
import com.taobao.windmill.module.base.Status;
import com.taobao.windmill.rt.file.WMLFileManager;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class AudioRecordBridge extends JSBridge {

    private static final String TAG = "AudioRecordBridge";

    /**
     * The active recorder, or null when none is running; every teardown path nulls it, which is
     * how stopRecord and cancelRecord tell whether a session exists.
     */
    public ChattingRecorder chattingRecorder;
    /**
     * Absolute path of the current session's output file, used by both finishing paths to read the
     * duration and resolve the relative path.
     */
    public String pathName;
    private Map<Integer, ChattingRecorder> sources = new HashMap<>();

    /**
     * Context of the latest startRecord call; each volume reading is delivered to it as a success,
     * so one call receives many results before its final one.
     */
    public JSInvokeContext startRecordCallback;

    @JSBridgeMethod
    public void startVoice(final JSONObject params, final JSInvokeContext ctx) {
        System.out.println("-------->startVoice");
    }

    @JSBridgeMethod
    public void startRecord(final JSONObject params, final JSInvokeContext ctx) {
        // Stored before permissions resolve so the volume listener can report through it once
        // recording starts.
        startRecordCallback = ctx;
        // This context is cast to Activity for the permission request, so the caller must run
        // inside an Activity or the cast throws.
        final Context context = ctx.getContext();

        //鉴权
        requestPermission((Activity) context, new PermissionCallback() {
            @Override
            public void onPermissionsGranted() {
                System.out.println("------>申请了权限");
                // Durations are in seconds and default to 0, and a 0 maximum reaches MediaRecorder
                // as no limit.
                int maxDuration = 0;
                if (params.containsKey("maxDuration")) {
                    maxDuration = params.getInteger("maxDuration");
                }

                int minDuration = 0;
                if (params.containsKey("minDuration")) {
                    minDuration = params.getInteger("minDuration");
                }
                // Any earlier session is stopped first; its stop can throw if nothing was
                // captured, and catching that lets the new session still start.
                if (chattingRecorder != null) {
                    chattingRecorder.stopListenerVolume();
                    try {
                        chattingRecorder.stop();
                    } catch (RuntimeException e) {
                        e.printStackTrace();
                    }
                }
                chattingRecorder = new ChattingRecorder();
                // Each session gets a freshly generated file name under the directory FileUtil
                // returns, and pathName is overwritten for the new session.
                pathName = FileUtil.getSDPath(context) + FileUtil.getRandomFileName(FileUtil.AUDIO_FILE_SUFFIX);

                chattingRecorder.setAudioFile(new File(pathName));
                chattingRecorder.setOnRecorderEndListener(new ChattingRecorder.OnRecorderEndListener() {
                    @Override
                    public void onRecordEnd() {
                        // Runs when the recorder reports that its maximum duration was reached; it
                        // mirrors stopRecord and answers the same startRecord context.
                        MediaMetadataRetriever retr = null;

                        try {
                            // The recorder is stopped and released before the file is read,
                            // because MediaRecorder finalizes the output on stop.
                            chattingRecorder.stop();
                            chattingRecorder.recycle();
                            chattingRecorder.stopListenerVolume();
                            chattingRecorder = null;

                            retr = new MediaMetadataRetriever();
                            retr.setDataSource(pathName);// 要解析的音频文件路径
                            // The metadata duration is milliseconds as text, and integer division
                            // gives whole seconds, e.g. 4500 becomes 4; a missing value makes
                            // parseLong throw, which lands in the catch below.
                            long duration = Long.parseLong(retr.extractMetadata
                                    (MediaMetadataRetriever.METADATA_KEY_DURATION)) / 1000;

                            Map<String, String> result = new ArrayMap<>();
                            String relativePath = WMLFileManager.getInstance().getRelativePath(pathName);
                            // An empty result from the file manager fails the call rather than
                            // returning the absolute path.
                            if (!TextUtils.isEmpty(relativePath)) {
                                result.put("apFilePath", relativePath);
                                result.put("duration", duration + "");
                                ctx.success(result);
                            } else {
                                ctx.failed("获取音频相对路径失败");
                            }


                        } catch (Exception localException) {
                            localException.printStackTrace();
                            ctx.failed("自然结束录制异常");
                        } finally {
                            if (retr != null) {
                                // Wrapped because release declares IOException on newer API
                                // levels.
                                try { retr.release(); } catch (java.io.IOException e) { }
                            }
                        }

                    }
                });
                // Set before startRecorder, because starting triggers the first volume reading
                // immediately.
                chattingRecorder.setOnVolumeChangeListener(new ChattingRecorder.OnVolumeChangeListener() {
                    @Override
                    public void onVolumeChange(double db) {
                        System.out.println("-------->监听到的音量是: " + db);

                        Map<String, Object> result = new ArrayMap<>();
                        result.put("averagePower", db);
                        startRecordCallback.success(result);
                    }
                });
                // startRecorder swallows its own failures and only sets isStart on success, so the
                // flag is the sole failure signal.
                chattingRecorder.startRecorder(maxDuration);
                if (!chattingRecorder.isStart()) {
                    ctx.failed("录音失败");
                }
            }

            // 权限被拒绝
            @Override
            public void onPermissionsDenied(String response) {
                System.out.println("------>拒绝了权限");
                Log.v(TAG, "AudioRecordBridge,用户拒绝了权限");
                Map<String, String> result = new ArrayMap<>();
                result.put("msg", "AudioRecordBridge,用户拒绝了权限");
                // Reports NO_PERMISSION with a fixed message.
                ctx.failed(Status.NO_PERMISSION, result);
            }
        }, Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);

    }


    @JSBridgeMethod
    public void stopRecord(final JSONObject params, final JSInvokeContext ctx) {
        // Without an active session the call fails at once; otherwise teardown follows the same
        // order as the end listener before the file is read.
        if (chattingRecorder != null) {
            chattingRecorder.stop();
            chattingRecorder.recycle();
            chattingRecorder.stopListenerVolume();
            chattingRecorder = null;


            MediaMetadataRetriever retr = null;
            try {
                retr = new MediaMetadataRetriever();
                // Same duration and path resolution as the end listener; any failure, including a
                // missing duration, answers with a failure.
                retr.setDataSource(pathName);// 要解析的音频文件路径
                long duration = Long.parseLong(retr.extractMetadata
                        (MediaMetadataRetriever.METADATA_KEY_DURATION)) / 1000;

                Map<String, String> result = new ArrayMap<>();
                String relativePath = WMLFileManager.getInstance().getRelativePath(pathName);
                if (!TextUtils.isEmpty(relativePath)) {
                    result.put("apFilePath", relativePath);
                    result.put("duration", duration + "");
                    ctx.success(result);
                } else {
                    ctx.failed("获取音频相对路径失败");
                }
            } catch (Exception localException) {
                localException.printStackTrace();
                ctx.failed("录音失败");
            } finally {
                if (retr != null) {
                    try { retr.release(); } catch (java.io.IOException e) { }
                }
            }
        } else {
            ctx.failed("结束录制");
        }
    }

    @JSBridgeMethod
    public void cancelRecord(final JSONObject params, final JSInvokeContext ctx) {
        // Ends the session without reading the file or answering the context.
        if (chattingRecorder != null) {
            chattingRecorder.stop();
            chattingRecorder.recycle();
            chattingRecorder.stopListenerVolume();
            chattingRecorder = null;
        }
    }


    /**
     * Request code that PerReceiver matches to pick out this bridge's permission results.
     */
    private static final int REQUEST_MEDIA_PERMISSION_CODE = 25;

    /**
     * 权限获取
     */
    private void requestPermission(@NonNull Activity activity, PermissionCallback callback, String... permissions) {
        // Below Android M permissions are granted at install time, so the callback runs at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ArrayList<String> list = new ArrayList<>();
            for (String p : permissions) {
                // Only permissions not yet held are requested; if all are held, the callback runs
                // synchronously.
                if (ActivityCompat.checkSelfPermission(activity, p) != PackageManager.PERMISSION_GRANTED) {
                    list.add(p);
                }
            }
            if (list.size() == 0) {
                if (callback != null) {
                    callback.onPermissionsGranted();
                }
            } else {
                try {
                    ActivityCompat.requestPermissions(activity, list.toArray(new String[list.size()]), REQUEST_MEDIA_PERMISSION_CODE);
                    // The result arrives later as a local broadcast with this action. If the
                    // request throws, no receiver is registered and neither callback method runs.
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
     * 接收权限申请结果的本地广播，处理一次后注销自身
     */
    public static class PerReceiver extends BroadcastReceiver {
        public PermissionCallback mCallback;

        public PerReceiver(PermissionCallback callback) {
            mCallback = callback;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // Broadcasts with other request codes are ignored and leave the receiver
                // registered.
                if (intent.getIntExtra("requestCode", 0) == REQUEST_MEDIA_PERMISSION_CODE) {
                    int[] results = intent.getIntArrayExtra("grantResults");
                    String[] permissions = intent.getStringArrayExtra("permissions");
                    boolean isAllGranted = true;
                    // Stops at the first denied entry and reports its permission name, while null
                    // or empty results count as all granted; e.g. results {GRANTED, DENIED} call
                    // onPermissionsDenied with the second name only.
                    for (int i = 0; (results != null && i < results.length); i++) {
                        if (results[i] != PackageManager.PERMISSION_GRANTED) {
                            isAllGranted = false;
                            mCallback.onPermissionsDenied(permissions[i]);
                            break;
                        }
                    }
                    if (isAllGranted) {
                        mCallback.onPermissionsGranted();
                    }
                    LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
                }
            } catch (Throwable e) {
                Log.e("Bridge", Log.getStackTraceString(e));
            }
        }
    }

    /**
     * Outcome of requestPermission; at most one method is called per request.
     */
    private interface PermissionCallback {
        /**
         * 权限已被授予
         */
        void onPermissionsGranted();

        /**
         * 权限被拒绝
         */
        void onPermissionsDenied(String response);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // recycle stops the recorder only if it is still started, then drops it.
        if (chattingRecorder != null) {
            chattingRecorder.recycle();
            chattingRecorder = null;
        }
    }
}
