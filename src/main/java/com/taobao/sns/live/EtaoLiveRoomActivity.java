/*
 * Hosts a live-room screen whose content is the view of an EtaoLiveController built from
 * parameters parsed out of the "url" extra of the launching Intent. initParams fills the
 * activity's fields and the mInitParams map, which init passes to the controller's constructor and
 * onNewIntent passes to its refresh. Lifecycle, configuration, key and activity-result callbacks
 * are forwarded to the controller whenever it exists. A local broadcast receiver registered in
 * onCreate and unregistered in onDestroy lets other code close the room, and onDestroy logs the
 * time between onCreate and onDestroy as watch time. Each method, including those of the anonymous
 * classes, first checks its class's static $ipChange hook and, when it is set, hands the call to
 * ipc$dispatch with a method signature string instead of running its own body.
 */
package com.taobao.sns.live;

import telnenor.com.unwbase.UNWManager;
import telnenor.com.unwlive.alive.ILive;
import telnenor.com.unwlive.alive.UtUtils;
import telnenor.com.unwlive.alive.activitys.EtaoLiveController;
import telnenor.com.unwlottiedialog.views.UNWDialogConfig;
import telnenor.com.unwlottiedialog.views.UNWSysDialog;
import telnenor.com.unwviewbase.marketController.UNWDialogController;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSONObject;
import com.gardelix.adapter.GardeLixAdapters;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.gardelix.aliliveframework.event.TBLiveEventCenter;
import com.taobao.sns.activity.ISBaseActivity;
import com.taobao.sns.utils.DialogConstant;
import com.taobao.sns.utils.StatusBarUtil;
import com.taobao.taolive.room.TaoLiveController;
import com.taobao.taolive.room.utils.AndroidUtils;
import com.taobao.taolive.sdk.adapter.TLiveAdapter;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class EtaoLiveRoomActivity extends ISBaseActivity {

    /**
     * When non-null, every method of this class forwards its call to this hook and returns without
     * running its own code; the anonymous classes below each declare their own hook of the same
     * kind.
     */
    public static transient volatile IpChange $ipChange;
    /**
     * Action of the local broadcast that mKillSelfReceiver listens for; because it is registered
     * through LocalBroadcastManager, only broadcasts sent inside this app's process reach it.
     */
    public static final String ACTION_KILL_SELF = "com.taobao.sns.live.EtaoLiveRoomActivity.killself";
    private static final String TAG = "EtaoLiveRoomActivity";
    private String mAliTrackId;
    private String mCoverImage;
    /**
     * Set in onDestroy; endTime minus startTime is reported as the "WatchTime" value in
     * milliseconds.
     */
    private long endTime;
    private EtaoLiveController mTaoLiveController;
    /**
     * Rebuilt as a new HashMap by each initParams call whose intent carries a "url" extra; values
     * are null wherever the matching query parameter or bundle entry is missing.
     */
    private Map<String, String> mInitParams;
    private String mSpmUrl;
    private String mScm;
    private String mTrackInfo;
    private String mLiveSource;
    private String mItemId;
    private String mSjsdItemId;
    private String mTimeMovingItemId;
    private String mHideUI;
    private boolean mForceFullScreen;
    private boolean mLandscapeVideo;
    private String mHideDynamic;
    private String mId;
    private String mUserId;
    private String mTimeShiftUrl;
    private String mMediaInfo;
    private String mVrpass;
    private String mUtLogMap;
    private String mXLiveTrackInfo;
    /**
     * Taken at the start of onCreate, before the CPU check, so a screen closed at once on an
     * unsupported CPU still reports a watch time.
     */
    private long startTime;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onCreate.(Landroid/os/Bundle;)V", new Object[]{this, savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);
        startTime = System.currentTimeMillis();
        createPage("Page_Live");
        // Registered before the CPU check so the receiver exists on every path that reaches
        // onDestroy, which always unregisters it.
        LocalBroadcastManager.getInstance(getBaseContext()).registerReceiver(mKillSelfReceiver,
                new IntentFilter(ACTION_KILL_SELF));
        getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // On a CPU where isArmV7CpuType returns false the activity finishes before init, so
        // mTaoLiveController stays null; the null checks in the lifecycle methods cover this path.
        if (!AndroidUtils.isArmV7CpuType()) {
            Toast.makeText(this, "no support", Toast.LENGTH_LONG).show();
            finish();
            return;
        }
        // getFreeDataFlow is called again after the null check, so it must keep returning the same
        // non-null object between the two calls.
        if (GardeLixAdapters.getFreeDataFlow() != null) {
            GardeLixAdapters.getFreeDataFlow().enableCheckFreeData(true);
        }
        init();
    }

    private void init() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("init.()V", new Object[]{this});
            return;
        }
        // Runs before the controller is built so mId, mUserId, mLiveSource and mInitParams hold
        // this intent's values; without a "url" extra they stay null.
        initParams(getIntent());
        // The controller reports a visitor block through this callback, which hands the title and
        // content to handlerBlackVister.
        mTaoLiveController = new EtaoLiveController(this, mId, mUserId, mLiveSource, mInitParams, new EtaoLiveController.IVisiterInterrupt() {
            public static transient volatile IpChange $ipChange;

            @Override // telnenor.com.unwlive.alive.activitys.EtaoLiveController.IVisiterInterrupt
            public void blackInterrupt(String title, String content) {
                IpChange ipChange = $ipChange;
                if (ipChange != null && ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("blackInterrupt.(Ljava/lang/String;Ljava/lang/String;)V", new Object[]{this, title, content});
                    return;
                }
                handlerBlackVister(title, content);
            }
        });
        // When the room finishes, the activity is passed to the finish listener of the ILive
        // service; with no listener registered nothing happens and the activity stays open.
        mTaoLiveController.setRoomFinishListener(new TaoLiveController.OnRoomFinishListener() {
            public static transient volatile IpChange $ipChange;

            @Override
            // com.taobao.taolive.room.TaoLiveController.OnRoomFinishListener
            public void onFinish() {
                IpChange ipChange = $ipChange;
                if (ipChange != null && ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("onFinish.()V", new Object[]{this});
                } else if (UNWManager.getInstance().getService(ILive.class).getFinishListener() != null) {
                    UNWManager.getInstance().getService(ILive.class).getFinishListener().finish(EtaoLiveRoomActivity.this);
                }
            }
        });
        // The shared media player is unmuted before the view is shown; handlerBlackVister later
        // posts a mute event that works against this.
        TLiveAdapter.getInstance().getMediaPlayer().setMuted(false);
        setContentView(mTaoLiveController.getView());
    }


    /**
     * Shows a one-button system dialog with the given title and content; tapping the button
     * finishes the activity. The dialog is not shown directly but committed to
     * UNWDialogController, tagged with the LIVEBLACK type name as both type and uuid and with that
     * type's priority.
     */
    public void handlerBlackVister(String title, String context) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("handlerBlackVister.(Ljava/lang/String;Ljava/lang/String;)V", new Object[]{this, title, context});
            return;
        }
        UNWDialogConfig config = new UNWDialogConfig();
        // The single button is the left one, labelled "我知道了", and the buttons are laid out
        // vertically.
        config.setTitle(title).setContent(context).setLeftText("我知道了")
                .setVertical(true).setLeftCallback(new UNWDialogConfig.CallBack() {
            public static transient volatile IpChange $ipChange;

            @Override // telnenor.com.unwlottiedialog.views.UNWDialogConfig.CallBack
            public void callback() {
                IpChange ipChange = $ipChange;
                if (ipChange != null && ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("callback.()V", new Object[]{this});
                } else {
                    EtaoLiveRoomActivity.this.finish();
                }
            }
        });
        // The mute event goes out only once a controller exists, so the room's sound stops while
        // the dialog waits to be shown.
        if (mTaoLiveController != null) {
            TBLiveEventCenter.getInstance().postEvent("com.taolive.taolive.room.mute");
        }
        UNWSysDialog dialog = new UNWSysDialog(this, config);
        dialog.type = DialogConstant.TYPE.LIVEBLACK.name();
        dialog.priority = DialogConstant.TYPE.LIVEBLACK.getPriority();
        dialog.uuid = DialogConstant.TYPE.LIVEBLACK.name();
        dialog.fatigueTime = 0L;
        UNWDialogController.getInstance().commit(dialog);
    }

    @Override
    public void setStatusBar() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setStatusBar.()V", new Object[]{this});
        } else {
            StatusBarUtil.setTransparent(this);
        }
    }

    @Override // Activity
    public void onNewIntent(Intent intent) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onNewIntent.(Landroid/content/Intent;)V", new Object[]{this, intent});
            return;
        }
        super.onNewIntent(intent);
        boolean forceRefresh = false;
        if (intent != null) {
            // Stored so that later getIntent calls return this intent rather than the one that
            // first started the activity.
            setIntent(intent);
            Bundle extras = intent.getExtras();
            if (extras != null && extras.get("url") != null) {
                Uri uri = Uri.parse((String) extras.get("url"));
                forceRefresh = uri != null ? uri.getBooleanQueryParameter("forceRefresh", false) : false;
            }
            // If this intent has no "url" extra, initParams changes nothing, so refresh below
            // receives the previous room's id, user id, source and map.
            initParams(intent);
        }
        if (mTaoLiveController != null) {
            mTaoLiveController.refresh(mId, mUserId, mLiveSource, mInitParams, forceRefresh);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onConfigurationChanged.(Landroid/content/res/Configuration;)V", new Object[]{this, newConfig});
            return;
        }
        super.onConfigurationChanged(newConfig);
        if (mTaoLiveController != null) {
            mTaoLiveController.onConfigurationChanged(newConfig);
        }
    }

    @Override // Activity
    public void onResume() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onResume.()V", new Object[]{this});
            return;
        }
        super.onResume();
        if (mTaoLiveController != null) {
            mTaoLiveController.onResume();
        }
    }

    @Override // Activity
    public void onPause() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onPause.()V", new Object[]{this});
            return;
        }
        super.onPause();
        if (mTaoLiveController != null) {
            mTaoLiveController.onPause();
        }
    }

    @Override // Activity
    public void onStop() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onStop.()V", new Object[]{this});
            return;
        }
        super.onStop();
        if (mTaoLiveController != null) {
            mTaoLiveController.onStop();
        }
    }

    @Override // Activity
    public void onDestroy() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onDestroy.()V", new Object[]{this});
            return;
        }
        super.onDestroy();
        endTime = System.currentTimeMillis();
        Map<String, String> params = new HashMap<>();
        params.put("time", String.valueOf((endTime - startTime)));
        UtUtils.ctrlClicked("Page_Live", "WatchTime", params);
        if (mTaoLiveController != null) {
            mTaoLiveController.onDestroy();
        }
        if (mKillSelfReceiver != null) {
            LocalBroadcastManager.getInstance(getBaseContext()).unregisterReceiver(mKillSelfReceiver);
            mKillSelfReceiver = null;
        }
    }

    @Override // Activity
    public void onActivityResult(int requestCode, int resultCode, Intent i) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onActivityResult.(IILandroid/content/Intent;)V", new Object[]{this, new Integer(requestCode), new Integer(resultCode), i});
            return;
        }
        super.onActivityResult(requestCode, resultCode, i);
        if (mTaoLiveController != null) {
            if (requestCode == 20000) {
                mTaoLiveController.processGoToDetailAction();
            } else if (requestCode == 20001) {
                mTaoLiveController.processGoToBulkDetailAction();
            } else if (requestCode == 10000) {
                if (resultCode == 8) {
                    mTaoLiveController.processAddCartAction(false);
                } else if (resultCode == 1) {
                    mTaoLiveController.processAddCartAction(true);
                }
            }
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("onKeyDown.(ILandroid/view/KeyEvent;)Z", new Object[]{this, new Integer(keyCode), event})).booleanValue();
        } else if (mTaoLiveController != null && mTaoLiveController.onKeyDown(keyCode, event)) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Finishes the activity on a broadcast whose action matches ACTION_KILL_SELF; onDestroy sets
     * this field to null after unregistering it, so a second unregister is never attempted.
     */
    private BroadcastReceiver mKillSelfReceiver = new BroadcastReceiver() {
        public static transient volatile IpChange $ipChange;

        @Override // android.content.BroadcastReceiver
        public void onReceive(Context context, Intent intent) {
            IpChange ipChange = $ipChange;
            if (ipChange != null && ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("onReceive.(Landroid/content/Context;Landroid/content/Intent;)V", new Object[]{this, context, intent});
            } else if (EtaoLiveRoomActivity.ACTION_KILL_SELF.equals(intent.getAction())) {
                EtaoLiveRoomActivity.this.finish();
            }
        }
    };


    private void initParams(Intent intent) {
        // Runs only when the intent has extras and a non-null "url" extra, which is cast to
        // String. For host pages.tmall.com only mId is read, from wh_cid; every other field keeps
        // its earlier value and those values are still copied into the fresh map at the end.
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("initParams.(Landroid/content/Intent;)V", new Object[]{this, intent});
        } else if (intent != null && intent.getExtras() != null && (intent.getExtras().get("url")) != null) {
            Uri uri = Uri.parse((String) intent.getExtras().get("url"));
            mInitParams = new HashMap<>();
            if (uri != null) {
                if ("pages.tmall.com".equals(uri.getHost())) {
                    mId = uri.getQueryParameter("wh_cid");
                } else {
                    // "id" takes precedence; when it is missing or empty, wh_cid is used, so
                    // "?wh_cid=123" alone gives mId "123".
                    mId = uri.getQueryParameter("id");
                    if (TextUtils.isEmpty(mId)) {
                        mId = uri.getQueryParameter("wh_cid");
                    }
                    mUserId = uri.getQueryParameter("userId");
                    mSpmUrl = uri.getQueryParameter("spm");
                    mScm = uri.getQueryParameter("scm");
                    mTrackInfo = uri.getQueryParameter("trackInfo");
                    mAliTrackId = uri.getQueryParameter("clickid");
                    // getBooleanQueryParameter returns false when the parameter is absent, and
                    // also for the values "false" and "0".
                    mForceFullScreen = uri.getBooleanQueryParameter("forceFullScreen", false);
                    mLiveSource = uri.getQueryParameter("livesource");
                    mItemId = uri.getQueryParameter("itemid");
                    mTimeMovingItemId = uri.getQueryParameter("timeMovingItemId");
                    mSjsdItemId = uri.getQueryParameter("sjsdItemId");
                    mHideUI = uri.getQueryParameter("hideUI");
                    mHideDynamic = uri.getQueryParameter("hideDynamic");
                    mVrpass = uri.getQueryParameter("pass");
                    mUtLogMap = uri.getQueryParameter("utLogMap");
                    mXLiveTrackInfo = uri.getQueryParameter("x_live_trackInfo");
                    // 打开浮层
                    mInitParams.put("activityUrl", uri.getQueryParameter("activityUrl"));
                    mInitParams.put("renderType", uri.getQueryParameter("renderType"));
                    mInitParams.put("activityPosition", uri.getQueryParameter("activityPosition"));
                    mInitParams.put("onlyOneOpen", uri.getQueryParameter("onlyOneOpen"));
                    mInitParams.put("enterAnimation", uri.getQueryParameter("enterAnimation"));
                    mInitParams.put("exitAnimation", uri.getQueryParameter("exitAnimation"));
                    mInitParams.put("modal", uri.getQueryParameter("modal"));

                    mTimeShiftUrl = uri.getQueryParameter("timePointPlayUrl");
                    // Reset before the bundle is read so values from an earlier intent do not
                    // survive when the new bundle lacks them or the read below throws.
                    mMediaInfo = null;
                    mCoverImage = null;
                    mLandscapeVideo = false;

                    // Any exception thrown while reading the bundle is swallowed; fields already
                    // assigned before it keep their values, and the rest stay at the reset values
                    // above.
                    try {
                        Bundle bundle = intent.getExtras();
                        if (bundle != null) {
                            // For timePointPlayUrl the URL value wins and the bundle value is only
                            // a fallback; for mediaInfo the order is reversed, with the bundle
                            // first and the customPlayCtrlParams query value as fallback.
                            if (TextUtils.isEmpty(mTimeShiftUrl)) {
                                mTimeShiftUrl = bundle.getString("timePointPlayUrl");
                            }

                            mMediaInfo = bundle.getString("mediaInfo");
                            if (TextUtils.isEmpty(mMediaInfo)) {
                                mMediaInfo = uri.getQueryParameter("customPlayCtrlParams");
                            }
                            mCoverImage = bundle.getString("coverImage");
                            mLandscapeVideo = bundle.getBoolean("landScapeVideo");
                            mInitParams.put("bubbleGoodInfoJson", bundle.getString("bubbleGoodInfoJson"));
                            // Only a HashMap under this key is accepted; it is stored in the map
                            // as a fastjson JSON string, and any other serializable type makes the
                            // cast throw into the catch above.
                            Serializable serializable = bundle.getSerializable("goodInfoWeitao");
                            if (serializable != null) {
                                HashMap goodsInfo = (HashMap) serializable;
                                mInitParams.put("goodInfoWeitao", JSONObject.toJSONString(goodsInfo));
                            }
                        }
                    } catch (Exception ex) {
                    }
                }
            }

            // Filled on both host branches; the two boolean fields are stored as the strings
            // "true" or "false", so the map holds only string values.
            mInitParams.put("spm", mSpmUrl);
            mInitParams.put("scm", mScm);
            mInitParams.put("trackInfo", mTrackInfo);
            mInitParams.put("clickid", mAliTrackId);
            mInitParams.put("itemid", mItemId);
            mInitParams.put("sjsdItemId", mSjsdItemId);
            mInitParams.put("timeMovingItemId", mTimeMovingItemId);
            mInitParams.put("timePointPlayUrl", mTimeShiftUrl);
            mInitParams.put("customPlayCtrlParams", mMediaInfo);
            mInitParams.put("coverImage", mCoverImage);
            mInitParams.put("landScapeVideo", Boolean.toString(mLandscapeVideo));
            mInitParams.put("forceFullScreen", Boolean.toString(mForceFullScreen));
            mInitParams.put("hideUI", mHideUI);
            mInitParams.put("hideDynamic", mHideDynamic);
            mInitParams.put("pass", mVrpass);
            mInitParams.put("utLogMap", mUtLogMap);
            mInitParams.put("x_live_trackInfo", mXLiveTrackInfo);
        }
    }
}
