/*
 * Runs a viewer–broadcaster video link ("lian mai") inside a live room on top of an ArtcEngine
 * channel. A link starts in one of two ways. In the first, the viewer asks through an event or
 * custom message: a verification check runs, then camera and microphone permissions, then a
 * request that shows the queue panel. In the second, the engine reports an incoming call in
 * onCalled: it is moved to the UI thread, checked against the room's broadcaster, verified, and
 * shown as an invite dialog whose accept path calls acceptLink to preview, answer, join and start
 * a one-second duration timer. Stopping always goes through onLinkStop4Artc (leave channel, stop
 * preview) before onLinkStop4Live (hide views, stop timer, toast). The visibility of the link and
 * queue containers doubles as the session state read by isShowLink and isShowQueue. The engine is
 * created in the constructor and released in onDestroy.
 */
package com.taobao.taolive.room.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.security.rp.RPSDK;
import com.gardelix.adapter.GardeLixAdapters;
import com.taobao.gardelix.aliliveframework.event.IEventObserver;
import com.taobao.gardelix.aliliveframework.event.TBLiveEventCenter;
import com.taobao.gardelix.aliliveframework.frame.BaseFrame;
import com.taobao.artc.api.AConstants;
import com.taobao.artc.api.ArtcConfig;
import com.taobao.artc.api.ArtcEngine;
import com.taobao.artc.api.ArtcException;
import com.taobao.artc.api.ArtcStats;
import com.taobao.artc.api.IArtcEngineEventHandler;
import com.taobao.artc.api.LocalVideoStats;
import com.taobao.artc.api.RemoteVideoStats;
import com.taobao.artc.utils.ArtcLog;
import com.taobao.etao.R;
import com.taobao.taolive.room.business.linklive.LinkLiveGetVerifyTokenBusiness;
import com.taobao.taolive.room.business.linklive.LinkLiveGetVerifyTokenResponse;
import com.taobao.taolive.room.business.linklive.LinkLiveGetVerifyTokenResponseData;
import com.taobao.taolive.room.business.linklive.LinkLiveStartBusiness;
import com.taobao.taolive.room.business.linklive.LinkLiveStartResponse;
import com.taobao.taolive.room.business.linklive.LinkLiveStartResponseData;
import com.taobao.taolive.room.business.linklive.LinkLiveUpdateStateBusiness;
import com.taobao.taolive.room.business.linklive.LinkLiveVerifyBusiness;
import com.taobao.taolive.room.business.linklive.LinkLiveVerifyResponse;
import com.taobao.taolive.room.business.linklive.LinkLiveVerifyResponseData;
import com.taobao.taolive.room.service.TBLiveGlobals;
import com.taobao.taolive.room.ui.view.LinkLiveDialog;
import com.taobao.taolive.room.utils.AndroidUtils;
import com.taobao.taolive.room.utils.NumberUtils;
import com.taobao.taolive.room.utils.TrackUtils;
import com.taobao.taolive.sdk.adapter.TLiveAdapter;
import com.taobao.taolive.sdk.adapter.network.INetworkListener;
import com.taobao.taolive.sdk.adapter.network.NetBaseOutDo;
import com.taobao.taolive.sdk.adapter.network.NetResponse;
import com.taobao.taolive.sdk.model.IHandler;
import com.taobao.taolive.sdk.model.WeakHandler;
import com.taobao.taolive.sdk.model.common.VideoInfo;
import com.taobao.taolive.sdk.permisson.PermissonUtils;

import java.util.HashMap;
import java.util.Map;

import org.webrtc.SurfaceViewRenderer;

/**
 * 连麦管理器
 */
public class LinkLiveFrame extends BaseFrame implements View.OnClickListener, IEventObserver, IArtcEngineEventHandler, INetworkListener, IHandler {
    private static final String TAG = "LinkLiveFrame";
    /**
     * Message code for the self-repeating one-second tick; handleMessage ignores every other code.
     */
    private static final int MSG_TICK = 20000;
    /**
     * Invite dialog for the current incoming call, or null when none is open; it is set to null
     * after every dismiss so later checks can tell whether one is showing.
     */
    public LinkLiveDialog mLinkLiveDialog;
    /**
     * Own camera surface, created lazily by acceptLink and reused by later links; onLinkStop4Live
     * detaches it and onUserPublishVideo may replace its layout params.
     */
    public SurfaceViewRenderer localRender;
    public Context mContext;
    /**
     * The single pending verification flow; each new request destroys the previous one before
     * replacing it.
     */
    public CheckVerifyStatus mVerifyStatus;
    /**
     * Reports link state strings ("audi_reject", "audi_accept", "audi_cancel", "host_cancel")
     * together with the room topic; the results are ignored.
     */
    public LinkLiveUpdateStateBusiness mUpdateStateBusiness = new LinkLiveUpdateStateBusiness(new INetworkListener() {
        @Override
        public void onSuccess(int i, NetResponse netResponse, NetBaseOutDo netBaseOutDo, Object o) {

        }

        @Override
        public void onError(int i, NetResponse netResponse, Object o) {

        }

        @Override
        public void onSystemError(int i, NetResponse netResponse, Object o) {

        }
    });
    /**
     * Read in initEnv before the engine is built; it is passed to the engine config and also picks
     * the RPSDK environment, where any nonzero value selects pre.
     */
    public int mEnv = 0;  // 0 线上，1 预发
    /**
     * Built on first use and reused for every later stop request.
     */
    public Dialog mStopLinkDialog;
    /**
     * True from onResume until onStop (and initially); decides whether an invite timeout accepts
     * or declines the call.
     */
    public boolean mIsResume = true;
    /**
     * Only controls whether the stop button is shown.
     */
    private boolean mIsAnchor = false;
    /**
     * Profile sent with the latest onCalled; 0 gives a square preview at 360P, and any other value
     * gives a taller preview at 244P.
     */
    private int mVideoProfile;
    private ArtcEngine mArtcEngine;
    /**
     * Delivers MSG_TICK back to handleMessage on this frame.
     */
    private WeakHandler mWeakHandler = new WeakHandler(this);
    private ViewGroup mQueueContainer;
    private ViewGroup mLinkLiveContainer;
    /**
     * Created once and handed to both the engine and the linklive_start event, so every link
     * reuses the same remote surface.
     */
    private SurfaceViewRenderer remoteRender;
    private View mBtnStopLink;
    /**
     * Wall-clock milliseconds at link start; reset to 0 by stopTick.
     */
    private long mStartTickTime = 0;
    private TextView mLinkTime;
    /**
     * Caller id from the latest onCalled; startLinkLive refuses to run while it is empty.
     */
    private String mTargetUserId;
    /**
     * Set only by onJoinChannelSuccess; onDestroy leaves the channel only when it is true.
     */
    private boolean channel_join;

