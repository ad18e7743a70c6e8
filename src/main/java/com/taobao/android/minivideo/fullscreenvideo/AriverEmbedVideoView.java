/*
 * Embeds a video player inside a mini-app page and drives it from the page's messages. The host
 * calls onCreate first to capture the page activity, then getView inflates the player layout,
 * reads the initial attributes and asks for storage permissions before setting up the stream.
 * Later, onReceivedRender and onReceivedMessage update the shared fields (URL, loop, mute,
 * controls, fit mode, poster) and apply them to the player, while poster images and first frames
 * load on background threads and are posted back to the UI thread. Events go to the page through
 * sendEvent, and the visibility, pause and destroy callbacks release or re-set the player. Every
 * method first checks $ipChange and, when a patch object is present, forwards the call to it
 * instead of running its own body.
 */
package com.taobao.android.minivideo.fullscreenvideo;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.PermissionChecker;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.ariver.app.api.PageContext;
import com.alibaba.ariver.engine.api.EngineUtils;
import com.alibaba.ariver.engine.api.Render;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.engine.api.bridge.model.SendToRenderCallback;
import com.alibaba.ariver.engine.api.embedview.IEmbedCallback;
import com.alibaba.ariver.integration.embedview.BaseEmbedView;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.kit.api.utils.FileUtils;
import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.desgemini.mini_media_common.JSContextAdapter;
import com.taobao.etao.R;

import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * Relies on the mOuterPage and mViewId fields from BaseEmbedView: onCreate reads the page context
 * from mOuterPage, and sendEvent tags outgoing data with mViewId.
 */
public class AriverEmbedVideoView extends BaseEmbedView {
    /**
     * Static and volatile, so one assignment redirects the methods of every instance at once; each
     * nested anonymous class declares its own separate field of the same name.
     */
    public static transient volatile IpChange $ipChange;
    private static final String TAG = "MiniAppEmbedVideoView";
    private static final String SEEK_POSITION_KEY = "SEEK_POSITION_KEY";
    /**
     * Holds the same value as the literal 33 that requestPermission passes to
     * ActivityCompat.requestPermissions and that PerReceiver matches against the broadcast's
     * requestCode extra, so all three must stay equal.
     */
    private static final int REQUEST_VEDIO_PERMISSION_CODE = 33;
    /**
     * The three objectFit values map to player display types: "contain" gives 0, "fill" gives 1
     * and "cover" gives 2; any other value, including an empty one, leaves the player's current
     * type unchanged.
     */
    private static final String VIDEO_FILL_DISPLAY_TYPE = "fill";
    private static final String VIDEO_ORIGINAL_DISPLAY_TYPE = "contain";
    private static final String VIDEO_CROP_ORIGINAL_DISPLAY_TYPE = "cover";
    public Activity activity;
    /**
     * Overwritten by parseParams, by the "setup" message and by onReceivedRender; the permission
     * callbacks and onEmbedViewVisibilityChanged read whatever value is current when they run.
     */
    public String videoUrl = "/mnt/sdcard/MyRecordVideo/VID_20180829_105423.mp4";
    public MyTBMiniAppVideoStd myTBMiniAppVideoPlayerStandard;
    public String posterUrl;
    public View rootView;
    private String displayType;
    /**
     * Both flags start as true, so a player that receives no "loop" or "muted" attribute loops and
     * is muted.
     */
    private boolean isLoop = true;
    private boolean isMuted = true;
    private boolean showControlls = false;
    /**
     * Set to 1 by the "requestFullScreen" message and to 0 by "exitFullScreen"; parseParams stores
     * -1 when no attribute is given.
     */
    private int fullScreenStatus;
    /**
     * Held weakly so this view does not keep the page activity alive; it is only filled in when
     * onCreate finds a page context.
     */
    private WeakReference<Context> mContextRef;
    /**
     * Non-null while a permission request is pending, so onDestroy can unregister it if the result
     * never arrives.
     */
    private PerReceiver mPerReceiver;

