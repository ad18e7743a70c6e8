/*
 * Exposes audio playback to a JS bridge. playVoice confirms storage permissions, resolves a file
 * path from "src", picks or creates a ChattingPlayer keyed by instanceId, and starts playback on a
 * new thread. pauseVoice and stopVoice act only on the player that playVoice selected most
 * recently. On API 23 and above, permission results arrive as a local broadcast handled by a
 * PerReceiver bound to the waiting callback. As the players' listener, the bridge reports the play
 * duration through the last stored invoke context, and recycles every stored player on destroy or
 * page hide.
 */
package com.taobao.android.miniaudio.audioplayer;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AudioPlayerBridge extends JSBridge implements IPlayerListener {

    private static final String TAG = "AudioPlayerBridge";

    public Context activity;
    /**
     * Keyed by the decimal string of the instance id, for example "1"; a player created here is
     * reused by later calls with the same id.
     */
    public Map<String, ChattingPlayer> sources = new HashMap<>();
    /**
     * Overwritten by each playVoice, so pause and stop affect only the instance that was played
     * last, whatever instance the JS side meant.
     */
    public ChattingPlayer chattingPlayer;
    public String mPathName;
    /**
     * Holds the context of the latest playVoice; onPlay reports through it, so with several
     * instances the duration goes to the most recent caller.
     */
    private JSInvokeContext context;

    private BroadcastReceiver receiver;

    private static final int REQUEST_AUDIO_PLAYER_PERMISSION_CODE = 34;

    @JSBridgeMethod
    public void playVoice(final JSONObject params, final JSInvokeContext context) {
        Log.v(TAG, "AudioPlayerBridge playVoice");
        this.context = context ;
        this.activity = context.getContext();

        // The bridge context must be an Activity, because the cast and the permission request both
        // need one.
        requestPermission((Activity)activity, new PermissionCallback() {
            /**
             * 所有权限都允许了次方法
             */
            @Override
            public void onPermissionsGranted() {
                Log.v(TAG, "AudioPlayerBridge申请了权限");
                int instanceId = 0;
                // Assumes params carries "src"; the path is taken as given unless it starts with
                // "tmp/".
                String src = params.getString("src");
                if (src.startsWith("tmp/")){
                    mPathName = WMLFileManager.getInstance().getAbsolutePath(src);
                    if (TextUtils.isEmpty(mPathName)){
                        // The fallback resolves under the SD path, so "tmp/a.mp3" becomes
                        // getSDPath(activity) + "a.mp3"; replace removes every "tmp/" in the
                        // string, not only the prefix.
                        src = src.replace("tmp/", "");
                        mPathName = FileUtil.getSDPath(activity) + src;
                    }
                } else {
                    mPathName = src;
                }

                // An unresolved path ends the call with neither success nor failure sent to the JS
                // side.
                if (TextUtils.isEmpty(mPathName)) {
                    return;
                }

                if (params.containsKey("instanceId")){
                    instanceId = params.getInteger("instanceId");
                }
                // A missing id or an id of 0 both map to instance 1, so they share one player.
                if (instanceId == 0){
                    instanceId = 1;
                }
                if (sources.get("" + instanceId) == null){
                    chattingPlayer = new ChattingPlayer(activity, AudioPlayerBridge.this);
                    sources.put("" + instanceId, chattingPlayer);
                } else {
                    chattingPlayer = sources.get("" + instanceId);
                }
                // Copies are captured because the fields can be overwritten by another playVoice
                // before the thread or the completion listener runs.
                final int finalInstanceId = instanceId;
                final ChattingPlayer finalPlayer = chattingPlayer;
                final String finalPathName = mPathName;
                // Each call replaces the listener, so completion is reported, with isComplete 1
                // and the instance id, through this call's context only.
                chattingPlayer.setOnCompletedListener(new ChattingPlayer.OnCompletedListener() {
                    @Override
                    public void onCompleted() {
                        Map map = new ArrayMap();
                        map.put("isComplete", 1);
                        map.put("instanceId", finalInstanceId);
                        context.success(map);
                    }
                });
                //上次播放的地址 和 本次播放的地址不一样时，不要调用继续播放
                if (chattingPlayer.mPlayerStatus == 2 && mPathName.equals(chattingPlayer.mPlayUrl)) {
                    // Playback runs on its own thread so the bridge call returns without waiting
                    // for play to finish starting.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            finalPlayer.play();
                        }
                    }).start();
                } else {
                    // Any other status, or a different path, calls play with the path instead of
                    // the no-argument play.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            finalPlayer.play(finalPathName);
                        }
                    }).start();
                }
            }

            /**
             * 只要有某个拒绝,就走这个方法
             * @param permission 根据list的顺序
             */
            @Override
            public void onPermissionsDenied(String permission) {
                Log.v(TAG, "AudioPlayerBridge,用户拒绝了权限");
                Map<String, Object> map = new ArrayMap<>();
                map.put("msg", "AudioPlayerBridge,用户拒绝了权限");
                // A single denied permission fails the whole call with NO_PERMISSION, and nothing
                // is played.
                context.failed(Status.NO_PERMISSION, map);
            }
        }, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @JSBridgeMethod
    public void pauseVoice(final JSONObject params, final JSInvokeContext context) {
        Log.v(TAG, "AudioPlayerBridge pauseVoice");
        // If playVoice has never created a player, this call gets no response at all; stopVoice
        // behaves the same way.
        if (chattingPlayer != null) {
            chattingPlayer.pause();
            context.success(new ArrayMap<String, Object>());
        }
    }

    @JSBridgeMethod
    public void stopVoice(final JSONObject params, final JSInvokeContext context) {
        Log.v(TAG, "AudioPlayerBridge stoe");
        if (chattingPlayer != null) {
            chattingPlayer.stop();
            context.success(new ArrayMap<String, Object>());
        }
    }

    /**
     * Grants immediately below API 23. Otherwise it collects only the permissions not yet held and
     * calls back synchronously when none are missing. When some are missing, the answer comes
     * later through the broadcast. An exception during the request is logged and the callback is
     * never called.
     */
    private void requestPermission(final Activity activity, final PermissionCallback cb, final String... permissions) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> list = new ArrayList<>();
            for (String permission : permissions) {
                if (ActivityCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                    list.add(permission);
                }
            }
            if (list.size() == 0) {
                if (cb != null) {
                    cb.onPermissionsGranted();
                }
            } else {
                try {
                    // The result is read from a local broadcast with the action
                    // "actionRequestPermissionsResult" and the extras requestCode, grantResults
                    // and permissions. This class only listens for that broadcast; it does not
                    // send it.
                    ActivityCompat.requestPermissions(activity, list.toArray(new String[list.size()]), REQUEST_AUDIO_PLAYER_PERMISSION_CODE);
                    // Each request registers a fresh receiver bound to this callback. The receiver
                    // removes itself after its first broadcast with a matching requestCode.
                    LocalBroadcastManager.getInstance(activity).registerReceiver(new PerReceiver(cb),
                            new IntentFilter("actionRequestPermissionsResult"));

                } catch (Throwable e) {
                    Log.e("Bridge", Log.getStackTraceString(e));
                }
            }

        } else {
            if (cb != null) {
                cb.onPermissionsGranted();
            }
        }
    }

    private interface PermissionCallback {
        void onPermissionsGranted();

        void onPermissionsDenied(String permission);
    }

    /**
     * Static, so it holds only the callback and no reference to the bridge itself.
     */
    public static class PerReceiver extends BroadcastReceiver {

        public AudioPlayerBridge.PermissionCallback mCallback = null;

        public PerReceiver(AudioPlayerBridge.PermissionCallback callback) {
            mCallback = callback;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // The default of 0 never equals 34, so a broadcast without a requestCode is
                // ignored and the receiver stays registered.
                int requestCode = intent.getIntExtra("requestCode", 0);
                if (requestCode == REQUEST_AUDIO_PLAYER_PERMISSION_CODE) {
                    int[] grantResults = intent.getIntArrayExtra("grantResults");
                    String[] permissions = intent.getStringArrayExtra("permissions");

                    boolean granted = true;
                    // Stops at the first result that is not granted and reports the permission at
                    // the same index. For example, results [GRANTED, DENIED] for [READ, WRITE]
                    // give onPermissionsDenied(WRITE). A null results array counts as granted.
                    for (int i = 0; grantResults != null && i < grantResults.length; i++) {
                        int result = grantResults[i];
                        if (result == PackageManager.PERMISSION_GRANTED) {
                            continue;
                        }
                        granted = false;
                        mCallback.onPermissionsDenied(permissions[i]);
                        break;
                    }
                    if (granted) {
                        mCallback.onPermissionsGranted();
                    }
                    // The receiver stops listening once it has handled a matching broadcast.
                    LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
                }
            } catch (Throwable e) {
                Log.e("Bridge", Log.getStackTraceString(e));
            }
        }
    }

    @Override
    public void onPrepared() {
      //准备完成
    }

    @Override
    public void onPlay(int duration) {
        // A play event that arrives before any playVoice call has nothing to report to, so it is
        // dropped.
        if (context == null) {
            return;
        }
        Map map= new ArrayMap();
        map.put("duration",duration);
        context.success(map);
    }

    @Override
    public void onPause() {
       //暂停
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onDestroy() {
        // Recycles every stored player but leaves the entries in the map; onPageHide does the same
        // after calling super.
        for (String instanceId: sources.keySet()){
            ChattingPlayer player = sources.get(instanceId);
            if (player != null){
                player.recycle();
            }
        }
    }

    @Override
    public void onPageHide() {
        super.onPageHide();
        for (String instanceId: sources.keySet()){
            ChattingPlayer player = sources.get(instanceId);
            if (player != null){
                player.recycle();
            }
        }

    }

}