    /**
     * initEnv must run before initArtc because the engine config reads mEnv; the frame also
     * subscribes to the two events listed in observeEvents.
     */
    public LinkLiveFrame(Context context, boolean isFullScreen, boolean isAnchor) {
        super(context, isFullScreen);
        mContext = context;
        mIsAnchor = isAnchor;
        initEnv(context);
        TBLiveEventCenter.getInstance().registerObserver(this);
        initArtc();
    }

    /**
     * Reads key "env_taobao" from the default shared preferences, falling back to 0 when the key
     * is absent.
     */
    private int initEnv(Context context) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        mEnv = sp.getInt("env_taobao", 0);
        return mEnv;
    }


    /**
     * Builds the engine only once, using the login user id and app key from the adapters, a
     * communication channel profile and a 360P default video profile. It registers this frame as
     * the handler so that every engine callback below arrives here.
     */
    private void initArtc() {
        if (mArtcEngine == null) {
            ArtcConfig config = new ArtcConfig.Builder()
                    .setServiceName("taobao_live")
                    .setLocalUserId(GardeLixAdapters.getLoginAdapter().getUserId())
                    .setAppKey(GardeLixAdapters.getApplicationAdapter().getAppKey())
                    .setCheckAccsConnection(false)
                    .setEnvironment(mEnv)
                    .build();
            mArtcEngine = ArtcEngine.create(GardeLixAdapters.getGlobalAdapter().getApplication());
            mArtcEngine.initialize(config);
            mArtcEngine.setChannelProfile(AConstants.ArtcChannelProfile.ARTC_CHANNEL_PROFILE_COMMUNICATION, true);
            mArtcEngine.setVideoProfile(AConstants.ArtcVideoProfile.ARTC_VIDEO_PROFILE_360P2_20FPS, false);
            mArtcEngine.registerHandler(LinkLiveFrame.this);
        }
    }


    /**
     * Swaps the queue panel for the link panel and hands the remote surface to listeners of the
     * start event. It stamps the start time and schedules the first tick one second later; each
     * tick then reschedules the next.
     */
    private void notifyLinkStart() {
        if (mLinkLiveContainer != null) {
            mLinkLiveContainer.setVisibility(View.VISIBLE);
        }
        if (mQueueContainer != null) {
            mQueueContainer.setVisibility(View.INVISIBLE);
        }
        TBLiveEventCenter.getInstance().postEvent("com.taobao.taolive.room.linklive_start", remoteRender);
        mStartTickTime = System.currentTimeMillis();
        if (mWeakHandler != null) {
            mWeakHandler.sendEmptyMessageDelayed(MSG_TICK, 1000);
        }
    }

    /**
     * Passing null removes every pending message and callback, which breaks the tick loop that
     * handleMessage keeps alive.
     */
    private void stopTick() {
        mStartTickTime = 0;
        if (mWeakHandler != null) {
            mWeakHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Splits the elapsed seconds into hours, minutes and seconds. For example, 3725 s gives h=1,
     * m=(3725-3600)/60=2 and s=5, which shows "01:02:05"; 125 s has no hours and shows "02:05". A
     * negative value, from a clock set backwards, leaves the text unchanged.
     */
    private void updateTick() {
        long tick = (System.currentTimeMillis() - mStartTickTime) / 1000;
        if (tick < 0) {
            return;
        }
        int duration_h = (int) tick / (60 * 60);
        int duration_m = (int) (tick - duration_h * 60 * 60) / 60;
        int duration_s = (int) (tick - duration_h * 60 * 60 - duration_m * 60);

        if (duration_h > 0) {
            mLinkTime.setText(String.format("%02d:%02d:%02d", duration_h, duration_m, duration_s));
        } else {
            mLinkTime.setText(String.format("%02d:%02d", duration_m, duration_s));
        }
    }

    /**
     * Shows a short toast on the application context taken from the global adapter.
     */
    public void showToast(String msg) {
        Toast.makeText(GardeLixAdapters.getGlobalAdapter().getApplication(), msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Declines through the engine with the same first answer code as acceptLink but a different
     * last one. An engine exception is only logged, and the reject state is still reported
     * whenever the room has a topic.
     */
    public void unAccept(String channelId, String callId, String userId) {
        try {
            mArtcEngine.answer(channelId, callId, userId, 2, 2);
        } catch (ArtcException e) {
            ArtcLog.e(TAG, "onUnAccept error", e);
        }

        VideoInfo videoInfo = TBLiveGlobals.getVideoInfo();
        if (videoInfo != null && !TextUtils.isEmpty(videoInfo.topic)) {
            mUpdateStateBusiness.updateLinkLive("audi_reject", videoInfo.topic);
        }
    }

    /**
     * The listener keeps the ids given when the dialog is built. A dialog still held from an
     * earlier invite is dismissed first, so each invite builds a new dialog.
     */
    private void showLinkDialog(final String channelId, final String callId, final String userId) {
        // Any earlier invite dialog is closed first, so only one invite dialog is ever shown.
        if (mLinkLiveDialog != null) {
            mLinkLiveDialog.dismiss();
            mLinkLiveDialog = null;
        }
        if (mLinkLiveDialog == null) {
            mLinkLiveDialog = new LinkLiveDialog(mContext);
            mLinkLiveDialog.setOnAcceptListener(new LinkLiveDialog.IOnAcceptListener() {
                @Override
                public void onAccept() {
                    // Accepting with force answers and joins the channel; the dialog is closed
                    // afterwards.
                    acceptLink(channelId, callId, userId, true);
                    if (mLinkLiveDialog != null) {
                        mLinkLiveDialog.dismiss();
                        mLinkLiveDialog = null;
                    }
                }

                @Override
                public void onUnAccept(boolean isExist) {
                    unAccept(channelId, callId, userId);
                    onLinkStop4Live(false, isExist);
                }

                @Override
                public void onTimeOut() {
                    // In the foreground a timeout counts as acceptance and reports "audi_accept".
                    // In the background it declines and posts a queue event of false, pairing with
                    // the true posted by startLinkLive.
                    if (mIsResume) {
                        acceptLink(channelId, callId, userId, true);
                        if (mLinkLiveDialog != null) {
                            mLinkLiveDialog.dismiss();
                            mLinkLiveDialog = null;
                        }
                        VideoInfo videoInfo = TBLiveGlobals.getVideoInfo();
                        if (videoInfo != null && !TextUtils.isEmpty(videoInfo.topic)) {
                            mUpdateStateBusiness.updateLinkLive("audi_accept", videoInfo.topic);
                        }
                    } else {
                        onUnAccept(false);
                        TBLiveEventCenter.getInstance().postEvent("com.taobao.taolive.room_linklive_queue", false);
                    }
                }
            });
        }
        mLinkLiveDialog.show();
    }

    /**
     * The cancel button only dismisses the dialog. The confirm button dismisses it and then calls
     * stopLink(true), which also leaves the engine channel.
     */
    public void showStopLinkDialog() {
        if (mStopLinkDialog == null) {
            mStopLinkDialog = new Dialog(mContext, R.style.w0);
            View contentView = LayoutInflater.from(mContext).inflate(R.layout.x7, null);
            TextView title = (TextView) contentView.findViewById(R.id.bjc);
            title.setText(R.string.ado);
            contentView.findViewById(R.id.bja).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mStopLinkDialog.dismiss();
                }
            });
            TextView ok = (TextView) contentView.findViewById(R.id.bjb);
            ok.setText(R.string.ad3);
            contentView.findViewById(R.id.bjb).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mStopLinkDialog.dismiss();
                    stopLink(true);
                }
            });
            mStopLinkDialog.setContentView(contentView);
        }
        mStopLinkDialog.show();
    }

    /**
     * Returns at once without an engine. All view and engine work needs mContainer, yet the
     * LinkSuccess tracking call at the end runs even when mContainer is null.
     */
    public void acceptLink(String channelId, final String callId, String userId, boolean force) {
        TLiveAdapter.getInstance().getTLogAdapter().logi(TAG, "acceptLink ---- ");
        if (mArtcEngine == null) {
            return;
        }
        // The overlay flag lets the preview surface draw above other surfaces in the window.
        if (localRender == null) {
            localRender = new SurfaceViewRenderer(mContext);
            localRender.setZOrderMediaOverlay(true);
            localRender.setEnableHardwareScaler(true);
        }

        if (mContainer != null) {
            // Looks the container up here in case onCreateView has not cached it.
            if (mLinkLiveContainer == null) {
                mLinkLiveContainer = (ViewGroup) mContainer.findViewById(R.id.blh);
            }

            if (mLinkLiveContainer != null) {
                // The width is fixed at 120 dp. Profile 0 gives a 120x120 dp preview with the 360P
                // profile; any other profile gives 120x196 dp with the 244P profile.
                int defaultWidth = AndroidUtils.dip2px(mContext, 120);
                int defaultHeight = 0;

                if (mVideoProfile == 0) {
                    defaultHeight = (defaultWidth);
                    mArtcEngine.setVideoProfile(AConstants.ArtcVideoProfile.ARTC_VIDEO_PROFILE_360P2_20FPS, false);
                } else {
                    defaultHeight = AndroidUtils.dip2px(mContext, 196);
                    mArtcEngine.setVideoProfile(AConstants.ArtcVideoProfile.ARTC_VIDEO_PROFILE_244P_20FPS, false);
                }

                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(defaultWidth, defaultHeight);

                // The surface is added only while it has no parent, so a reused render is never
                // added twice; index 0 places it beneath the container's other children.
                if (localRender != null && localRender.getParent() == null) {
                    mLinkLiveContainer.addView(localRender, 0, layoutParams);
                }
                // The preview starts before the answer, so the local camera is already showing
                // when the join completes.
                mArtcEngine.setLocalView(localRender);
                mArtcEngine.startPreview();

                if (remoteRender == null) {
                    remoteRender = new SurfaceViewRenderer(mContext);
                }

                // The remote view is registered before the answer and join below.
                mArtcEngine.setRemoteView(remoteRender);
                // The answer is sent, then a 100 ms pause blocks the calling thread, then the join
                // runs. A failure in either is logged, the preview is stopped and the link is reset
                // with an error toast, and notifyLinkStart does not run.
                if (force) {
                    try {
                        mArtcEngine.answer(channelId, callId, userId, 2, 1);
                        try {
                            Thread.sleep(100);
                        } catch (Exception e) {
                        }
                        mArtcEngine.joinChannel(channelId);
                    } catch (Exception e) {
                        ArtcLog.e(TAG, "accept link error", e);
                        mArtcEngine.stopPreview();
                        mArtcEngine.setLocalView(null);
                        mArtcEngine.setRemoteView(null);
                        onLinkStop4Live(true, false);
                        return;
                    }
                }
                // When force is false, no answer or join is sent and only the views and timer are
                // started.
                notifyLinkStart();
            }
        }
        TrackUtils.trackBtnWithExtras("LinkSuccess");
    }

    /**
     * Engine teardown must come first: onLinkStop4Live hides the link container, and after that
     * isShowLink is false and onLinkStop4Artc would do nothing. Exceptions from the engine are
     * swallowed so the UI reset always runs.
     */
    public void stopLink(final boolean notifyRemote) {
        TLiveAdapter.getInstance().getTLogAdapter().logi(TAG, "stopLink ---threadId = " + Thread.currentThread().getId());
        try {
            onLinkStop4Artc(notifyRemote);
        } catch (Exception e) {
        }
        onLinkStop4Live(false, false);
    }

    // 挂断操作
    private void onLinkStop4Artc(final boolean notitfyRemote) {
        // Acts only while the link panel is visible. The channel is left only when notitfyRemote
        // is true, and the preview is stopped only when a local render exists.
        if (isShowLink()) {
            if (notitfyRemote) {
                if (mArtcEngine != null) {
                    mArtcEngine.leaveChannel();
                }
            }
            if (localRender != null) {
                if (mArtcEngine != null) {
                    mArtcEngine.stopPreview();
                    mArtcEngine.setLocalView(null);
                    mArtcEngine.setRemoteView(null);
                }
            }
        }
    }

    /**
     * Also runs when no link is active, for example after a decline or a cancelled call, so a
     * toast is shown every time. The stop event is posted only if the link panel was visible, and
     * the error flag chooses between the two toast texts.
     */
    public void onLinkStop4Live(boolean isError, boolean exit) {
        TLiveAdapter.getInstance().getTLogAdapter().logi(TAG, "onLinkStop ---threadId = " + Thread.currentThread().getId());

        if (isShowLink()) {
            TBLiveEventCenter.getInstance().postEvent("com.taobao.taolive.room_linklive_stop");
        }

        if (mLinkLiveContainer != null) {
            if (localRender != null) {
                mLinkLiveContainer.removeView(localRender);
            }
            mLinkLiveContainer.setVisibility(View.GONE);
        }
        stopTick();

        if (mLinkLiveDialog != null && !exit) {
            mLinkLiveDialog.dismiss();
            mLinkLiveDialog = null;
        }

        if (mQueueContainer != null) {
            mQueueContainer.setVisibility(View.INVISIBLE);
        }

        if (isError) {
            showToast(mContext.getString(R.string.adl));
        } else {
            showToast(mContext.getString(R.string.adn));
        }
    }

    @Override
    public void onCreateView(ViewStub viewStub) {
        TLiveAdapter.getInstance().getTLogAdapter().logd(TAG, "onCreateView-----");
        if (viewStub != null) {
            viewStub.setLayoutResource(R.layout.z9);
            mContainer = viewStub.inflate();
            mQueueContainer = (ViewGroup) mContainer.findViewById(R.id.bog);
            mLinkLiveContainer = (ViewGroup) mContainer.findViewById(R.id.blh);
            mBtnStopLink = mContainer.findViewById(R.id.bps);
            mBtnStopLink.setOnClickListener(LinkLiveFrame.this);

            if (mIsAnchor) {
                mBtnStopLink.setVisibility(View.VISIBLE);
            } else {
                mBtnStopLink.setVisibility(View.GONE);
            }

            mLinkTime = (TextView) mContainer.findViewById(R.id.blx);

            View center = mContainer.findViewById(R.id.bod);
            if (center != null) {
                center.setOnClickListener(this);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Marks the frame as foreground, so invite timeouts accept from here until onStop.
        mIsResume = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Going to the background ends an active link and leaves the channel.
        if (isShowLink()) {
            stopLink(true);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // From here on an invite timeout declines instead of accepting.
        mIsResume = false;
    }

    @Override
    public void onDestroy() {
        // Unregisters from events before the engine goes away. The channel is left only if a join
        // succeeded, and then the engine is uninitialized and its handler removed.
        TBLiveEventCenter.getInstance().unregisterObserver(this);
        if (mArtcEngine != null) {
            if (channel_join) {

                mArtcEngine.leaveChannel();
            }
            channel_join = false;
            mArtcEngine.unInitialize();
            mArtcEngine.unRegisterHandler();
        }


        PermissonUtils.clearPermissionCallback();
        // A still visible queue panel means a pending request, so a cancel is reported before
        // teardown.
        if (isShowQueue()) {
            updateQueuebyMtop("audi_cancel");
        }
        if (mVerifyStatus != null) {
            // Clearing the listener means network or RPSDK results that arrive later no longer
            // reach this frame.
            mVerifyStatus.mLisener = null;
            if (mVerifyStatus.mVerifyDialog != null) {
                mVerifyStatus.mVerifyDialog.dismiss();
            }
            mVerifyStatus.destory();
        }
        if (mLinkLiveDialog != null) {
            mLinkLiveDialog.dismiss();
            mLinkLiveDialog = null;
        }
        if (mStopLinkDialog != null) {
            mStopLinkDialog.dismiss();
        }
        stopTick();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.bps) {
            showStopLinkDialog();
        } else if (view.getId() == R.id.bod) {
            updateQueuebyMtop("audi_cancel");

            if (mQueueContainer != null) {
                mQueueContainer.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == MSG_TICK) {
            updateTick();
            mWeakHandler.sendEmptyMessageDelayed(MSG_TICK, 1000);
        }
    }

    public void onLocalCalled(final String channelId, final String callId, final String userId) {
        // Proceeds only when the caller id equals the room broadcaster's account id; any other
        // caller is ignored and never answered. Success leads to startLinkLive, while a failed
        // check or a refusal declines the call.
        mTargetUserId = userId;
        VideoInfo videoInfo = TBLiveGlobals.getVideoInfo();
        if (videoInfo != null && (!TextUtils.isEmpty(videoInfo.broadCaster.accountId) && TextUtils.equals(videoInfo.broadCaster.accountId, mTargetUserId))) {
            if (mVerifyStatus != null) {
                mVerifyStatus.destory();
            }

            mVerifyStatus = new CheckVerifyStatus(new CheckVerifyLisener() {
                @Override
                public void onCheckSuccess() {
                    startLinkLive(channelId, callId);

                    if (mVerifyStatus != null) {
                        mVerifyStatus.destory();
                    }
                }

                @Override
                public void onCheckFail() {
                    unAccept(channelId, callId, userId);
                    if (mVerifyStatus != null) {
                        mVerifyStatus.destory();
                    }
                }

                @Override
                public void onVerifyDeny() {
                    unAccept(channelId, callId, userId);
                    if (mVerifyStatus != null) {
                        mVerifyStatus.destory();
                    }
                }
            }, R.string.aeh);
            mVerifyStatus.getVerifyStatus();
        }
    }

    @Override
    public void onSystemError(int i, NetResponse netResponse, Object o) {
        onError(i, netResponse, o);
    }

    @Override
    public void onSuccess(int i, NetResponse netResponse, NetBaseOutDo netBaseOutDo, Object o) {
        TLiveAdapter.getInstance().getTLogAdapter().logi(TAG, "onSuccess-------");
    }

    @Override
    public void onError(int i, NetResponse netResponse, Object o) {
        TLiveAdapter.getInstance().getTLogAdapter().logi(TAG, "onError-------retcode = " + netResponse.getRetCode() + " retMsg " + netResponse.getRetMsg());
        showToast(netResponse.getRetMsg());
    }

    @Override
    public void onEvent(String s, Object o) {
        switch (s) {
            // 连麦按钮点击
            case "com.taobao.taolive.room.start_linklive":
                if (mVerifyStatus != null) {
                    mVerifyStatus.destory();
                }


                // The viewer's own request passes verification first, then a camera and microphone
                // permission check. When both are granted, the text input panel opens 200 ms later
                // with type "linklive" and a limit of "10". The verification flow is destroyed as
                // soon as the permission check starts, whatever its outcome.
                mVerifyStatus = new CheckVerifyStatus(new CheckVerifyLisener() {
                    @Override
                    public void onCheckSuccess() {
                        PermissonUtils.checkPermissions(mContext, new String[]{"android.permission.CAMERA", "android.permission.RECORD_AUDIO"},
                                new PermissonUtils.IPermissonCheckListener() {
                                    @Override
                                    public void onGranted() {
                                        TLiveAdapter.getInstance().getTLogAdapter().logi(TAG, "onGranted-------");
                                        mContainer.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                Map<String, Object> map = new HashMap<String, Object>();
                                                map.put("inputtype", "linklive");
                                                map.put("inputhint", mContext.getResources().getString(R.string.afd));
                                                map.put("limitcnt", "10");
                                                TBLiveEventCenter.getInstance().postEvent("com.taobao.taolive.room.input_show", map);

                                            }
                                        }, 200);
                                    }

                                    @Override
                                    public void onDenied() {
                                        TLiveAdapter.getInstance().getTLogAdapter().logi(TAG, "onDenied-------");
                                    }
                                });
                        if (mVerifyStatus != null) {
                            mVerifyStatus.destory();
                        }
                    }

                    @Override
                    public void onCheckFail() {
                        if (mVerifyStatus != null) {
                            mVerifyStatus.destory();
                        }
                    }

                    @Override
                    public void onVerifyDeny() {
                        if (mVerifyStatus != null) {
                            mVerifyStatus.destory();
                        }
                    }
                }, -1);
                mVerifyStatus.getVerifyStatus();
                break;

            // 定制消息触发连麦
            case "com.taobao.taolive.room.start_linklive_by_mtop_msg":
                // The instanceof test already rejects null; a non-String payload is ignored.
                if (o != null && o instanceof String) {
                    sendText4LinkLive((String) o);
                }
                break;
        }
    }

    @Override
    public String[] observeEvents() {
        return new String[]{"com.taobao.taolive.room.start_linklive",
                "com.taobao.taolive.room.start_linklive_by_mtop_msg",
        };
    }

    @Override
    public void onVideoStatusChanged(int videoState) {
        super.onVideoStatusChanged(videoState);
        // Hides the whole frame when the video status is 5.
        if (videoState == 5) {
            this.hide();
        }
    }

    /**
     * The link panel's visibility serves as the "link active" flag.
     */
    private boolean isShowLink() {
        return mLinkLiveContainer != null && mLinkLiveContainer.getVisibility() == View.VISIBLE;
    }

    /**
     * The queue panel's visibility serves as the "request pending" flag.
     */
    private boolean isShowQueue() {
        return mQueueContainer != null && mQueueContainer.getVisibility() == View.VISIBLE;
    }

    public void updateQueuebyMtop(String action) {
        // Nothing is reported when there is no video info or its topic is empty.
        VideoInfo videoInfo = TBLiveGlobals.getVideoInfo();
        if (videoInfo != null && !TextUtils.isEmpty(videoInfo.topic)) {
            mUpdateStateBusiness.updateLinkLive(action, videoInfo.topic);
        }
    }

    public void showQueueContainer(LinkLiveStartResponseData liveStartbean) {
        // The describe text replaces the nick only when it is not empty; otherwise the earlier
        // text stays. Showing the panel makes isShowQueue true, which blocks further requests and
        // causes a cancel report on destroy. The caller must pass non-null data.
        if (mQueueContainer != null) {

            TextView nick = (TextView) mQueueContainer.findViewById(R.id.bof);
            if (nick != null) {
                if (!TextUtils.isEmpty(liveStartbean.describe)) {
                    nick.setText(liveStartbean.describe);
                }
            }

            TextView body = (TextView) mQueueContainer.findViewById(R.id.boe);
            if (body != null) {
                body.setText(mContext.getResources().getString(R.string.afb, NumberUtils.formatOnLineNumber(liveStartbean.totalCount)));
            }

            mQueueContainer.setVisibility(View.VISIBLE);
        }
    }

    private void sendText4LinkLive(String msgId) {
        // A new request is refused while a link or a queued request exists. Otherwise the request
        // is sent with the message id and room topic, and its data fills the queue panel. The
        // LinkApply tracking is recorded even when no request goes out for lack of a topic.
        if (isShowLink() || isShowQueue()) {
            showToast(mContext.getString(R.string.af_));
        } else {

            INetworkListener listener = new INetworkListener() {
                @Override
                public void onSuccess(int id, NetResponse response, NetBaseOutDo baseOutDo, Object extInfo) {
                    LinkLiveStartResponseData liveStartbean = ((LinkLiveStartResponse) baseOutDo).getData();
                    if (liveStartbean != null) {
                        showQueueContainer(liveStartbean);
                    }
                }

                @Override
                public void onError(int id, NetResponse response, Object extInfo) {
                }

                @Override
                public void onSystemError(int id, NetResponse response, Object extInfo) {
                }
            };
            LinkLiveStartBusiness startbusiness = new LinkLiveStartBusiness(listener);
            TrackUtils.trackBtnWithExtras("LinkApply");
            VideoInfo videoInfo = TBLiveGlobals.getVideoInfo();

            if (videoInfo != null && !TextUtils.isEmpty(videoInfo.topic)) {
                startbusiness.startLinkLive(msgId, videoInfo.topic);
            }
        }
    }

    @Override
    public void onJoinChannelSuccess(int i) {
        // The only place that sets the join flag read by onDestroy.
        channel_join = true;
    }

    @Override
    public void onUserLeftChannel(String s, int i) {
        if (mContainer != null) {
            mContainer.post(new Runnable() {
                @Override
                public void run() {
                    updateQueuebyMtop("host_cancel");
                    stopLink(true);
                }
            });
        }
    }

    @Override
    public void onLeaveChannel(ArtcStats stats) {
        // Reports "audi_cancel" every time the engine reports leaving the channel.
        updateQueuebyMtop("audi_cancel");
    }

    @Override
    public void onError(AConstants.ArtcErrorEvent event, int i) {
        // Only the signalling join errors and the camera-open error report a cancel; the views are
        // left as they are.
        if (event == AConstants.ArtcErrorEvent.ARTC_EVENT_SIGNALING_JOININGCHANNEL ||
                event == AConstants.ArtcErrorEvent.ARTC_EVENT_SIGNALING_JOINEDCHANNEL ||
                event == AConstants.ArtcErrorEvent.ARTC_EVENT_OPEN_CAMERA) {
            updateQueuebyMtop("audi_cancel");
        }
    }

    @Override
    public void onCalled(final String channelId, final String callId, final String userId, int i, int extra, int videoProfile) throws ArtcException {

        mVideoProfile = videoProfile;
        if (mContainer != null) {
            mContainer.post(new Runnable() {
                @Override
                public void run() {
                    onLocalCalled(channelId, callId, userId);
                }
            });
        }
    }

    @Override
    public void onAnswer(String s, String s1, int i) {

    }

    @Override
    public void onAnswered(String s, String s1, String s2, int i, int i1) throws ArtcException {

    }

    @Override
    public void onCall(String s, String s1, String s2, int i) throws ArtcException {

    }

    @Override
    public void onKicked(String s, String s1) throws ArtcException {
        if (mContainer != null) {
            mContainer.post(new Runnable() {
                @Override
                public void run() {
                    updateQueuebyMtop("host_cancel");
                    stopLink(true);
                }
            });
        }
    }

    @Override
    public void onInvited(String s, String s1, int i) throws ArtcException {

    }

    @Override
    public void onCancelCall(String s, String s1) throws ArtcException {
        if (mContainer != null) {
            mContainer.post(new Runnable() {
                @Override
                public void run() {
                    onLinkStop4Live(false, false);
                }
            });
        }
    }

    @Override
    public void onUserPublishVideo(String userId, final int x, final int y, final int rotation,
                                   final int width, final int height, final int bgWidth, final int bgHeight, final boolean videoPublish) throws ArtcException {
        if (videoPublish && mContainer != null) {
            mContainer.post(new Runnable() {
                @Override
                public void run() {
                    try {

                        int screenheight = AndroidUtils.getRealScreenHeight();
                        int screenwidth = AndroidUtils.getScreenWidth();
                        float stream_ratio = bgHeight * 1.0f / bgWidth;
                        float stream_scale;
                        int renderWidth;
                        int renderHeight;
                        int left;

                        if (screenheight * 1.0f / screenwidth - stream_ratio > 0.01) {//左右居中
                            stream_scale = screenheight * 1.0f / bgHeight;
                            renderWidth = (int) (width * stream_scale);
                            renderHeight = (int) (height * stream_scale);
                            left = (int) (x * stream_scale - (bgWidth * stream_scale - screenwidth) / 2);
                        } else {
                            stream_scale = screenheight * 1.0f / bgHeight;
                            renderWidth = (int) (width * stream_scale);
                            renderHeight = (int) (height * stream_scale);
                            left = (int) (x * stream_scale);
                        }
                        int top = (int) (y * stream_scale);

                        // The local render is resized with top-left gravity only when it currently
                        // has FrameLayout params.
                        if (localRender.getLayoutParams() instanceof FrameLayout.LayoutParams) {
                            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(renderWidth, renderHeight);
                            params.gravity = Gravity.TOP | Gravity.LEFT;
                            localRender.setLayoutParams(params);
                        }

                        // The whole frame container is resized and moved by margins only when its
                        // parent uses RelativeLayout params.
                        if (mContainer.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(renderWidth, renderHeight);
                            params.leftMargin = left;
                            params.topMargin = top;
                            params.rightMargin = left + renderWidth;
                            params.bottomMargin = top + renderHeight;
                            mContainer.setLayoutParams(params);
                        }

                        mContainer.postInvalidate();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    public void startLinkLive(String channelId, String callId) {
        // Needs a channel id, call id and target user id. Without them it only logs, so the call
        // is neither shown nor answered.
        if (TextUtils.isEmpty(channelId) || TextUtils.isEmpty(callId) || TextUtils.isEmpty(mTargetUserId)) {
            if (TLiveAdapter.getInstance().getTLogAdapter() != null) {
                TLiveAdapter.getInstance().getTLogAdapter().loge(TAG, "some value is null, when start link live");
            }
            return;
        }
        try {
            // Announces a queued link before the invite dialog opens; any exception here is
            // swallowed.
            TBLiveEventCenter.getInstance().postEvent("com.taobao.taolive.room_linklive_queue", true);
            showLinkDialog(channelId, callId, mTargetUserId);
        } catch (Exception e) {
        }
    }

    /**
     * onCheckFail covers network errors, missing data and audits that failed or are still pending;
     * onVerifyDeny comes only from the negative button of the verification dialog.
     */
    private interface CheckVerifyLisener {
        public void onCheckSuccess();

        public void onCheckFail();

        public void onVerifyDeny();
    }

    /**
     * Two-step identity check. The status request reports success when the code is 1 and otherwise
     * shows a dialog; the dialog's positive button fetches a token and runs the RPSDK flow, whose
     * audit result decides the listener call. Each instance serves one check and is then
     * destroyed.
     */
    public class CheckVerifyStatus {
        public CheckVerifyLisener mLisener;
        private AlertDialog mVerifyDialog;
        private LinkLiveVerifyBusiness mUpdateVerifyBusiness = new LinkLiveVerifyBusiness(new INetworkListener() {
            @Override
            public void onSystemError(int id, NetResponse response, Object extInfo) {
                if (mLisener != null) {
                    mLisener.onCheckFail();
                }
            }

            @Override
            public void onSuccess(int id, NetResponse response, NetBaseOutDo baseOutDo, Object extInfo) {
                LinkLiveVerifyResponseData data = ((LinkLiveVerifyResponse) baseOutDo).getData();
                if (data != null && data.result != null && data.result.rpAuditStatus != null) {
                    // Only code 1 counts as verified; other codes ask the user, and missing fields
                    // count as failure.
                    if (data.result.rpAuditStatus.code == 1) {
                        if (mLisener != null) {
                            mLisener.onCheckSuccess();
                        }
                    } else {
                        showVerifyDialog();
                    }
                } else {
                    if (mLisener != null) {
                        mLisener.onCheckFail();
                    }
                }
            }

            @Override
            public void onError(int id, NetResponse response, Object extInfo) {
                if (mLisener != null) {
                    mLisener.onCheckFail();
                }
            }
        });
        /**
         * Default dialog text, used unless the constructor receives a positive id.
         */
        private int mTipMsgId = R.string.af8;
        public LinkLiveGetVerifyTokenBusiness mGetVerifyTokenBusiness = new LinkLiveGetVerifyTokenBusiness(new INetworkListener() {
            @Override
            public void onSystemError(int id, NetResponse response, Object extInfo) {
                if (mLisener != null) {
                    mLisener.onCheckFail();
                }
            }

            @Override
            public void onSuccess(int id, NetResponse response, NetBaseOutDo baseOutDo, Object extInfo) {
                LinkLiveGetVerifyTokenResponseData data = ((LinkLiveGetVerifyTokenResponse) baseOutDo).getData();
                // An empty token counts as failure. Otherwise the verify start and end events
                // bracket the RPSDK flow.
                if (data != null && data.result != null && !TextUtils.isEmpty(data.result.verifyToken)) {
                    TBLiveEventCenter.getInstance().postEvent("com.taobao.taolive.room.linklive_verify_start");
                    RPSDK.initialize(mEnv == 0 ? RPSDK.RPSDKEnv.RPSDKEnv_ONLINE : RPSDK.RPSDKEnv.RPSDKEnv_PRE, mContext);
                    RPSDK.start(data.result.verifyToken, mContext, new RPSDK.RPCompletedListener() {
                        @Override
                        public void onAuditResult(RPSDK.AUDIT audit) {

                            // Pass toasts and succeeds, not-passed or failed reports failure, and
                            // in-audit toasts and then reports failure. Any other result gets no
                            // listener call, and the toasts appear only while a listener is set.
                            // The end event is posted for every result.
                            if (audit == RPSDK.AUDIT.AUDIT_PASS) {
                                if (mLisener != null) {
                                    showToast(mContext.getString(R.string.af7));
                                    mLisener.onCheckSuccess();
                                }
                            } else if (audit == RPSDK.AUDIT.AUDIT_NOT || audit == RPSDK.AUDIT.AUDIT_FAIL) {
                                if (mLisener != null) {
                                    mLisener.onCheckFail();
                                }
                            } else if (audit == RPSDK.AUDIT.AUDIT_IN_AUDIT) {
                                if (mLisener != null) {
                                    showToast(mContext.getString(R.string.af5));
                                    mLisener.onCheckFail();
                                }
                            }

                            TBLiveEventCenter.getInstance().postEvent("com.taobao.taolive.room.linklive_verify_end");
                        }
                    });
                } else {
                    if (mLisener != null) {
                        mLisener.onCheckFail();
                    }
                }
            }

            @Override
            public void onError(int id, NetResponse response, Object extInfo) {
                if (mLisener != null) {
                    mLisener.onCheckFail();
                }
            }
        });

        /**
         * Only a positive tipMsgId replaces the default text, so -1 keeps it.
         */
        public CheckVerifyStatus(CheckVerifyLisener lisener, int tipMsgId) {
            mLisener = lisener;
            if (tipMsgId > 0) {
                mTipMsgId = tipMsgId;
            }
        }

        public void getVerifyStatus() {
            // Becomes a no-op after destory, which nulls the business.
            if (mUpdateVerifyBusiness != null) {
                mUpdateVerifyBusiness.verifystatus();
            }
        }

        public void showVerifyDialog() {
            // Builds a new dialog on every call. mVerifyDialog holds the latest one so onDestroy
            // can dismiss it.
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            builder.setMessage(mTipMsgId);
            builder.setNegativeButton(R.string.af4, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (mLisener != null) {
                        mLisener.onVerifyDeny();
                    }
                }
            });
            builder.setPositiveButton(R.string.af6, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (mGetVerifyTokenBusiness != null) {
                        mGetVerifyTokenBusiness.getVerifyToken();
                    }
                }
            });
            mVerifyDialog = builder.show();
        }

        public void destory() {
            // Releases both businesses and nulls them so later calls do nothing; the listener is
            // kept until the outer frame clears it.
            if (mUpdateVerifyBusiness != null) {
                mUpdateVerifyBusiness.destroy();
            }
            mUpdateVerifyBusiness = null;
            if (mGetVerifyTokenBusiness != null) {
                mGetVerifyTokenBusiness.destroy();
            }
            mGetVerifyTokenBusiness = null;
        }
    }

    @Override
    public void onCameraSwitchDone(boolean b) throws ArtcException {

    }

    @Override
    public void onCreateChannelSuccess(String s) {

    }

    @Override
    public void onFirstLocalVideoFrame(int i, int i1) {

    }

    @Override
    public void onUserOffline(String s, int i) {

    }

    @Override
    public void onConnectionLost() {

    }

    @Override
    public void onAudioQuality(int i, short i1, short i2) {

    }

    @Override
    public void onRemoteVideoStats(RemoteVideoStats remoteVideoStats) {

    }

    @Override
    public void onRtcStats(ArtcStats artcStats) {

    }

    @Override
    public void onLocalVideoStats(LocalVideoStats localVideoStats) {

    }

    @Override
    public void onUserJoinedChannel(String s) {

    }

    @Override
    public void onFirstRemoteVideoFrame(int i, int i1, String s) {

    }

    @Override
    public void onConnectionInterrupted() {

    }

    @Override
    public void onSignalChannelAvailable() {

    }

    @Override
    public void onCallTimeout() throws ArtcException {

    }

    @Override
    public void onCalledByPSTN(String channelId, String callId, String from, String to, String cdrid, String e164_caller) throws ArtcException {

    }

    @Override
    public void onChannelClosed(String channelId, String callId, int code) {

    }

    @Override
    public void onLastmileQuality(int quality) throws ArtcException {

    }

    @Override
    public void onBlueToothDeviceDisconnected() throws ArtcException {

    }

    @Override
    public void onBlueToothDeviceconnected() throws ArtcException {

    }

    @Override
    public void onAudioRouteChanged(int routing) {

    }
}