    /**
     * Returns rootView at once, even while the permission request is still pending; the player
     * only gets its data source later, from the granted callback or from
     * onRequestPermissionResult.
     */
    @Override
    public View getView(int viewId, int funcOrder, String funcType, String embedType, Map<String, String> params) {
        if ($ipChange instanceof IpChange) {
            return (View) $ipChange.ipc$dispatch("getView.(IILjava/lang/String;Ljava/lang/String;Ljava/util/Map;)Landroid/view/View;",
                    new Object[]{this, new Integer(viewId), new Integer(funcOrder), funcType, embedType, params});
        }
        // mContextRef is created in onCreate, so this line throws a NullPointerException if
        // getView runs before onCreate or if onCreate found no page context.
        activity = (Activity) mContextRef.get();
        rootView = LayoutInflater.from(activity).inflate(R.layout.b9, null);
        myTBMiniAppVideoPlayerStandard = (MyTBMiniAppVideoStd) rootView.findViewById(R.id.alf);
        if (params != null) {
            // Must run before requestPermission so that the granted callback, which may fire
            // synchronously, sets up the URL taken from params rather than the initial default.
            parseParams(params);
        }
        requestPermission(activity, new PermissionCallback() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void onPermissionsGranted() {
                if ($ipChange instanceof IpChange) {
                    $ipChange.ipc$dispatch("onPermissionsGranted.()V", new Object[]{this});
                    return;
                }
                // Loop is passed as true here regardless of the parsed isLoop value.
                myTBMiniAppVideoPlayerStandard.setUp(videoUrl, "饺子快长大", 0, true);
            }

            @Override
            public void onPermissionsDenied(String permission) {
                if ($ipChange instanceof IpChange) {
                    $ipChange.ipc$dispatch("onPermissionsDenied.(Ljava/lang/String;)V", new Object[]{this, permission});
                    return;
                }
                Toast.makeText(activity, "您拒绝了本次服务所需要的权限,本次服务无法正常提供", Toast.LENGTH_LONG).show();
                // Hides the view but keeps its space in the layout, because INVISIBLE, unlike
                // GONE, still takes part in layout.
                rootView.setVisibility(View.INVISIBLE);
            }
        }, "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.INTERNET");
        return rootView;
    }

    /**
     * Has to run before getView, sendEvent and onReceivedMessage: it creates mContextRef, and
     * super.onCreate provides the mOuterPage that sendEvent needs.
     */
    @Override
    public void onCreate(Map<String, String> params) {
        if ($ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("onCreate.(Ljava/util/Map;)V", new Object[]{this, params});
            return;
        }
        super.onCreate(params);
        PageContext pageContext = this.mOuterPage.getPageContext();
        if (pageContext != null) {
            this.mContextRef = new WeakReference<>(pageContext.getActivity());
        }
    }

    /**
     * Each value is read as a string through getValueFromMap, so a missing key becomes "" instead
     * of null, which keeps the startsWith call on posterUrl from failing.
     */
    private void parseParams(Map params) {
        if ($ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("parseParams.(Ljava/util/Map;)V", new Object[]{this, params});
            return;
        }
        isLoop = TextUtils.equals(getValueFromMap(params, "loop"), "true");
        videoUrl = getValueFromMap(params, "url");
        // The URL is converted by FileUtils.apUrlToFilePath right after reading; onReceivedRender
        // and the "setup" message apply the same conversion to their URLs.
        videoUrl = FileUtils.apUrlToFilePath(videoUrl);
        displayType = getValueFromMap(params, "objectFit");
        posterUrl = getValueFromMap(params, "videoPoster");
        // A protocol-relative poster address beginning with two slashes gets "http:" prefixed, so
        // the URL class used in getPoster can open it.
        if (posterUrl.startsWith("//")) {
            posterUrl = "http:" + posterUrl;
        }
        // Only the exact string "1" counts as muted, whereas loop and controls need the exact
        // string "true"; for example, muted "true" leaves the video unmuted.
        isMuted = TextUtils.equals(getValueFromMap(params, "muted"), "1");
        showControlls = TextUtils.equals(getValueFromMap(params, "controls"), "true");
        // Defaults to "-1" when the key is absent; a value that is not a decimal integer makes
        // Integer.valueOf throw NumberFormatException, which propagates out of getView.
        fullScreenStatus = Integer.valueOf(getValueFromMap(params, "fullScreenStatus", "-1"));
    }

    /**
     * Falls back to a fixed remote sample URL when no URL was set, then applies loop, controls and
     * mute to the given player in a single pass.
     */
    private void parseAttrs(MyTBMiniAppVideoStd myTBMiniAppVideoStd) {
        if ($ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("parseAttrs.(Lcom/taobao/android/minivideo/fullscreenvideo/MyTBMiniAppVideoStd;)V", new Object[]{this, myTBMiniAppVideoStd});
            return;
        }
        if (TextUtils.isEmpty(videoUrl)) {
            videoUrl = "https://media.example/videos/sample-screens.mp4";
        }
        myTBMiniAppVideoStd.setUp(videoUrl, "饺子快长大", 0, isLoop);
        if (showControlls) {
            // shouldShowControls is a string flag on the player, with "1" meaning shown and "0"
            // hidden, and every writer in this class uses that encoding.
            myTBMiniAppVideoStd.shouldShowControls = "1";
        } else {
            myTBMiniAppVideoStd.shouldShowControls = "0";
        }
        myTBMiniAppVideoStd.setMuted(isMuted);
    }

    /**
     * A missing key yields "", while a key mapped to null yields the string "null" through
     * String.valueOf; a Boolean true value becomes "true", so it still matches the
     * TextUtils.equals checks in parseParams.
     */
    private String getValueFromMap(Map map, String key) {
        if ($ipChange instanceof IpChange) {
            return (String) $ipChange.ipc$dispatch("getValueFromMap.(Ljava/util/Map;Ljava/lang/String;)Ljava/lang/String;", new Object[]{this, map, key});
        } else if (map.containsKey(key)) {
            return String.valueOf(map.get(key));
        } else {
            return "";
        }
    }

    /**
     * Behaves the same as the two-argument overload but returns the caller's default for a missing
     * key, for example "-1" for fullScreenStatus.
     */
    private String getValueFromMap(Map map, String key, String defaultValue) {
        if ($ipChange instanceof IpChange) {
            return (String) $ipChange.ipc$dispatch("getValueFromMap.(Ljava/util/Map;Ljava/lang/String;Ljava/lang/String;)Ljava/lang/String;", new Object[]{this, map, key, defaultValue});
        } else if (map.containsKey(key)) {
            return String.valueOf(map.get(key));
        } else {
            return defaultValue;
        }
    }

    /**
     * Reports success to callback only when the player exists and the Wi-Fi dialog is not shown;
     * on those two paths callback receives neither success nor failure.
     */
    private void play(JSContextAdapter callback) {
        if ($ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("play.(Lcom/desgemini/mini_media_common/JSContextAdapter;)V", new Object[]{this, callback});
            return;
        }
        // Sends the onChangeState event with state 5 before any player work, so the page receives
        // it even when the player is null.
        sendRemovePoster();
        if (myTBMiniAppVideoPlayerStandard != null) {
            if (!TextUtils.isEmpty(videoUrl)) {
                // Re-applies the current URL and loop flag on each play, so changes made by
                // "setup" or onReceivedRender take effect here.
                myTBMiniAppVideoPlayerStandard.setUp(videoUrl, "饺子快长大", 0, isLoop);
            }
            if (myTBMiniAppVideoPlayerStandard.currentState == 0) {
                // Playback starts right away for a URL beginning with "file" or "/", when Wi-Fi is
                // connected, or once the shared Wi-Fi tip flag is set; any other case shows the
                // Wi-Fi dialog instead.
                if (myTBMiniAppVideoPlayerStandard.TBMiniAppDataSource.getCurrentUrl().toString().startsWith("file")
                        || myTBMiniAppVideoPlayerStandard.TBMiniAppDataSource.getCurrentUrl().toString().startsWith("/")
                        || TBMiniAppUtils.isWifiConnected(myTBMiniAppVideoPlayerStandard.getContext())
                        || TBMiniAppVideo.WIFI_TIP_DIALOG_SHOWED) {
                    myTBMiniAppVideoPlayerStandard.startVideo();
                    myTBMiniAppVideoPlayerStandard.onStatePlaying();
                    myTBMiniAppVideoPlayerStandard.onEvent(0);
                } else {
                    myTBMiniAppVideoPlayerStandard.showWifiDialog();
                    return;
                }
            } else if (myTBMiniAppVideoPlayerStandard.currentState == 5) {
                myTBMiniAppVideoPlayerStandard.onEvent(4);
                myTBMiniAppVideoPlayerStandard.startVideo();
                myTBMiniAppVideoPlayerStandard.onStatePlaying();
            }
            // The fit mode is applied after playback starts; for example, displayType "cover"
            // selects type 2.
            if (VIDEO_ORIGINAL_DISPLAY_TYPE.equals(displayType)) {
                myTBMiniAppVideoPlayerStandard.setVideoImageDisplayType(0);
            } else if (VIDEO_FILL_DISPLAY_TYPE.equals(displayType)) {
                myTBMiniAppVideoPlayerStandard.setVideoImageDisplayType(1);
            } else if (VIDEO_CROP_ORIGINAL_DISPLAY_TYPE.equals(displayType)) {
                myTBMiniAppVideoPlayerStandard.setVideoImageDisplayType(2);
            }
            myTBMiniAppVideoPlayerStandard.dissmissControlView();
            callback.success();
        }
    }

    @Override
    public void onReceivedMessage(String action, JSONObject params, final BridgeCallback bridgeCallback) {
        if ($ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("onReceivedMessage.(Ljava/lang/String;Lcom/alibaba/fastjson/JSONObject;Lcom/alibaba/ariver/engine/api/bridge/extension/BridgeCallback;)V", new Object[]{this, action, params,
                    bridgeCallback});
            return;
        }
        // The adapter wraps the bridge callback so that each branch below answers the page once,
        // with either success or failed.
        JSContextAdapter adapter = new JSContextAdapter(bridgeCallback, (Activity) this.mContextRef.get());
        // Null params, "seek" and unknown actions all fall through to a single failed() call.
        // Handled actions report success and return.
        if (params != null) {
            try {
                if ("pause".equals(action)) {
                    if (myTBMiniAppVideoPlayerStandard != null) {
                        // Updates the player's state first and then pauses the shared media
                        // manager; both are skipped when no player exists, and success is still
                        // reported.
                        myTBMiniAppVideoPlayerStandard.onStatePause();
                        TBMiniAppMediaManager.pause();
                    }
                    adapter.success();
                    return;
                } else if ("requestFullScreen".equals(action)) {
                    fullScreenStatus = 1;
                    if (myTBMiniAppVideoPlayerStandard != null) {
                        myTBMiniAppVideoPlayerStandard.startWindowFullscreen();
                    }
                    adapter.success();
                    return;
                } else if ("exitFullScreen".equals(action)) {
                    fullScreenStatus = 0;
                    if (myTBMiniAppVideoPlayerStandard != null) {
                        // Full screen is left through the static backPress of TBMiniAppVideo, not
                        // through this instance; the null check only decides whether to call it.
                        TBMiniAppVideo.backPress();
                    }
                    adapter.success();
                    return;
                } else if ("showStatusBar".equals(action)) {
                    showControlls = true;
                    // Unlike "pause" and the full-screen actions, this and the following branches
                    // use the player without a null check, so a missing player throws here and the
                    // catch reports failed.
                    myTBMiniAppVideoPlayerStandard.shouldShowControls = "1";
                    adapter.success();
                    return;
                } else if ("changeControllerStatus".equals(action)) {
                    String status = params.getString("status");
                    showControlls = TextUtils.equals(status, "1");
                    // Stores the raw status string on the player, while the showControlls field
                    // turns true only for exactly "1".
                    myTBMiniAppVideoPlayerStandard.shouldShowControls = status;
                    adapter.success();
                    return;
                } else if ("mute".equals(action)) {
                    // params.getBoolean returns null when "ison" is absent, and unboxing that null
                    // into isMuted throws, so the catch reports failed.
                    isMuted = params.getBoolean("ison");
                    myTBMiniAppVideoPlayerStandard.setMuted(isMuted);
                    adapter.success();
                    return;
                } else if ("setup".equals(action)) {
                    // The URL is replaced even when "videoUrl" is absent, since getString then
                    // returns null, whereas loop, fit and poster change only when their keys are
                    // present.
                    videoUrl = params.getString("videoUrl");
                    videoUrl = FileUtils.apUrlToFilePath(videoUrl);
                    if (params.containsKey("isLoop")) {
                        isLoop = params.getBoolean("isLoop");
                    }
                    if (params.containsKey("objectFit")) {
                        displayType = params.getString("objectFit");
                    }
                    if (params.containsKey("poster")) {
                        posterUrl = params.getString("poster");
                        if (!TextUtils.isEmpty(posterUrl) && posterUrl.startsWith("//")) {
                            posterUrl = "http:" + posterUrl;
                        }
                    }
                    // Mute and controls come from the stored fields, not from params, so "setup"
                    // re-applies the last known values.
                    myTBMiniAppVideoPlayerStandard.setMuted(isMuted);
                    if (showControlls) {
                        myTBMiniAppVideoPlayerStandard.shouldShowControls = "1";
                    } else {
                        myTBMiniAppVideoPlayerStandard.shouldShowControls = "0";
                    }
                    if (VIDEO_ORIGINAL_DISPLAY_TYPE.equals(displayType)) {
                        myTBMiniAppVideoPlayerStandard.setVideoImageDisplayType(0);
                    } else if (VIDEO_FILL_DISPLAY_TYPE.equals(displayType)) {
                        myTBMiniAppVideoPlayerStandard.setVideoImageDisplayType(1);
                    } else if (VIDEO_CROP_ORIGINAL_DISPLAY_TYPE.equals(displayType)) {
                        myTBMiniAppVideoPlayerStandard.setVideoImageDisplayType(2);
                    }
                    // A poster URL takes priority over the video's first frame, so getKeyFrames
                    // runs only when no poster is set.
                    if (!TextUtils.isEmpty(posterUrl)) {
                        getPoster();
                    } else if (!TextUtils.isEmpty(videoUrl)) {
                        getKeyFrames(videoUrl, new UpdateFramesListener() {
                            public static transient volatile IpChange $ipChange;

                            @Override
                            public void update(final Bitmap bitmap) {
                                if ($ipChange instanceof IpChange) {
                                    $ipChange.ipc$dispatch("update.(Landroid/graphics/Bitmap;)V", new Object[]{this, bitmap});
                                    return;
                                }
                                // The listener runs on getKeyFrames' worker thread, so the bitmap
                                // has to be posted to the UI thread before it touches the view.
                                AriverEmbedVideoView.this.activity.runOnUiThread(new Runnable() {
                                    public static transient volatile IpChange $ipChange;

                                    @Override
                                    public void run() {
                                        if ($ipChange instanceof IpChange) {
                                            $ipChange.ipc$dispatch("run.()V", new Object[]{this});
                                            return;
                                        }
                                        myTBMiniAppVideoPlayerStandard.thumbImageView.setImageBitmap(bitmap);
                                    }
                                });
                            }
                        });
                    }
                    adapter.success();
                    return;
                } else if ("stop".equals(action)) {
                    // Sets the stop state before releasing the player; a later "play" through
                    // onReceivedRender calls setUp again with the stored URL.
                    myTBMiniAppVideoPlayerStandard.onStateStop();
                    myTBMiniAppVideoPlayerStandard.release();
                    adapter.success();
                    return;
                } else if ("seek".equals(action)) {
                    // seeking is not handled and is reported as failed below
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                adapter.failed();
                return;
            }
        }
        // Also reached when params is null, so an action the code does handle still fails if the
        // page sent no params.
        adapter.failed();
    }

    /**
     * Sends the onChangeState event with state 5 to the page; the response callback only calls
     * toString on the reply and discards the result.
     */
    private void sendRemovePoster() {
        if ($ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("sendRemovePoster.()V", new Object[]{this});
            return;
        }
        JSONObject jo = new JSONObject();
        jo.put("state", (Object) 5);
        // The event name is prefixed inside sendEvent, so the page receives
        // "nbcomponent.video.onChangeState".
        sendEvent("onChangeState", jo, new IEmbedCallback() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void onResponse(JSONObject jsonObject) {
                if ($ipChange instanceof IpChange) {
                    $ipChange.ipc$dispatch("onResponse.(Lcom/alibaba/fastjson/JSONObject;)V", new Object[]{this, jsonObject});
                    return;
                }
                jsonObject.toString();
            }
        });
    }

    /**
     * Outside of "onToWebViewMessage", every event name is namespaced with the component type; for
     * example "onChangeState" becomes "nbcomponent.video.onChangeState".
     */
    @Override
    public void sendEvent(String event, JSONObject param, final IEmbedCallback callback) {
        if ($ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("sendEvent.(Ljava/lang/String;Lcom/alibaba/fastjson/JSONObject;Lcom/alibaba/ariver/engine/api/embedview/IEmbedCallback;)V", new Object[]{this, event, param, callback});
            return;
        }
        // mOuterPage is set by super.onCreate; without it the method falls through to the
        // IllegalStateException at the end.
        if (this.mOuterPage != null) {
            JSONObject msg = new JSONObject();
            if (!event.equals("onToWebViewMessage")) {
                event = "nbcomponent." + getType() + "." + event;
            }
            if (param != null) {
                // Adds the view id to the caller's param object itself, so the page can tell which
                // embedded element sent the event; a null param produces a message with no "data"
                // key.
                param.put("element", (Object) this.mViewId);
                msg.put("data", (Object) param);
            }
            Render render = this.mOuterPage.getRender();
            // Routes the message to the worker that belongs to this page's render, and forwards
            // the reply to callback only when one was given.
            EngineUtils.sendToRender(render, render.getEngine().getEngineRouter().getWorkerById(EngineUtils.getWorkerId(render)), event, msg, new SendToRenderCallback() {
                public static transient volatile IpChange $ipChange;

                @Override
                public void onCallBack(JSONObject jsonObject) {
                    if ($ipChange instanceof IpChange) {
                        $ipChange.ipc$dispatch("onCallBack.(Lcom/alibaba/fastjson/JSONObject;)V", new Object[]{this, jsonObject});
                    } else if (callback != null) {
                        callback.onResponse(jsonObject);
                    }
                }
            });
            return;
        }
        throw new IllegalStateException("You should call super.onCreate first!!!");
    }

    /**
     * Runs the same configuration steps as the "setup" message, but reads "src" and "loop" and
     * then starts playback through play, which answers bridgeCallback.
     */
    @Override
    public void onReceivedRender(JSONObject params, final BridgeCallback bridgeCallback) {
        if ($ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("onReceivedRender.(Lcom/alibaba/fastjson/JSONObject;Lcom/alibaba/ariver/engine/api/bridge/extension/BridgeCallback;)V", new Object[]{this, params, bridgeCallback});
            return;
        }
        sendRemovePoster();
        // A missing "src" makes videoUrl null; play then skips setUp because TextUtils.isEmpty
        // treats null as empty.
        videoUrl = params.getString("src");
        videoUrl = FileUtils.apUrlToFilePath(videoUrl);
        if (params.containsKey("loop")) {
            isLoop = params.getBoolean("loop");
        }
        if (params.containsKey("objectFit")) {
            displayType = params.getString("objectFit");
        }
        if (params.containsKey("poster")) {
            posterUrl = params.getString("poster");
            if (!TextUtils.isEmpty(posterUrl) && posterUrl.startsWith("//")) {
                posterUrl = "http:" + posterUrl;
            }
        }
        myTBMiniAppVideoPlayerStandard.setMuted(isMuted);
        if (showControlls) {
            myTBMiniAppVideoPlayerStandard.shouldShowControls = "1";
        } else {
            myTBMiniAppVideoPlayerStandard.shouldShowControls = "0";
        }
        if (VIDEO_ORIGINAL_DISPLAY_TYPE.equals(displayType)) {
            myTBMiniAppVideoPlayerStandard.setVideoImageDisplayType(0);
        } else if (VIDEO_FILL_DISPLAY_TYPE.equals(displayType)) {
            myTBMiniAppVideoPlayerStandard.setVideoImageDisplayType(1);
        } else if (VIDEO_CROP_ORIGINAL_DISPLAY_TYPE.equals(displayType)) {
            myTBMiniAppVideoPlayerStandard.setVideoImageDisplayType(2);
        }
        if (!TextUtils.isEmpty(posterUrl)) {
            getPoster();
        } else if (!TextUtils.isEmpty(videoUrl)) {
            getKeyFrames(videoUrl, new UpdateFramesListener() {
                public static transient volatile IpChange $ipChange;

                @Override
                public void update(final Bitmap bitmap) {
                    if ($ipChange instanceof IpChange) {
                        $ipChange.ipc$dispatch("update.(Landroid/graphics/Bitmap;)V", new Object[]{this, bitmap});
                        return;
                    }
                    AriverEmbedVideoView.this.activity.runOnUiThread(new Runnable() {
                        public static transient volatile IpChange $ipChange;

                        @Override
                        public void run() {
                            if ($ipChange instanceof IpChange) {
                                $ipChange.ipc$dispatch("run.()V", new Object[]{this});
                                return;
                            }
                            myTBMiniAppVideoPlayerStandard.thumbImageView.setImageBitmap(bitmap);
                        }
                    });
                }
            });
        }
        // Builds a fresh adapter from the weak activity reference, so play reports its result to
        // this render call's bridge callback.
        play(new JSContextAdapter(bridgeCallback, (Activity) this.mContextRef.get()));
    }

    /**
     * Downloads the poster on a new thread, because network access is not allowed on the Android
     * main thread, and hands the decoded bitmap to the UI thread.
     */
    private void getPoster() {
        if ($ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("getPoster.()V", new Object[]{this});
            return;
        }
        new Thread(new Runnable() {
            public static transient volatile IpChange $ipChange;
            // Kept in a field so that every exit path can disconnect the same connection.
            public HttpURLConnection connection = null;

            @Override
            public void run() {
                if ($ipChange instanceof IpChange) {
                    $ipChange.ipc$dispatch("run.()V", new Object[]{this});
                    return;
                }
                try {
                    this.connection = (HttpURLConnection) new URL(AriverEmbedVideoView.this.posterUrl).openConnection();
                    // A 5000 ms connect timeout bounds the wait for the server; the read timeout
                    // is left at its default.
                    this.connection.setConnectTimeout(5000);
                    this.connection.connect();
                    // The status code is turned into a string and checked for a leading "2", which
                    // accepts any 2xx response; for example 200 and 206 both pass, while 304 does
                    // not.
                    if (("" + this.connection.getResponseCode()).startsWith("2")) {
                        // decodeStream returns null for data it cannot decode, and a null bitmap
                        // simply clears the thumbnail image.
                        final Bitmap posterBitmap = BitmapFactory.decodeStream(this.connection.getInputStream());
                        AriverEmbedVideoView.this.activity.runOnUiThread(new Runnable() {
                            public static transient volatile IpChange $ipChange;

                            @Override
                            public void run() {
                                if ($ipChange instanceof IpChange) {
                                    $ipChange.ipc$dispatch("run.()V", new Object[]{this});
                                    return;
                                }
                                myTBMiniAppVideoPlayerStandard.thumbImageView.setImageBitmap(posterBitmap);
                            }
                        });
                    }
                    // The connection is closed on the normal path and in both catch blocks;
                    // exceptions are only printed, and any other throwable is rethrown after the
                    // connection is closed.
                    if (this.connection != null) {
                        this.connection.disconnect();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    if (this.connection != null) {
                        this.connection.disconnect();
                    }
                } catch (Throwable th) {
                    if (this.connection != null) {
                        this.connection.disconnect();
                    }
                    throw th;
                }
            }
        }).start();
    }

    /**
     * Checks only the two storage permissions; when both are already granted, or on versions below
     * API 23, the callback fires synchronously before this method returns.
     */
    private void requestPermission(Activity activity, PermissionCallback permissionCallback, String... permisions) {
        if ($ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("requestPermission.(Landroid/app/Activity;Lcom/taobao/android/minivideo/fullscreenvideo/AriverEmbedVideoView$PermissionCallback;[Ljava/lang/String;)V", new Object[]{this, activity, permissionCallback, permisions});
            return;
        }
        try {
            // Before API 23 permissions are granted at install time, so no runtime request is
            // needed.
            if (Build.VERSION.SDK_INT < 23) {
                if (permissionCallback != null) {
                    permissionCallback.onPermissionsGranted();
                    return;
                }
                return;
            } else if (PermissionChecker.checkSelfPermission(this.activity, "android.permission.READ_EXTERNAL_STORAGE") != 0
                    || PermissionChecker.checkSelfPermission(this.activity, "android.permission.WRITE_EXTERNAL_STORAGE") != 0) {
                ActivityCompat.requestPermissions(activity, permisions, 33);
                // The receiver is registered after the request is sent and listens for the
                // "actionRequestPermissionsResult" local broadcast, which must carry requestCode
                // 33 for PerReceiver to act on it.
                mPerReceiver = new PerReceiver(permissionCallback);
                LocalBroadcastManager.getInstance(activity).registerReceiver(mPerReceiver, new IntentFilter("actionRequestPermissionsResult"));
            } else {
                permissionCallback.onPermissionsGranted();
                return;
            }
        } catch (Throwable throwable) {
            // Any failure, including a null permissionCallback on API 23 and above, is only
            // logged, so the view keeps showing without a data source.
            Log.e("Bridge", Log.getStackTraceString(throwable));
        }
    }

    @Override
    public void onDestroy() {
        if ($ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("onDestroy.()V", new Object[]{this});
            return;
        }
        // Releases the player after the base class cleanup, then unregisters a receiver that is
        // still pending; the receiver may already have unregistered itself, in which case it is
        // unregistered a second time.
        super.onDestroy();
        if (this.myTBMiniAppVideoPlayerStandard != null) {
            this.myTBMiniAppVideoPlayerStandard.release();
        }
        if (mPerReceiver != null && activity != null) {
            LocalBroadcastManager.getInstance(activity).unregisterReceiver(mPerReceiver);
            // Cleared so a second onDestroy does not unregister the receiver again.
            mPerReceiver = null;
        }
    }

    /**
     * Ignores requestCode; permission succeeds only when every entry is 0, and a null or empty
     * grantResults array also counts as granted.
     */
    @Override
    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        if ($ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("onRequestPermissionResult.(I[Ljava/lang/String;[I)V", new Object[]{this, new Integer(requestCode), permissions, grantResults});
            return;
        }
        boolean isPermissionOk = true;
        if (grantResults != null) {
            for (int ret : grantResults) {
                if (ret != 0) {
                    isPermissionOk = false;
                }
            }
        }
        if (isPermissionOk) {
            // Loop is passed as true here, as in getView's granted callback, not the stored
            // isLoop.
            myTBMiniAppVideoPlayerStandard.setUp(videoUrl, "饺子快长大", 0, true);
        } else {
            Toast.makeText(activity, "您拒绝了本次服务所需要的权限,本次服务无法正常提供", Toast.LENGTH_LONG).show();
            rootView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Only the values 0 and 1 are acted on: 0 releases the player and 1 sets it up again with the
     * current URL and loop flag; any other value does nothing.
     */
    @Override
    public void onEmbedViewVisibilityChanged(int visibility) {
        if ($ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("onEmbedViewVisibilityChanged.(I)V", new Object[]{this, new Integer(visibility)});
            return;
        }
        try {
            if (visibility == 0) {
                if (myTBMiniAppVideoPlayerStandard != null) {
                    myTBMiniAppVideoPlayerStandard.release();
                }
            } else if (visibility == 1 && myTBMiniAppVideoPlayerStandard != null) {
                myTBMiniAppVideoPlayerStandard.setUp(videoUrl, "饺子快长大", 0, isLoop);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Grabs a single frame near the start of the video on a new thread and passes it to the
     * listener on that same thread, so listeners must post UI work themselves, as both callers do.
     */
    public void getKeyFrames(final String filepath, final UpdateFramesListener updateFramesListener) {
        if ($ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("getKeyFrames.(Ljava/lang/String;Lcom/taobao/android/minivideo/fullscreenvideo/AriverEmbedVideoView$UpdateFramesListener;)V", new Object[]{this, filepath, updateFramesListener});
            return;
        }
        new Thread(new Runnable() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void run() {
                if ($ipChange instanceof IpChange) {
                    $ipChange.ipc$dispatch("run.()V", new Object[]{this});
                    return;
                }
                MediaMetadataRetriever rev = new MediaMetadataRetriever();
                try {
                    // Remote URLs starting with "http" use the overload with an empty header map,
                    // while a local path or empty string uses the single-argument form; an empty
                    // path throws and is caught below.
                    if (TextUtils.isEmpty(filepath) || !filepath.startsWith("http")) {
                        rev.setDataSource(filepath);
                    } else {
                        rev.setDataSource(filepath, new HashMap());
                    }
                    // The time is in microseconds, and option 2 is
                    // MediaMetadataRetriever.OPTION_CLOSEST_SYNC, so the keyframe closest to time
                    // 0 is returned; it can be null, and the listener still receives it.
                    Bitmap frameBitmap = rev.getFrameAtTime(0, 2);
                    if (updateFramesListener != null) {
                        updateFramesListener.update(frameBitmap);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                } finally {
                    try {
                        // The retriever is released on every path, and a failure while releasing
                        // is ignored so it cannot hide the frame result.
                        rev.release();
                    } catch (Exception e2) {
                    }
                }
            }
        }).start();
    }

    /**
     * Releases the player when the web view pauses; onWebViewResume does not set it up again.
     */
    @Override
    public void onWebViewPause() {
        if ($ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("onWebViewPause.()V", new Object[]{this});
            return;
        }
        try {
            if (myTBMiniAppVideoPlayerStandard != null) {
                myTBMiniAppVideoPlayerStandard.release();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Lets a patch object call the base class onDestroy and onCreate through the private super$
     * helpers; any other signature throws InstantReloadException, which sneakyThrow rethrows
     * unchanged.
     */
    public static Object ipc$super(AriverEmbedVideoView view, String methodSignature, Object... args) {
        try {
            switch (methodSignature.hashCode()) {
                case -1504501726:
                    view.super$onDestroy();
                    return null;
                case 1664325763:
                    view.super$onCreate((Map) args[0]);
                    return null;
                default:
                    throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                            methodSignature, Integer.valueOf(methodSignature.hashCode()),
                            "com/taobao/android/minivideo/fullscreenvideo/AriverEmbedVideoView"));
            }
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Always returns null, so the host gets no snapshot image of this view.
     */
    @Override
    public Bitmap getSnapshot() {
        if ($ipChange instanceof IpChange) {
            return (Bitmap) $ipChange.ipc$dispatch("getSnapshot.()Landroid/graphics/Bitmap;", new Object[]{this});
        }
        return null;
    }

    /**
     * The returned "video" is the middle part of every namespaced event name built in sendEvent.
     */
    @Override
    public String getType() {
        if ($ipChange instanceof IpChange) {
            return (String) $ipChange.ipc$dispatch("getType.()Ljava/lang/String;", new Object[]{this});
        }
        return "video";
    }

    @Override
    public void onAttachedToWebView() {
        if ($ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("onAttachedToWebView.()V", new Object[]{this});
        }
    }

    @Override
    public void onDetachedToWebView() {
        if ($ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("onDetachedToWebView.()V", new Object[]{this});
        }
    }

    @Override
    public void onWebViewResume() {
        if ($ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("onWebViewResume.()V", new Object[]{this});
        }
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Implemented inline in getView and called either directly by requestPermission or later by
     * PerReceiver.
     */
    private interface PermissionCallback {
        void onPermissionsDenied(String deniedPermission);

        void onPermissionsGranted();
    }

    /**
     * Called on getKeyFrames' worker thread with the extracted frame, which may be null.
     */
    private interface UpdateFramesListener {
        void update(Bitmap bitmap);
    }

    /**
     * Bridges the permission result, which arrives as a local broadcast, back to the callback
     * given to requestPermission.
     */
    public static class PerReceiver extends BroadcastReceiver {
        public static transient volatile IpChange $ipChange;
        public PermissionCallback mCallback;

        public PerReceiver(PermissionCallback callback) {
            this.mCallback = callback;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if ($ipChange instanceof IpChange) {
                $ipChange.ipc$dispatch("onReceive.(Landroid/content/Context;Landroid/content/Intent;)V", new Object[]{this, context, intent});
                return;
            }
            try {
                // Broadcasts whose requestCode is not 33 are ignored, and the receiver stays
                // registered for the next one.
                if (intent.getIntExtra("requestCode", 0) == 33) {
                    boolean isPermissionOk = true;
                    int[] grantResults = intent.getIntArrayExtra("grantResults");
                    String[] permissions = intent.getStringArrayExtra("permissions");
                    int i = 0;
                    // Stops at the first denied entry and reports only that permission; a null
                    // grantResults array counts as all granted. permissions is indexed in
                    // parallel, so a missing or shorter array throws, and the catch only logs it.
                    while (grantResults != null && i < grantResults.length) {
                        if (grantResults[i] != 0) {
                            isPermissionOk = false;
                            this.mCallback.onPermissionsDenied(permissions[i]);
                            break;
                        }
                        i++;
                    }
                    if (isPermissionOk) {
                        this.mCallback.onPermissionsGranted();
                    }
                    // The receiver unregisters itself once it has handled a matching broadcast.
                    LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
                }
            } catch (Throwable throwable) {
                Log.e("Bridge", Log.getStackTraceString(throwable));
            }
        }

        /**
         * This class has no base methods to forward, so every signature throws
         * InstantReloadException.
         */
        public static Object ipc$super(PerReceiver receiver, String methodSignature, Object... args) {
            try {
                throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                        methodSignature, Integer.valueOf(methodSignature.hashCode()),
                        "com/taobao/android/minivideo/fullscreenvideo/AriverEmbedVideoView$PerReceiver"));
            } catch (Throwable throwable) {
                throw sneakyThrow(throwable);
            }
        }
    }

    /**
     * Gives ipc$super a way to reach the base onCreate, since super calls can only be made from
     * inside this class.
     */
    private void super$onCreate(Map params) {
        super.onCreate(params);
    }

    private void super$onDestroy() {
        super.onDestroy();
    }
}
