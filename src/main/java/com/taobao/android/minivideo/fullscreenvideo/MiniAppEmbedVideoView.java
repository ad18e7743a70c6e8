/*
 * Embeds a video player in a hybrid web page's embedded-view slot and drives it from bridge
 * actions. generateView inflates the layout and copies the initial options from the embed
 * parameters into fields. Once storage permissions are granted, it configures the player from
 * those fields. execute then handles play, pause, setup, mute, controls and full-screen actions,
 * and each one updates the same fields before touching the player. Thumbnails come from a
 * downloaded poster or from the video's first frame, built on background threads and shown on the
 * UI thread. Pause, destroy and visibility state 0 release the player, while visibility state 1
 * sets it up again.
 */
package com.taobao.android.minivideo.fullscreenvideo;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.taobao.windvane.embed.BaseEmbedView;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.PermissionChecker;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.etao.R;
import com.taobao.windmill.rt.file.WMLFileManager;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class MiniAppEmbedVideoView extends BaseEmbedView {

    /**
     * When this hook is non-null, each method forwards its call to it with a signature string and
     * its arguments, and returns that result instead of running its own body. Every nested
     * anonymous class carries its own hook with the same rule.
     */
    public static transient volatile IpChange $ipChange;

    private static final String TAG = "MiniAppEmbedVideoView";

    public MyTBMiniAppVideoStd myTBMiniAppVideoPlayerStandard;

    /**
     * parseParams replaces this initial path with the url entry, which is the empty string when
     * that entry is absent; parseAttrs then substitutes a remote sample. Values starting with tmp/
     * are resolved to absolute paths through WMLFileManager, both here and in execute.
     */
    public String videoUrl = "/mnt/sdcard/MyRecordVideo/VID_20180829_105423.mp4";

    public Activity activity;

    public View rootView;

    /**
     * Defaults to true, but parseParams sets it to false unless the loop entry is exactly "true".
     */
    public boolean isLoop = true;

    public String posterUrl;

    /**
     * Holds the objectFit value. Only contain, fill and cover change the player in
     * applyDisplayType; any other value, including null, leaves the current mode as it is.
     */
    private String displayType;

    // 视频原始填充（视频可能有黑边）
    private static final String VIDEO_ORIGINAL_DISPLAY_TYPE = "contain";

    // 视频拉伸填充
    private static final String VIDEO_FILL_DISPLAY_TYPE = "fill";

    // 视频充满填充（crop）
    private static final String VIDEO_CROP_ORIGINAL_DISPLAY_TYPE = "cover";

    private static final String SEEK_POSITION_KEY = "SEEK_POSITION_KEY";

    /**
     * Defaults to true, but parseParams makes it true only when the muted entry is "1".
     */
    private boolean isMuted = true;

    /**
     * Copied into the player's shouldShowControls string as "1" or "0" by parseAttrs and by the
     * setup action.
     */
    private boolean showControlls = false;

    /**
     * Comes from the params with a default of -1, and the enterFullScreen and exitFullScreen
     * actions set it to 1 and 0.
     */
    private int fullScreenStatus;

    @Override
    public View generateView(Context context) {
        IpChange change = $ipChange;
        if (change != null) {
            return (View) change.ipc$dispatch("generateView.(Landroid/content/Context;)Landroid/view/View;",
                new Object[] { this, context });
        }
        // The context must be an Activity, otherwise the cast throws ClassCastException;
        // permission requests and UI-thread posting rely on this reference.
        activity = (Activity) context;
        rootView = LayoutInflater.from(activity).inflate(R.layout.b9, null);
        myTBMiniAppVideoPlayerStandard = rootView.findViewById(R.id.alf);
        // Embed params are optional. Without them the fields keep their defaults, so the player is
        // set up with the built-in path, looping and muted.
        if (params != null && params.mObjectParam != null) {
            parseParams(params.mObjectParam);
        }
        requestPermission(activity, new PermissionCallback() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void onPermissionsGranted() {
                IpChange change = $ipChange;
                if (change != null) {
                    change.ipc$dispatch("onPermissionsGranted.()V", new Object[] { this });
                    return;
                }

                // Sets up the player from the parsed fields first, then applies the fit mode to
                // it.
                parseAttrs(myTBMiniAppVideoPlayerStandard);
                applyDisplayType();
            }

            @Override
            public void onPermissionsDenied(String deniedPermission) {
                IpChange change = $ipChange;
                if (change != null) {
                    change.ipc$dispatch("onPermissionsDenied.(Ljava/lang/String;)V", new Object[] { this, deniedPermission });
                    return;
                }

                // On refusal the view stays in the layout but is hidden, and the player is never
                // set up from the params.
                Toast.makeText(activity, "您拒绝了本次服务所需要的权限,本次服务无法正常提供", Toast.LENGTH_LONG).show();
                rootView.setVisibility(View.INVISIBLE);
            }
        }, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.INTERNET);

        return rootView;
    }

    /**
     * Reads every option as a string through getValueFromMap, so missing keys give "" and the
     * startsWith checks below never see a missing entry as null. The boolean flags use different
     * literals: loop and controls need "true", while muted needs "1". For example, {loop: true,
     * muted: 1} gives isLoop true, because String.valueOf(Boolean.TRUE) is "true", and isMuted
     * true.
     */
    private void parseParams(Map map) {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("parseParams.(Ljava/util/Map;)V", new Object[] { this, map });
            return;
        }

        this.isLoop = TextUtils.equals(getValueFromMap(map, "loop"), "true");
        this.videoUrl = getValueFromMap(map, "url");
        if (videoUrl.startsWith("tmp/")) {
            videoUrl = WMLFileManager.getInstance().getAbsolutePath(videoUrl);
        }

        this.displayType = getValueFromMap(map, "objectFit");
        this.posterUrl = getValueFromMap(map, "videoPoster");
        // A poster value starting with // has no scheme, so http: is prepended to let URL open it
        // later in getPoster.
        if (posterUrl.startsWith("//")) {
            posterUrl = "http:" + posterUrl;
        }

        isMuted = TextUtils.equals(getValueFromMap(map, "muted"), "1");
        showControlls = TextUtils.equals(getValueFromMap(map, "controls"), "true");
        // An absent key gives "-1". A non-numeric value makes Integer.valueOf throw
        // NumberFormatException, and nothing on this path catches it.
        fullScreenStatus = Integer.valueOf(getValueFromMap(map, "fullScreenStatus", "-1"));
    }

    /**
     * Pushes the parsed fields into the player: URL and loop through setUp, which gets a fixed
     * title and 0 as its third argument, then the controls flag and the mute state.
     */
    private void parseAttrs(MyTBMiniAppVideoStd myTBMiniAppVideoPlayerStandard) {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("parseAttrs.(Lcom/taobao/android/minivideo/fullscreenvideo/MyTBMiniAppVideoStd;)V", new Object[] { this, myTBMiniAppVideoPlayerStandard });
            return;
        }

        // An empty URL, as parseParams leaves it when url is missing, falls back to a built-in
        // remote sample, so setUp always receives a non-empty source.
        if (TextUtils.isEmpty(videoUrl)) {
            videoUrl = "https://media.example/videos/sample-mobile-screens.mp4";
        }
        myTBMiniAppVideoPlayerStandard.setUp(videoUrl, "饺子快长大", 0, isLoop);
        if (showControlls) {
            myTBMiniAppVideoPlayerStandard.shouldShowControls = "1";
        } else {
            myTBMiniAppVideoPlayerStandard.shouldShowControls = "0";
        }
        myTBMiniAppVideoPlayerStandard.setMuted(isMuted);
    }

    /**
     * Maps contain, fill and cover to 0, 1 and 2 for setVideoImageDisplayType. The comparison is
     * case-sensitive and other values do nothing. It runs after setup and after play, so the
     * latest objectFit wins.
     */
    private void applyDisplayType() {
        if (VIDEO_ORIGINAL_DISPLAY_TYPE.equals(displayType)) {
            myTBMiniAppVideoPlayerStandard.setVideoImageDisplayType(0);
        } else if (VIDEO_FILL_DISPLAY_TYPE.equals(displayType)) {
            myTBMiniAppVideoPlayerStandard.setVideoImageDisplayType(1);
        } else if (VIDEO_CROP_ORIGINAL_DISPLAY_TYPE.equals(displayType)) {
            myTBMiniAppVideoPlayerStandard.setVideoImageDisplayType(2);
        }
    }

    /**
     * Returns String.valueOf of the entry, so numbers and booleans become their text and a key
     * mapped to null becomes the text "null". An absent key gives the empty string.
     */
    private String getValueFromMap(Map map, String key) {
        IpChange change = $ipChange;
        if (change != null) {
            return (String) change.ipc$dispatch("getValueFromMap.(Ljava/util/Map;Ljava/lang/String;)Ljava/lang/String;", new Object[] { this, map, key });
        }

        return map.containsKey(key) ? String.valueOf(map.get(key)) : "";
    }

    /**
     * Converts the same way as the two-argument form, but an absent key yields defaultValue
     * instead of the empty string.
     */
    private String getValueFromMap(Map map, String key, String defaultValue) {
        IpChange change = $ipChange;
        if (change != null) {
            return (String) change.ipc$dispatch("getValueFromMap.(Ljava/util/Map;Ljava/lang/String;Ljava/lang/String;)Ljava/lang/String;",
                new Object[] { this, map, key, defaultValue });
        }

        return map.containsKey(key) ? String.valueOf(map.get(key)) : defaultValue;
    }

    @Override
    public boolean execute(String action, String params, WVCallBackContext callback) {
        IpChange change = $ipChange;
        if (change != null) {
            return (boolean) change.ipc$dispatch("execute.(Ljava/lang/String;Ljava/lang/String;Landroid/taobao/windvane/jsbridge/WVCallBackContext;)Z",
                new Object[] { this, action, params, callback });
        }

        if (params == null) {
            return false;
        }
        try {
            // play updates the URL, loop and fit fields, sets up the player again, and then starts
            // or resumes playback depending on currentState.
            if ("play".equals(action)) {
                JSONObject jsonObject = JSON.parseObject(params);
                videoUrl = jsonObject.getString("videoUrl");
                if (videoUrl.startsWith("tmp/")) {
                    videoUrl = WMLFileManager.getInstance().getAbsolutePath(videoUrl);
                }
                if (jsonObject.containsKey("isLoop")) {
                    isLoop = jsonObject.getBoolean("isLoop");
                }
                if (jsonObject.containsKey("objectFit")) {
                    displayType = jsonObject.getString("objectFit");
                }
                // Without a player the fields are still updated and true is returned, but no
                // callback is sent.
                if (myTBMiniAppVideoPlayerStandard != null) {
                    if (!TextUtils.isEmpty(videoUrl)) {
                        myTBMiniAppVideoPlayerStandard.setUp(videoUrl, "饺子快长大", 0, isLoop);
                    }

                    if (myTBMiniAppVideoPlayerStandard.TBMiniAppDataSource == null) {
                        // 这种情况需要再setup一次
                        myTBMiniAppVideoPlayerStandard.setUp(videoUrl, "饺子快长大", 0, isLoop);
                    }
                    // State 0 starts playback from scratch, and state 5 fires event 4 and resumes.
                    // Any other state leaves playback alone but still applies the fit mode and
                    // hides the controls.
                    if (myTBMiniAppVideoPlayerStandard.currentState == 0) {
                        // A remote source while off Wi-Fi shows a prompt instead of playing. A URL
                        // starting with file or / counts as local and skips the prompt, as does a
                        // prompt already shown. For example, an https URL on mobile data before
                        // any prompt returns true here, without playing, without applying the fit
                        // mode and without calling callback.success.
                        if (myTBMiniAppVideoPlayerStandard.TBMiniAppDataSource != null
                            && !myTBMiniAppVideoPlayerStandard.TBMiniAppDataSource.getCurrentUrl().toString().startsWith("file")
                            && !myTBMiniAppVideoPlayerStandard.TBMiniAppDataSource.getCurrentUrl().toString().startsWith("/")
                            && !TBMiniAppUtils.isWifiConnected(myTBMiniAppVideoPlayerStandard.getContext())
                            && !TBMiniAppVideo.WIFI_TIP_DIALOG_SHOWED) {
                            myTBMiniAppVideoPlayerStandard.showWifiDialog();
                            return true;
                        }
                        myTBMiniAppVideoPlayerStandard.startVideo();
                        myTBMiniAppVideoPlayerStandard.onStatePlaying();
                        myTBMiniAppVideoPlayerStandard.onEvent(0);
                    } else if (myTBMiniAppVideoPlayerStandard.currentState == 5) {
                        myTBMiniAppVideoPlayerStandard.onEvent(4);
                        myTBMiniAppVideoPlayerStandard.startVideo();
                        myTBMiniAppVideoPlayerStandard.onStatePlaying();
                    }

                    // The fit mode is applied after starting, the controls are then hidden, and
                    // only after that is success sent.
                    applyDisplayType();
                    myTBMiniAppVideoPlayerStandard.dissmissControlView();
                    callback.success();
                }
                return true;
            } else if ("pause".equals(action)) {
                if (myTBMiniAppVideoPlayerStandard != null) {
                    // Updates the player's own state first, then pauses the shared media manager.
                    myTBMiniAppVideoPlayerStandard.onStatePause();
                    TBMiniAppMediaManager.pause();
                }
                return true;
            } else if ("enterFullScreen".equals(action)) {
                // The status field changes even when there is no player.
                fullScreenStatus = 1;
                if (myTBMiniAppVideoPlayerStandard != null) {
                    myTBMiniAppVideoPlayerStandard.startWindowFullscreen();
                }
                return true;
            } else if ("exitFullScreen".equals(action)) {
                fullScreenStatus = 0;
                if (myTBMiniAppVideoPlayerStandard != null) {
                    // Exiting goes through the static back-press handler of TBMiniAppVideo, not
                    // through a call on this player instance.
                    TBMiniAppVideo.backPress();
                }
                return true;
            } else if ("changeControllerStatus".equals(action)) {
                JSONObject jsonObject = JSON.parseObject(params);
                // The raw status string goes to the player unchanged, while showControlls becomes
                // true only for "1". A missing status leaves them at null and false.
                String controlsStr = jsonObject.getString("status");
                showControlls = TextUtils.equals(controlsStr, "1");
                myTBMiniAppVideoPlayerStandard.shouldShowControls = controlsStr;
                return true;
            } else if ("muted".equals(action)) {
                JSONObject jsonObject = JSON.parseObject(params);
                String mutedStr = jsonObject.getString("status");
                // Only "1" mutes. "0", any other text or a missing status unmutes.
                isMuted = TextUtils.equals(mutedStr, "1");
                myTBMiniAppVideoPlayerStandard.setMuted(isMuted);
                return true;
            } else if ("setup".equals(action)) {
                // setup refreshes the options and the thumbnail but, unlike play, never calls
                // setUp on the player. The new URL takes effect on the next play action or on
                // visibility state 1.
                JSONObject jsonObject = JSON.parseObject(params);
                videoUrl = jsonObject.getString("videoUrl");
                if (videoUrl.startsWith("tmp/")) {
                    videoUrl = WMLFileManager.getInstance().getAbsolutePath(videoUrl);
                }
                if (jsonObject.containsKey("isLoop")) {
                    isLoop = jsonObject.getBoolean("isLoop");
                }
                if (jsonObject.containsKey("objectFit")) {
                    displayType = jsonObject.getString("objectFit");
                }
                // Without a poster key, the previous posterUrl, possibly taken from videoPoster,
                // is kept and still decides the thumbnail source below.
                if (jsonObject.containsKey("poster")) {
                    posterUrl = jsonObject.getString("poster");
                    if (!TextUtils.isEmpty(posterUrl) && posterUrl.startsWith("//")) {
                        posterUrl = "http:" + posterUrl;
                    }
                }
                // Re-applies the current mute and controls flags, which setup itself never
                // changes.
                myTBMiniAppVideoPlayerStandard.setMuted(isMuted);
                if (showControlls) {
                    myTBMiniAppVideoPlayerStandard.shouldShowControls = "1";
                } else {
                    myTBMiniAppVideoPlayerStandard.shouldShowControls = "0";
                }
                applyDisplayType();

                // A poster takes priority; the first video frame is extracted only when posterUrl
                // is empty and videoUrl is not.
                if (!TextUtils.isEmpty(posterUrl)) {
                    getPoster();
                } else if (!TextUtils.isEmpty(videoUrl)) {
                    getKeyFrames(videoUrl, new UpdateFramesListener() {
                        public static transient volatile IpChange $ipChange;

                        @Override
                        public void update(final Bitmap bitmap) {
                            IpChange change = $ipChange;
                            if (change != null) {
                                change.ipc$dispatch("update.(Landroid/graphics/Bitmap;)V", new Object[] { this, bitmap });
                                return;
                            }

                            // The listener runs on the extraction thread, so the bitmap is posted
                            // to the UI thread before it touches the thumbnail view.
                            activity.runOnUiThread(new Runnable() {
                                public static transient volatile IpChange $ipChange;

                                @Override
                                public void run() {
                                    IpChange change = $ipChange;
                                    if (change != null) {
                                        change.ipc$dispatch("run.()V", new Object[] { this });
                                        return;
                                    }

                                    myTBMiniAppVideoPlayerStandard.thumbImageView.setImageBitmap(bitmap);
                                }
                            });
                        }
                    });
                }

                return true;
            } else if ("stop".equals(action)) {
                // Stops and then releases the player; the next play action calls setUp again
                // before starting.
                myTBMiniAppVideoPlayerStandard.onStateStop();
                myTBMiniAppVideoPlayerStandard.release();
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Downloads posterUrl on a new thread and, for a 2xx status, decodes the body and shows it as
     * the thumbnail on the UI thread. posterUrl is read when the thread runs, not when this method
     * is called.
     */
    private void getPoster() {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("getPoster.()V", new Object[] { this });
            return;
        }

        new Thread(new Runnable() {
            public static transient volatile IpChange $ipChange;

            public HttpURLConnection connection = null;

            @Override
            public void run() {
                IpChange change = $ipChange;
                if (change != null) {
                    change.ipc$dispatch("run.()V", new Object[] { this });
                    return;
                }

                try {
                    URL url = new URL(posterUrl);
                    connection = (HttpURLConnection) url.openConnection();
                    // A connection attempt gives up after 5000 ms and ends in the catch block.
                    connection.setConnectTimeout(5000);

                    connection.connect();
                    // Checking the first character of the status text accepts 200 to 299. For
                    // example, 200 passes, while 304 and 404 leave the thumbnail unchanged.
                    String code = connection.getResponseCode() + "";
                    if (code.startsWith("2")) {
                        // 连接成功
                        final Bitmap bitmap = BitmapFactory.decodeStream(connection.getInputStream());
                        activity.runOnUiThread(new Runnable() {
                            public static transient volatile IpChange $ipChange;

                            @Override
                            public void run() {
                                IpChange change = $ipChange;
                                if (change != null) {
                                    change.ipc$dispatch("run.()V", new Object[] { this });
                                    return;
                                }

                                myTBMiniAppVideoPlayerStandard.thumbImageView.setImageBitmap(bitmap);
                            }
                        });
                    }

                } catch (Exception e) {
                    // Bad URLs, network failures and decode errors are only printed, and the
                    // thumbnail stays as it was.
                    e.printStackTrace();
                } finally {
                    if (connection != null) {
                        // Disconnecting in finally frees the connection on success and on failure
                        // alike.
                        connection.disconnect();
                    }
                }
            }
        }).start();
    }

    /**
     * 提供的请求权限方法
     * 如果用户拒绝了,会调用onPermissionsDenied,并传入被拒绝的权限
     * 如果用户同意了所有的权限,会调用onPermissionsGranted
     *
     * @param activity 接入方的activity
     * @param callback 最后返回的回调
     * @param permissions 任意个权限名称,如"android.Manifest.permission.READ_PHONE_STATE"
     */
    private void requestPermission(Activity activity, PermissionCallback callback, String... permissions) {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("requestPermission.(Landroid/app/Activity;Lcom/taobao/android/minivideo/fullscreenvideo/MiniAppEmbedVideoView$PermissionCallback;[Ljava/lang/String;)V",
                new Object[] { this, activity, callback, permissions });
            return;
        }

        // Only the two storage permissions are checked. If either is missing, every permission
        // passed in is requested with REQUEST_VEDIO_PERMISSION_CODE, and a PerReceiver is
        // registered for the local action actionRequestPermissionsResult. That broadcast is then
        // the only route by which the callback fires.
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (PermissionChecker.checkSelfPermission(this.activity, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                    || PermissionChecker.checkSelfPermission(this.activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(activity, permissions, REQUEST_VEDIO_PERMISSION_CODE);
                    PerReceiver receiver = new PerReceiver(callback);
                    IntentFilter intentFilter = new IntentFilter("actionRequestPermissionsResult");
                    LocalBroadcastManager.getInstance(activity).registerReceiver(receiver, intentFilter);
                } else {
                    // 全部权限通过
                    if (callback != null) {
                        callback.onPermissionsGranted();
                    }
                }
            } else {
                // 6.0以下无需请求权限
                if (callback != null) {
                    callback.onPermissionsGranted();
                }
            }
        } catch (Throwable t) {
            // Any failure is only logged under the Bridge tag, and the callback is not invoked.
            Log.e("Bridge", Log.getStackTraceString(t));
        }

    }

    /**
     * Waits for a permission result broadcast and turns it into one call on the callback.
     */
    public static class PerReceiver extends BroadcastReceiver {
        public static transient volatile IpChange $ipChange;

        public PerReceiver(PermissionCallback callback) {
            mCallback = callback;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            IpChange change = $ipChange;
            if (change != null) {
                change.ipc$dispatch("onReceive.(Landroid/content/Context;Landroid/content/Intent;)V", new Object[] { this, context, intent });
                return;
            }

            try {
                // A missing requestCode reads as 0, which never matches, so such a broadcast skips
                // the callback.
                int requestCode = intent.getIntExtra("requestCode", 0);
                if (requestCode == REQUEST_VEDIO_PERMISSION_CODE) {
                    int[] grantResults = intent.getIntArrayExtra("grantResults");
                    String[] permissions = intent.getStringArrayExtra("permissions");
                    boolean isGranted = true;
                    // Stops at the first denial and reports the permission at the same index. For
                    // example, grantResults {0, -1} with permissions {READ, WRITE} reports WRITE.
                    // A null or empty grantResults counts as fully granted.
                    for (int i = 0; grantResults != null && i < grantResults.length; i++) {
                        int result = grantResults[i];
                        if (result != PackageManager.PERMISSION_GRANTED) {
                            isGranted = false;
                            // 被拒绝了,把第一个被拒绝的回调回去
                            mCallback.onPermissionsDenied(permissions[i]);
                            break;
                        }
                    }
                    if (isGranted) {
                        mCallback.onPermissionsGranted();
                    }
                }
                // Unregisters after any broadcast that reaches this line, matching code or not, so
                // each receiver handles at most one delivery.
                LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
            } catch (Throwable t) {
                Log.e("Bridge", Log.getStackTraceString(t));
            }
        }

        /**
         * The receiver adds no superclass forwarding, so every method name ends in an unchecked
         * InstantReloadException.
         */
        public static Object ipc$super(PerReceiver receiver, String methodName, Object... args) {
            throw sneakyThrow(new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                methodName, Integer.valueOf(methodName.hashCode()),
                "com/taobao/android/minivideo/fullscreenvideo/MiniAppEmbedVideoView$PerReceiver")));
        }

        /**
         * Set once in the constructor. If it is null, a matching broadcast ends in the catch block
         * and the receiver stays registered.
         */
        public PermissionCallback mCallback;
    }

    private interface PermissionCallback {
        /**
         * 通过了所有权限,方法内实现自己的业务逻辑
         */
        void onPermissionsGranted();

        /**
         * 返回被拒绝的权限
         *
         * @param deniedPermission 被拒绝的权限
         */
        void onPermissionsDenied(String deniedPermission);
    }

    /**
     * Shared by requestPermissions and PerReceiver so the receiver recognises its own result.
     */
    private static final int REQUEST_VEDIO_PERMISSION_CODE = 33;

    @Override
    public void onDestroy() {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("onDestroy.()V", new Object[] { this });
            return;
        }

        // The base cleanup runs first, then the player is released if one was created.
        super.onDestroy();
        if (myTBMiniAppVideoPlayerStandard != null) {
            myTBMiniAppVideoPlayerStandard.release();
        }
    }

    @Override
    public void onVisibilityChanged(int state) {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("onVisibilityChanged.(I)V", new Object[] { this, state });
            return;
        }

        // State 0 releases the player and state 1 sets it up again from the current videoUrl and
        // isLoop. Other states only reach the base class.
        super.onVisibilityChanged(state);
        try {
            if (0 == state) {
                if (myTBMiniAppVideoPlayerStandard != null) {
                    myTBMiniAppVideoPlayerStandard.release();
                }
            } else if (1 == state) {
                if (myTBMiniAppVideoPlayerStandard != null) {
                    myTBMiniAppVideoPlayerStandard.setUp(videoUrl, "饺子快长大", 0, isLoop);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private interface UpdateFramesListener {
        void update(Bitmap bitmap);
    }

    /**
     * Extracts one frame near the start of the video on a new thread and hands it to the listener
     * on that same thread. The listener is not called when extraction throws.
     */
    public void getKeyFrames(final String filepath, final UpdateFramesListener updateFramesListener) {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("getKeyFrames.(Ljava/lang/String;Lcom/taobao/android/minivideo/fullscreenvideo/MiniAppEmbedVideoView$UpdateFramesListener;)V",
                new Object[] { this, filepath, updateFramesListener });
            return;
        }

        new Thread(new Runnable() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void run() {
                MediaMetadataRetriever media = null;
                IpChange change = $ipChange;
                if (change != null) {
                    change.ipc$dispatch("run.()V", new Object[] { this });
                    return;
                }

                try {
                    media = new MediaMetadataRetriever();
                    Bitmap tmpBitmap;
                    // Paths starting with http, https included, use the header-map overload with
                    // no headers; anything else is treated as a local path.
                    if (!TextUtils.isEmpty(filepath) && filepath.startsWith("http")) {
                        media.setDataSource(filepath, new HashMap<String, String>());
                    } else {
                        media.setDataSource(filepath);
                    }

                    // Takes the sync frame closest to time 0. The result can be null, and it is
                    // passed to the listener unchanged.
                    tmpBitmap = media.getFrameAtTime(0, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                    if (updateFramesListener != null) {
                        updateFramesListener.update(tmpBitmap);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Release failures are ignored so they cannot replace the outcome of the
                    // extraction.
                    if (media != null) {
                        try {
                            media.release();
                        } catch (Exception ex) {

                        }
                    }
                }
            }
        }).start();
    }

    @Override
    public void onPause() {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("onPause.()V", new Object[] { this });
            return;
        }

        // Releases the player instead of pausing it; playback later needs setUp again, through
        // play or visibility state 1.
        super.onPause();
        try {
            if (myTBMiniAppVideoPlayerStandard != null) {
                myTBMiniAppVideoPlayerStandard.release();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 按方法名的hashCode分发到对应的父类方法
    public static Object ipc$super(MiniAppEmbedVideoView view, String methodName, Object... args) {
        switch (methodName.hashCode()) {
            case -1504501726:
                view.super$onDestroy();
                return null;
            case 797441118:
                view.super$onPause();
                return null;
            case 1980158489:
                view.super$onVisibilityChanged(((Number) args[0]).intValue());
                return null;
            default:
                throw sneakyThrow(new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    methodName, Integer.valueOf(methodName.hashCode()),
                    "com/taobao/android/minivideo/fullscreenvideo/MiniAppEmbedVideoView")));
        }
    }

    @Override
    public String getViewType() {
        IpChange change = $ipChange;
        if (change != null) {
            return (String) change.ipc$dispatch("getViewType.()Ljava/lang/String;", new Object[] { this });
        }

        // Returns a fixed type string for this embedded view.
        return "wmlVideo";
    }

    // 不声明受检异常而将其抛出
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * These helpers let the static ipc$super call super methods, which Java only allows inside an
     * instance method of this class.
     */
    private void super$onVisibilityChanged(int state) {
        super.onVisibilityChanged(state);
    }

    private void super$onPause() {
        super.onPause();
    }

    private void super$onDestroy() {
        super.onDestroy();
    }
}
