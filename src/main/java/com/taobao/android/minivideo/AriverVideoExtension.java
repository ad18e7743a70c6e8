/*
 * Bridges a mini-app's chooseVideo and saveVideoToPhotosAlbum calls to native video recording,
 * album picking and media-store insertion. chooseVideo stores the caller's activity, callback
 * adapter and max duration in shared fields, registers an application-level receiver, checks
 * runtime permissions, then starts the recorder or picker activity directly or through a chooser
 * dialog. Each launch carries a sequence id held in sequenceIds. The receiver answers only
 * broadcasts whose id is in that list and removes the id, so each launch is answered at most once,
 * with path, size and dimensions sent through the stored adapter. Permission results arrive as a
 * local broadcast handled by a one-shot PerReceiver, and onFinalized unregisters the video
 * receiver.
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
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.collection.ArrayMap;
import androidx.core.app.ActivityCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingApiContext;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingCallback;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingParam;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingRequest;
import com.alibaba.ariver.engine.api.bridge.model.ApiContext;
import com.alibaba.ariver.kernel.api.annotation.ActionFilter;
import com.alibaba.ariver.kernel.api.extension.bridge.BridgeExtension;
import com.alibaba.ariver.kernel.api.security.Permission;
import com.alibaba.triver.kit.api.utils.FileUtils;
import com.desgemini.mini_media_common.JSContextAdapter;
import com.taobao.android.minivideo.album.SelectVideoActivity;
import com.taobao.android.minivideo.video.AlbumNotifyHelper;
import com.taobao.android.minivideo.video.RecordVideoActivity;
import com.taobao.android.minivideo.video.VideoModel;
import com.taobao.windmill.module.base.Status;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.json.JSONObject;

public class AriverVideoExtension implements BridgeExtension{

    /**
     * Prefix for failure messages sent back to the mini-app.
     */
    private static final String TAG = "VideoBridge";
    /**
     * Passed to requestPermissions and compared in PerReceiver, so permission results carrying any
     * other request code are ignored.
     */
    private static final int REQUEST_VIDEO_PERMISSION_CODE = 32;
    /**
     * Handles completion broadcasts for all three filter actions: select_video_info reads its id
     * from VIDEO_SELECT_SEQ_ID, and every other action is treated as a recording result keyed by
     * VIDEO_SEQ_ID.
     */
    public BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("select_video_info".equals(intent.getAction())) {//此处为选择视频，点击视频后的广播，需要处理逻辑
                String sequenceId = intent.getStringExtra("VIDEO_SELECT_SEQ_ID");
                // A broadcast without an id is dropped and no callback is sent.
                if(TextUtils.isEmpty(sequenceId)){
                    return;
                }
                // An unknown id is ignored; a known id is removed first, so a repeated broadcast
                // for the same launch is dropped.
                if(sequenceIds.contains(sequenceId)){
                    sequenceIds.remove(sequenceId);
                }else{
                    return;
                }
                Bundle extras = intent.getExtras();
                VideoModel videoModel = (VideoModel) extras.get("video_model");
                // Over-long clips are handed to another activity with the path and both durations
                // instead of being returned, e.g. maxDuration 15 and duration 20 take this branch,
                // and no success or failure is sent from here.
                if(videoModel.duration > maxDuration){//视频时长超出最大的时长，跳转
                    Intent intent1 = new Intent("com.taobao.miniapp.video.videoactivity");
                    intent1.putExtra("path", videoModel.apFilePath);
                    intent1.putExtra("maxDuration", maxDuration);
                    intent1.putExtra("duration", videoModel.duration);
                    activity.startActivity(intent1);
                }else{//回调参数
                    Map<String, Object> result = new HashMap<>();
                    // The local path is converted to an ap URL under "video"; an empty conversion
                    // ends the call with PARAM_ERR, and numeric fields are sent as strings, e.g.
                    // width 720 becomes "720".
                    String tempFilePath = FileUtils.filePathToApUrl(videoModel.apFilePath, "video");
                    if(!TextUtils.isEmpty(tempFilePath)){
                        result.put("apFilePath", tempFilePath);
                        result.put("width", videoModel.width + "");
                        result.put("height", videoModel.height + "");
                        result.put("duration", videoModel.duration + "");
                        result.put("size", videoModel.size + "");
                        AriverVideoExtension.this.context.success(result);
                    }else{
                        Map<String, Object> result1 = new HashMap<>();
                        result1.put("msg","获取视频文件相对路径失败");
                        AriverVideoExtension.this.context.failed(Status.PARAM_ERR, result1);
                    }

                }
            }else {//此处为录制视频，录制完成后的广播，需要处理逻辑
                // Serves both get_video_info_action and get_video_info_from_album_action; unlike
                // the album branch, no duration limit is checked here.
                String sequenceId = intent.getStringExtra("VIDEO_SEQ_ID");
                if(TextUtils.isEmpty(sequenceId)){
                    return;
                }
                if(sequenceIds.contains(sequenceId)){
                    sequenceIds.remove(sequenceId);
                }else{
                    return;
                }
                Bundle extras = intent.getExtras();
                VideoModel videoModel = (VideoModel) extras.get("video_model");
                Map<String, Object> result = new HashMap<>();
                String tempFilePath = FileUtils.filePathToApUrl(videoModel.apFilePath, "video");
                if(!TextUtils.isEmpty(tempFilePath)){
                    result.put("apFilePath", tempFilePath);
                    result.put("width", videoModel.width + "");
                    result.put("height", videoModel.height + "");
                    result.put("duration", videoModel.duration + "");
                    result.put("size", videoModel.size + "");
                    AriverVideoExtension.this.context.success(result);
                }else{
                    Map<String, Object> result1 = new HashMap<>();
                    result1.put("msg","获取视频文件相对路径失败");
                    AriverVideoExtension.this.context.failed(Status.PARAM_ERR, result1);
                }
            }
        }
    };
    /**
     * Registered with three actions; the instance initializer adds the other two before any
     * registration can happen.
     */
    private IntentFilter filter = new IntentFilter("select_video_info");
    {
        filter.addAction("get_video_info_action");
        filter.addAction("get_video_info_from_album_action");
    }
    /**
     * Prevents double registration and lets onFinalized unregister only after a successful
     * register.
     */
    private boolean receiverRegistered;
    /**
     * Used by the receiver to answer; each chooseVideo replaces it, so a broadcast result goes to
     * the adapter of the latest chooseVideo call.
     */
    public JSContextAdapter context;
    //"album","camera"
    public String[] sourceItems;
    /**
     * Display labels parallel to sourceItems; showSelectDialog decides the action by label text.
     */
    public String[] sourceNames;
    public Activity activity;
    /**
     * Taken from the latest chooseVideo call, passed to the recorder and compared against picked
     * clip durations in the receiver.
     */
    public int maxDuration;

    public static final String NAME = "video";
    /**
     * Vector so the receiver and the launch paths use synchronized add, contains and remove.
     */
    public List<String> sequenceIds = new Vector<String>();

    @ActionFilter
    public void chooseVideo(@BindingApiContext ApiContext apiContext, @BindingParam(value = {"sourceType"}) String[] sourceType
            , @BindingParam(value = {"compressed"}) boolean compressed
            , @BindingParam(value = {"maxDuration"}) int maxDuration
            , @BindingRequest JSONObject request
            , @BindingCallback BridgeCallback callback) {
        // Fields are set before the version check so even the NOT_SUPPORTED failure reaches this
        // caller.
        activity = apiContext.getActivity();
        context = new JSContextAdapter(callback, apiContext.getActivity());
        if (Build.VERSION.SDK_INT < 16) {
            Map result = new HashMap();
            result.put("msg", "当前的系统版本暂不支持chooseVideo API");
            context.failed(Status.NOT_SUPPORTED, result);
            return;
        }

        // Maps each source type to a label, with anything unknown getting a generic label, e.g.
        // ["album","camera"] gives 相册 and 相机 and leads to the dialog.
        sourceItems = new String[sourceType.length];
        sourceNames = new String[sourceType.length];
        for (int i = 0; i < sourceType.length; i++) {
            sourceItems[i] = sourceType[i];
            if ("album".equals(sourceItems[i])) {
                sourceNames[i] = "相册";
            } else if ("camera".equals(sourceItems[i])) {
                sourceNames[i] = "相机";
            } else {
                sourceNames[i] = "其他来源";
            }
        }
        this.maxDuration = maxDuration;
        final Activity finalActivity = activity;
        try {
            // The receiver is registered before any activity starts so its result broadcast cannot
            // be missed.
            registerVideoReceiver();
            requestPermission(activity, new PermissionCallback() {
                @Override
                public void onPermissionsGranted() {

                    // One source launches directly, and a single unknown source launches nothing
                    // and sends no callback; zero or several sources go to the dialog.
                    if (sourceItems.length == 1) {
                        Intent intent = null;
                        String sequenceId = null;
                        if ("camera".equals(sourceItems[0])) {//只有一个选项，则直接跳转
                            intent = new Intent(finalActivity, RecordVideoActivity.class);
                            intent.putExtra("maxDuration", maxDuration);
                            // The id is built from the current time in milliseconds, e.g.
                            // "video_record_" plus the timestamp.
                            sequenceId = "video_record_"+System.currentTimeMillis();
                            intent.putExtra("VIDEO_SEQ_ID", sequenceId);

                        } else if ("album".equals(sourceItems[0])) {
                            intent = new Intent(finalActivity, SelectVideoActivity.class);
                            sequenceId = "video_select_"+System.currentTimeMillis();
                            intent.putExtra("VIDEO_SELECT_SEQ_ID", sequenceId);

                        }
                        // The id is recorded before startActivity so the receiver already
                        // recognises the answering broadcast.
                        if(null != intent && !TextUtils.isEmpty(sequenceId)){
                            sequenceIds.add(sequenceId);
                            finalActivity.startActivity(intent);
                        }
                    } else {//跳转dialog界面
                        showSelectDialog(sourceNames);
                    }
                }

                @Override
                public void onPermissionsDenied(String permission) {
                    // The first denied permission ends the call with NO_PERMISSION.
                    Map result = new ArrayMap();
                    result.put("msg", TAG + " 没有权限进行录制操作");
                    context.failed(Status.NO_PERMISSION, result);
                }
            }, Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        } catch (Exception e) {
            // Synchronous failures while registering or requesting permissions are reported as
            // NOT_SUPPORTED with the exception message.
            e.printStackTrace();
            Map result = new HashMap();
            result.put("msg", TAG + " " + e.getMessage());
            context.failed(Status.NOT_SUPPORTED, result);
        }
    }

    @ActionFilter
    public void saveVideoToPhotosAlbum(@BindingApiContext ApiContext apiContext
            , @BindingParam(value = {"filePath"}) String filePath
            , @BindingRequest JSONObject request
            , @BindingCallback BridgeCallback callback) {
        // A local adapter rather than the shared field, so this call's reply does not replace a
        // pending chooseVideo callback.
        final JSContextAdapter context = new JSContextAdapter(callback, apiContext.getActivity());
        // Without an earlier chooseVideo, the adapter's context is cast to an Activity, stored in
        // the shared field, and the receiver is registered as chooseVideo would.
        if (activity == null) {
            activity = (Activity) context.getContext();
            registerVideoReceiver();

        }
        requestPermission(activity, new PermissionCallback() {
            @Override
            public void onPermissionsGranted() {
                //插入相册
                AlbumNotifyHelper.insertVideoToMediaStore(activity, filePath, System.currentTimeMillis(), 0L);
                // Success carries an empty map once the media-store insert returns.
                ArrayMap<String, Object> result = new ArrayMap<>();
                context.success(result);
            }

            @Override
            public void onPermissionsDenied(String permission) {
                Log.e("VideoBridge", "Permission denied");
                Map result = new ArrayMap();
                result.put("msg", TAG + " 没有权限进行录制操作");
                context.failed(Status.NO_PERMISSION, result);
            }
        }, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * On API 23 and up, collects only the permissions not yet granted (0 is PERMISSION_GRANTED);
     * if none are missing the callback runs at once, otherwise only the missing ones are
     * requested, e.g. with just CAMERA ungranted only CAMERA is asked for. Below API 23 the
     * callback runs immediately.
     */
    private void requestPermission(final Activity activity, final PermissionCallback callback, String... permission) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ArrayList missing = new ArrayList();
            int count = permission.length;

            for (int index = 0; index < count; ++index) {
                String per = permission[index];
                if (ActivityCompat.checkSelfPermission(activity, per) != 0) {
                    missing.add(per);
                }
            }
            if (missing.size() == 0) {
                if (callback != null) {
                    callback.onPermissionsGranted();
                }
            } else {
                try {
                    ActivityCompat.requestPermissions(activity, (String[]) missing.toArray(new String[missing.size()]), REQUEST_VIDEO_PERMISSION_CODE);
                    // A fresh PerReceiver listens for the local result broadcast for this request.
                    LocalBroadcastManager.getInstance(activity).registerReceiver(new PerReceiver(callback), new IntentFilter("actionRequestPermissionsResult"));
                } catch (Throwable t) {
                    // A failure here is only logged, and neither callback method is invoked.
                    Log.e("Bridge", Log.getStackTraceString(t));
                }
            }
        } else {
            if (callback != null) {
                callback.onPermissionsGranted();
            }

        }
    }

    /**
     * Builds a list dialog from the labels; each choice starts its activity with a new sequence id
     * recorded first, as the direct path in chooseVideo does.
     */
    public void showSelectDialog(final String[] items) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, 3);// 3: AlertDialog.THEME_HOLO_LIGHT
        builder.setTitle("请选择视频来源");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // which indexes into items, and the label text, not the position, picks the
                // source.
                if ("相册".equals(items[which])) {
                    Intent intent = new Intent(activity, SelectVideoActivity.class);
                    String sequenceId = "video_select_" + System.currentTimeMillis();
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
                    // Labels other than album and camera only show a toast, and no callback is
                    // sent.
                    Toast.makeText(activity, "暂不支持该来源", Toast.LENGTH_LONG).show();
                }
            }
        });
        // Cancelling only dismisses the dialog, so the mini-app gets no success or failure.
        builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();

    }

    @Override
    public void onInitialized() {

    }


    @Override
    public void onFinalized() {
        // Unregisters from the application context used in registerVideoReceiver, and only when an
        // activity is known.
        if (receiverRegistered && activity != null) {
            activity.getApplication().unregisterReceiver(receiver);
            receiverRegistered = false;
        }
    }

    /**
     * Registers on the application context so the receiver does not depend on the calling
     * activity; on API 26 and up the RECEIVER_NOT_EXPORTED flag is passed.
     */
    private void registerVideoReceiver() {
        if (receiverRegistered) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            activity.getApplication().registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            activity.getApplication().registerReceiver(receiver, filter);
        }
        receiverRegistered = true;
    }

    @Override
    public Permission permit() {
        return null;
    }

    /**
     * Result hooks for requestPermission: either the grant or the first denied permission is
     * reported.
     */
    private interface PermissionCallback {
        void onPermissionsGranted();

        void onPermissionsDenied(String permission);
    }


    /**
     * One-shot listener bound to a single permission request's callback.
     */
    public static class PerReceiver extends BroadcastReceiver {
        public AriverVideoExtension.PermissionCallback mCallback;

        public PerReceiver(AriverVideoExtension.PermissionCallback callback) {
            mCallback = callback;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // A missing request code reads as 0, so the broadcast is not treated as a video
                // permission result.
                int requestCode = intent.getIntExtra("requestCode", 0);
                if (requestCode == REQUEST_VIDEO_PERMISSION_CODE) {
                    int[] grantResults = intent.getIntArrayExtra("grantResults");
                    String[] permissions = intent.getStringArrayExtra("permissions");
                    boolean granted = true;
                    // Stops at the first denial and reports its permission name, e.g. grantResults
                    // [0, -1] reports permissions[1]; null grantResults counts as granted.
                    for (int i = 0; grantResults != null && i < grantResults.length; i++) {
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
                // Unregisters after any broadcast on the action, even one with another request
                // code, so a later result for this request will not be seen.
                LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
            } catch (Throwable t) {
                android.util.Log.e("Bridge", android.util.Log.getStackTraceString(t));
            }
        }
    }
}
