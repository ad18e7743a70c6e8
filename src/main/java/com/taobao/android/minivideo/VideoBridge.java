/*
 * Lets a mini-app page pick or record a video and save a video file into the device media store.
 * chooseVideo stores maxDuration, the requested sources and the invoke context in fields, checks
 * runtime permissions, then starts a recording or album-picking activity, either directly or
 * through a source dialog, and tags each launch with a sequence id kept in sequenceIds. The picked
 * or recorded video comes back as a broadcast to receiver, which answers only when the broadcast's
 * id is still pending and removes that id. Permission outcomes arrive as a local broadcast handled
 * by PerReceiver, which unregisters itself after one delivery. The first call captures the
 * activity and registers receiver, and onDestroy undoes both.
 */
package com.taobao.android.minivideo;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.collection.ArrayMap;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.minivideo.album.SelectVideoActivity;
import com.taobao.android.minivideo.video.AlbumNotifyHelper;
import com.taobao.android.minivideo.video.RecordVideoActivity;
import com.taobao.android.minivideo.video.VideoModel;
import com.taobao.windmill.module.base.JSBridge;
import com.taobao.windmill.module.base.JSBridgeMethod;
import com.taobao.windmill.module.base.JSInvokeContext;
import com.taobao.windmill.module.base.Status;
import com.taobao.windmill.rt.file.WMLFileManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class VideoBridge extends JSBridge {
    private static final String TAG = "VideoBridge";
    private static final int PERMISSION_WRITE_EXTERNAL_STORAGE = 2;
    /**
     * Request code for requestPermissions; PerReceiver compares against the literal 32, so the two
     * must change together.
     */
    private static final int REQUEST_VIDEO_PERMISSION_CODE = 32;

    /**
     * Set from the first invoke context that finds it null and reused by later calls; receiver is
     * registered on this activity's application.
     */
    public Activity activity;
    /**
     * Results from receiver always go to the context stored by the latest chooseVideo call.
     */
    public JSInvokeContext context;
    /**
     * Ids added on each launch and removed when the matching broadcast is handled; each is the
     * current millisecond with a video_record_ or video_select_ prefix.
     */
    public List<String> sequenceIds = new Vector<>();

    /**
     * sourceItems and sourceNames are parallel arrays of equal length: index i holds the raw
     * source type and its display label.
     */
    public int maxDuration;
    public String[] sourceItems;
    public String[] sourceNames;

    /**
     * select_video_info comes keyed by VIDEO_SELECT_SEQ_ID; the other two actions both fall into
     * the VIDEO_SEQ_ID branch of receiver.
     */
    private IntentFilter filter = new IntentFilter();
    {
        filter.addAction("get_video_info_action");
        filter.addAction("get_video_info_from_album_action");
        filter.addAction("select_video_info");
    }


    /**
     * Builds a result map with width, height, duration and size as strings and a path made
     * relative by the file manager; an empty relative path becomes a failure instead.
     */
    public BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("select_video_info".equals(intent.getAction())) {
                String selectSeqId = intent.getStringExtra("VIDEO_SELECT_SEQ_ID");
                if (TextUtils.isEmpty(selectSeqId)) {
                    return;
                }
                //有相同的selectSeqId， 才处理
                if (sequenceIds.contains(selectSeqId)) {
                    // Removing the id before reading the extras means a repeated broadcast with
                    // the same id is ignored.
                    sequenceIds.remove(selectSeqId);
                    VideoModel video = (VideoModel) intent.getExtras().get("video_model");
                    // Album picks longer than maxDuration are not returned; an implicit activity
                    // is started with the path and both durations instead. With maxDuration 15, a
                    // duration of 20 takes this branch, while 15 does not, since the test is
                    // strictly greater.
                    if (video.duration > maxDuration) {
                        Intent videoActivityIntent = new Intent("com.taobao.miniapp.video.videoactivity");
                        videoActivityIntent.putExtra("path", video.apFilePath);
                        videoActivityIntent.putExtra("maxDuration", maxDuration);
                        videoActivityIntent.putExtra("duration", video.duration);
                        activity.startActivity(videoActivityIntent);
                    } else {
                        Map map = new HashMap();
                        String strRelativePath = WMLFileManager.getInstance().getRelativePath(video.apFilePath);
                        if (!TextUtils.isEmpty(strRelativePath)) {
                            map.put("apFilePath", strRelativePath);
                            map.put("width", video.width + "");
                            map.put("height", video.height + "");
                            map.put("duration", video.duration + "");
                            map.put("size", video.size + "");
                            VideoBridge.this.context.success(map);
                        } else {
                            VideoBridge.this.context.failed("获取视频文件相对路径失败");
                        }
                    }
                }
            } else {
                // Both remaining actions carry the id under VIDEO_SEQ_ID and return the video with
                // no duration check.
                String seqId = intent.getStringExtra("VIDEO_SEQ_ID");
                if (TextUtils.isEmpty(seqId)) {
                    return;
                }
                //有相同的seqId， 才处理
                if (sequenceIds.contains(seqId)) {
                    sequenceIds.remove(seqId);
                    VideoModel video = (VideoModel) intent.getExtras().get("video_model");
                    Map map = new HashMap();
                    String strRelativePath = WMLFileManager.getInstance().getRelativePath(video.apFilePath);
                    if (!TextUtils.isEmpty(strRelativePath)) {
                        map.put("apFilePath", strRelativePath);
                        map.put("width", video.width + "");
                        map.put("height", video.height + "");
                        map.put("duration", video.duration + "");
                        map.put("size", video.size + "");
                        VideoBridge.this.context.success(map);
                    } else {
                        VideoBridge.this.context.failed("获取视频文件相对路径失败");
                    }
                }
            }
        }
    };

    @JSBridgeMethod
    public void chooseVideo(JSONObject params, JSInvokeContext context) {
        // Android before API 16 gets a NOT_SUPPORTED failure.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            Map msg = new HashMap();
            msg.put("msg", "当前的系统版本暂不支持chooseVideo API");
            context.failed(Status.NOT_SUPPORTED, msg);
            return;
        }
        // A missing sourceType throws here, outside the try below.
        if (params.getInteger("maxDuration") == null) {
            context.failed("缺少maxDuration参数");
            return;
        }
        // The Integer is unboxed into the field shared with the dialog and receiver.
        maxDuration = params.getInteger("maxDuration");
        JSONArray sourceTypeArray = params.getJSONArray("sourceType");
        // Both arrays are sized to the sourceType list; an empty list gives length 0, which goes
        // to showSelectDialog with no items.
        sourceItems = new String[sourceTypeArray.size()];
        sourceNames = new String[sourceTypeArray.size()];

        this.context = context;
        for (int i=0; i<sourceTypeArray.size(); i++) {
            sourceItems[i] = sourceTypeArray.getString(i);
            // Unknown source types get the third label, which the dialog answers with a toast.
            if ("album".equals(sourceItems[i])) {
                sourceNames[i] = "相册";
            } else if ("camera".equals(sourceItems[i])) {
                sourceNames[i] = "相机";
            } else {
                sourceNames[i] = "其他来源";
            }
        }

        try {
            // The first call ties the bridge to its context's activity and registers receiver
            // once; later calls reuse both.
            if (activity == null) {
                activity = (Activity)context.getContext();
                registerVideoReceiver();
            }

            // All four permissions are requested even for album-only picks; any denial fails the
            // call with NO_PERMISSION.
            this.requestPermission(activity, new PermissionCallback() {
                @Override
                public void onPermissionsGranted() {
                    // A single source launches directly: camera starts RecordVideoActivity with
                    // maxDuration, album starts SelectVideoActivity; any other single value builds
                    // no intent and launches nothing.
                    if (sourceItems.length == 1) {
                        Intent intent = null;
                        String sequenceId = null;
                        if ("camera".equals(sourceItems[0])) {
                            intent = new Intent(activity, RecordVideoActivity.class);
                            intent.putExtra("maxDuration", maxDuration);
                            sequenceId = "video_record_" + System.currentTimeMillis();
                            intent.putExtra("VIDEO_SEQ_ID", sequenceId);
                        } else if ("album".equals(sourceItems[0])) {
                            intent = new Intent(activity, SelectVideoActivity.class);
                            sequenceId = "video_select_"+System.currentTimeMillis();
                            intent.putExtra("VIDEO_SELECT_SEQ_ID", sequenceId);
                        }
                        if (intent != null && !TextUtils.isEmpty(sequenceId)) {
                            // The id is recorded before the activity starts so the result
                            // broadcast can be matched.
                            sequenceIds.add(sequenceId);
                            activity.startActivity(intent);
                        }
                    } else {
                        showSelectDialog(sourceNames);
                    }
                }

                @Override
                public void onPermissionsDenied(String permission) {
                    Map map = new ArrayMap();
                    map.put("msg", "VideoBridge 没有权限进行录制操作");
                    context.failed(Status.NO_PERMISSION, map);
                }
            }, Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);

        } catch (Exception e) {
            // Exceptions in this block are printed and not reported to the page.
            e.printStackTrace();
        }
    }

    @JSBridgeMethod
    public void saveVideoToPhotosAlbum(final JSONObject params, final JSInvokeContext context) {
        // Same lazy capture and receiver registration as in chooseVideo.
        if (activity == null) {
            activity = (Activity)context.getContext();
            registerVideoReceiver();
        }
        this.requestPermission(activity, new PermissionCallback() {
            @Override
            public void onPermissionsGranted() {
                // filePath is passed as given to the media store helper with the current time;
                // success carries an empty map.
                String videoPath = params.getString("filePath");
                AlbumNotifyHelper.insertVideoToMediaStore(activity, videoPath, System.currentTimeMillis(), 0L);
                Map map = new ArrayMap();
                context.success(map);
            }

            @Override
            public void onPermissionsDenied(String permission) {
                Log.e("VideoBridge", "Permission denied");
                Map map = new ArrayMap();
                map.put("msg", "VideoBridge 没有权限进行录制操作");
                context.failed(Status.NO_PERMISSION, map);
            }
        }, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The receiver is unregistered from the application it was registered on and then nulled,
        // so a second onDestroy skips it; if no call ever set activity, nothing was registered.
        context = null;
        if (receiver != null && this.activity != null) {
            this.activity.getApplication().unregisterReceiver(receiver);
            receiver = null;
        }
        this.activity = null;
    }

    private void registerVideoReceiver() {
        // On API 26 and up the receiver is registered as not exported, so broadcasts from other
        // apps do not reach it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            activity.getApplication().registerReceiver(receiver, filter,
                    Context.RECEIVER_NOT_EXPORTED);
        } else {
            activity.getApplication().registerReceiver(receiver, filter);
        }
    }

    /**
     * PerReceiver calls onPermissionsDenied with the first denied permission, or
     * onPermissionsGranted when none was denied.
     */
    private interface PermissionCallback {
        void onPermissionsGranted();
        void onPermissionsDenied(String permission);
    }

    private void requestPermission(final Activity activity, final PermissionCallback callback, String... perms) {
        // Below API 23 permissions are granted at install, so the callback runs at once.
        if (Build.VERSION.SDK_INT >= 23) {
            List<String> toActivityPerms = new ArrayList<>();
            for (String perm : perms) {
                // Only permissions not yet granted are requested; if none remain, the callback
                // runs synchronously.
                if (ActivityCompat.checkSelfPermission(activity, perm) != PackageManager.PERMISSION_GRANTED) {
                    toActivityPerms.add(perm);
                }
            }
            if (toActivityPerms.size() == 0) {
                if (callback != null) {
                    callback.onPermissionsGranted();
                }
                return;
            }
            try {
                // This class learns the outcome only through a local broadcast named
                // actionRequestPermissionsResult carrying requestCode, permissions and
                // grantResults.
                ActivityCompat.requestPermissions(activity, toActivityPerms.toArray(new String[toActivityPerms.size()]),
                        REQUEST_VIDEO_PERMISSION_CODE);
                // A new PerReceiver is registered for each request that needs asking.
                LocalBroadcastManager.getInstance(activity).registerReceiver(new PerReceiver(callback),
                        new IntentFilter("actionRequestPermissionsResult"));
            } catch (Throwable e) {
                Log.e("Bridge", Log.getStackTraceString(e));
            }
        } else {
            if (callback != null) {
                callback.onPermissionsGranted();
            }
        }
    }

    /**
     * Choices are matched by display label, not by sourceItems, so these labels must equal the
     * ones set in chooseVideo.
     */
    public void showSelectDialog(String[] items) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, AlertDialog.THEME_HOLO_LIGHT);
        builder.setTitle("请选择视频来源");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Each launch records its sequence id before starting, matching the direct path in
                // chooseVideo.
                if ("相册".equals(items[which])) {
                    Intent intent = new Intent(activity, SelectVideoActivity.class);
                    String sequenceId = "video_select_"+System.currentTimeMillis();
                    intent.putExtra("VIDEO_SELECT_SEQ_ID", sequenceId);
                    sequenceIds.add(sequenceId);
                    activity.startActivity(intent);
                } else if ("相机".equals(items[which])) {
                    Intent intent = new Intent(activity, RecordVideoActivity.class);
                    intent.putExtra("maxDuration", maxDuration);
                    String sequenceId = "video_record_" + System.currentTimeMillis();
                    intent.putExtra("VIDEO_SEQ_ID", sequenceId);
                    sequenceIds.add(sequenceId);
                    activity.startActivity(intent);
                } else {
                    Toast.makeText(activity, "暂不支持该来源", Toast.LENGTH_LONG).show();
                }
            }
        });
        // Cancel only dismisses; no success or failure is sent to the page.
        builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * Static so it holds only the callback, not the bridge itself.
     */
    public static class PerReceiver extends BroadcastReceiver {
        public PermissionCallback mCallback;
        public PerReceiver(PermissionCallback callback) {
            mCallback = callback;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // A missing requestCode defaults to 0 and is ignored, but the receiver still
                // unregisters below.
                int requestCode = intent.getIntExtra("requestCode", 0);
                if (requestCode == 32) {
                    int[] grantResults = intent.getIntArrayExtra("grantResults");
                    String[] permissions = intent.getStringArrayExtra("permissions");
                    boolean granted = true;
                    // The loop stops at the first denied entry and reports that permission; a null
                    // grantResults counts as granted. For example, grantResults [0, -1] reports
                    // permissions[1] as denied.
                    for (int i=0; grantResults != null && i<grantResults.length; i++) {
                        if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                            granted = false;
                            mCallback.onPermissionsDenied(permissions[i]);
                            break;
                        }
                    }
                    if (granted) {
                        mCallback.onPermissionsGranted();
                    }
                }
                // Unregistering after any broadcast makes each PerReceiver single-use.
                LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
            } catch (Throwable t) {
                Log.e("Bridge", Log.getStackTraceString(t));
            }
        }
    }
}
