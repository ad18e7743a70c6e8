/*
 * Shows a header for another room's anchor over the live video while the stream's SEI data reports
 * a cross-room link, and drives an attached LinkLivePKFrame. SEI event payloads arrive through
 * onEvent and are parsed on a private HandlerThread into mBBConnectingModel. A change of linked
 * room starts a single video-info request whose callbacks fill mBRoomVideoInfo. UI work is posted
 * back to the Activity's UI thread, where handlerStatus lays the header out from the SEI rectangle
 * and shows or hides it. Live-message, anchor-leave and player-error callbacks hide the header and
 * reset the PK frame, and onDestroy stops the thread and removes every registration made in init.
 */
package com.taobao.taolive.room.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.gardelix.adapter.uikit.AliUrlImageView;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.gardelix.aliliveframework.event.IEventObserver;
import com.taobao.gardelix.aliliveframework.event.TBLiveEventCenter;
import com.taobao.gardelix.aliliveframework.frame.BaseFrame;
import com.taobao.etao.R;
import com.taobao.taolive.room.business.linklive.BBConnectingModel;
import com.taobao.taolive.room.business.pk.PKGameStatusModel;
import com.taobao.taolive.room.ui.pk.LinkLivePKFrame;
import com.taobao.taolive.room.ui.pk.PKTrackUtil;
import com.taobao.taolive.room.ui.weex.ITBLiveRenderListener;
import com.taobao.taolive.room.utils.AndroidUtils;
import com.taobao.taolive.room.utils.NavUtils;
import com.taobao.taolive.room.utils.TaoLiveConfig;
import com.taobao.taolive.room.utils.TaoLiveLog;
import com.taobao.taolive.sdk.adapter.TLiveAdapter;
import com.taobao.taolive.sdk.core.TBLiveRuntime;
import com.taobao.taolive.sdk.core.TBLiveVideoEngine;
import com.taobao.taolive.sdk.core.interfaces.ILiveDataProvider;
import com.taobao.taolive.sdk.model.TBMessageProvider;
import com.taobao.taolive.sdk.model.common.VideoInfo;
import com.taobao.taolive.sdk.model.message.MessageTypeFilter;
import com.taobao.taolive.sdk.ui.media.IMediaPlayer;
import com.taobao.taolive.sdk.ui.media.VideoStatusImpl;
import com.taobao.taolive.sdk.ui.view.VideoViewManager;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 管理跨房连麦类的UI
 */
public class ConnectionFrame extends BaseFrame implements IEventObserver, ITBLiveRenderListener, ILiveDataProvider.IGetVideoInfoListener, TBMessageProvider.IMessageListener {
    /**
     * When this hook is set, the methods below (other than the constructor) pass their call to its
     * ipc$dispatch with a signature string and their arguments, and skip their own body; when it
     * is null they run the code that follows.
     */
    public static transient volatile IpChange $ipChange;
    /**
     * The handler switches on the same values: 0 carries an SEI JSON string, and 1 is the 100 ms
     * retry that waits for the linked room's video info.
     */
    private static final int MSG_DISPLAY_CONNECT_FRAME = 1;
    private static final int MSG_SEI = 0;
    private static final String TAG = "ConnectionFrame";
    /**
     * Written on the handler thread each time an SEI payload parses, and read on the UI thread by
     * handlerStatus, the click listeners and the tracking calls.
     */
    public BBConnectingModel mBBConnectingModel;
    /**
     * Video info for the linked room. It is cleared when the SEI reports a new room id and set
     * again only by onGetVideoInfoSuccess; while it is null the header is not shown and message 1
     * keeps polling.
     */
    public VideoInfo mBRoomVideoInfo;
    public View mConnectionView;
    /**
     * Bound to mHandlerThread's looper, so SEI parsing and the retry loop run off the UI thread.
     */
    public Handler mHandler;
    private HandlerThread mHandlerThread;
    private View mHeadLayout;
    public LinkLivePKFrame mLinkLivePkFrame;
    private AliUrlImageView mLogoImg;
    private TextView mNickTxt;
    /**
     * Set by parseSEIData when the payload carries a PK block and cleared to null otherwise; used
     * as tracking values and, in onError, to decide whether an interrupt is tracked.
     */
    public String mPkId;
    public String mPkStatus;
    /**
     * Room id from the most recent SEI payload. The video-info callbacks compare it with
     * mRequestRoomId to decide whether the answer is stale.
     */
    public String mPreRoomID;
    /**
     * True while one video-info request is in flight; further requests are dropped until a
     * callback clears it.
     */
    private boolean mRequesting;
    private String mRequestRoomId;
    private VideoStatusChangeListener videoStatusChangeListener;

    /**
     * Runs init at construction, so the parsing thread and all listener registrations exist before
     * onCreateView; onDestroy is what undoes them.
     */
    public ConnectionFrame(Context context, boolean landscape, int i) {
        super(context, landscape);
        init();
    }

    private void init() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // A dedicated looper thread keeps JSON parsing of each SEI payload off the UI thread;
            // onEvent checks isAlive before posting, so payloads are dropped once onDestroy has
            // quit it.
            this.mHandlerThread = new HandlerThread("sei_parse_thread");
            this.mHandlerThread.start();
            this.mHandler = new Handler(this.mHandlerThread.getLooper()) {
                public static transient volatile IpChange $ipChange;

                @Override
                public void handleMessage(Message message) {
                    IpChange ipChange2 = $ipChange;
                    if (ipChange2 == null || !(ipChange2 instanceof IpChange)) {
                        super.handleMessage(message);
                        if (message.what == 0) {
                            if (message.obj == null) {
                                return;
                            }
                            // The event object is cast to String, so a non-null payload of any
                            // other type would throw here. A null or unparseable result leaves the
                            // previous model in place.
                            final BBConnectingModel parseSEIData = ConnectionFrame.this.parseSEIData((String) message.obj);
                            if (ConnectionFrame.this.mContext == null || parseSEIData == null) {
                                return;
                            }
                            ConnectionFrame.this.mBBConnectingModel = parseSEIData;
                            // Only a non-empty room id that differs from the last one clears the
                            // cached video info and starts a new request. Repeated SEI frames for
                            // the same room reuse the info already fetched.
                            if (!TextUtils.isEmpty(ConnectionFrame.this.mBBConnectingModel.bRoomId) && !ConnectionFrame.this.mBBConnectingModel.bRoomId.equals(ConnectionFrame.this.mPreRoomID)) {
                                ConnectionFrame.this.mBRoomVideoInfo = null;
                                ConnectionFrame.this.mPreRoomID = ConnectionFrame.this.mBBConnectingModel.bRoomId;
                                ConnectionFrame.this.requestBRoomLiveDetail(ConnectionFrame.this.mBBConnectingModel.bRoomId, null);
                            }
                            // Everything below touches views, so it is posted to the Activity's UI
                            // thread; mContext must therefore be an Activity.
                            TLiveAdapter.getInstance().getTLogAdapter().logi("ZZZZ", "handle msg on ConnectFrame " + System.currentTimeMillis());
                            ((Activity) ConnectionFrame.this.mContext).runOnUiThread(new Runnable() {
                                public static transient volatile IpChange $ipChange;

                                @Override
                                public void run() {
                                    IpChange ipChange3 = $ipChange;
                                    if (ipChange3 == null || !(ipChange3 instanceof IpChange)) {
                                        TLiveAdapter.getInstance().getTLogAdapter().logi("ZZZZ", "handle msg on ConnectFrame run on " + System.currentTimeMillis());
                                        // The PK frame is created lazily on the first parsed
                                        // payload, inflated into a stub inside mConnectionView,
                                        // and registered as a child component so it shares this
                                        // frame's lifecycle calls. This relies on onCreateView
                                        // having run first.
                                        if (ConnectionFrame.this.mLinkLivePkFrame == null) {
                                            ConnectionFrame.this.mLinkLivePkFrame = new LinkLivePKFrame(ConnectionFrame.this.mContext);
                                            ConnectionFrame.this.mLinkLivePkFrame.onCreateView((ViewStub) ConnectionFrame.this.mConnectionView.findViewById(R.id.bmj));
                                            ConnectionFrame.this.addComponent(ConnectionFrame.this.mLinkLivePkFrame);
                                        }
                                        if (ConnectionFrame.this.mBRoomVideoInfo != null) {
                                            ConnectionFrame.this.mLinkLivePkFrame.setVideoInfo(ConnectionFrame.this.mBRoomVideoInfo);
                                        }
                                        ConnectionFrame.this.mLinkLivePkFrame.show();
                                        TLiveAdapter.getInstance().getTLogAdapter().logi("ZZZZ", "handle msg on ConnectFrame init linklive  " + System.currentTimeMillis());
                                        // If the room's info has not arrived yet, message 1 is
                                        // queued to re-check every 100 ms. For example, a reply
                                        // after 250 ms means about three polls before
                                        // handlerStatus runs from the poll path.
                                        if (ConnectionFrame.this.mBRoomVideoInfo == null) {
                                            ConnectionFrame.this.mHandler.sendEmptyMessageDelayed(1, 100L);
                                        } else {
                                            ConnectionFrame.this.handlerStatus();
                                        }
                                    } else {
                                        ipChange3.ipc$dispatch("run.()V", new Object[]{this});
                                    }
                                }
                            });
                        } else if (message.what == 1) {
                            // Keeps re-posting itself on the handler thread until mBRoomVideoInfo
                            // is set, then hops to the UI thread for handlerStatus.
                            // onGetVideoInfoSuccess also calls handlerStatus directly, so the
                            // status can be applied twice.
                            if (ConnectionFrame.this.mBRoomVideoInfo == null) {
                                ConnectionFrame.this.mHandler.sendEmptyMessageDelayed(1, 100L);
                            } else {
                                ((Activity) ConnectionFrame.this.mContext).runOnUiThread(new Runnable() {
                                    public static transient volatile IpChange $ipChange;

                                    @Override
                                    public void run() {
                                        IpChange ipChange3 = $ipChange;
                                        if (ipChange3 == null || !(ipChange3 instanceof IpChange)) {
                                            ConnectionFrame.this.handlerStatus();
                                        } else {
                                            ipChange3.ipc$dispatch("run.()V", new Object[]{this});
                                        }
                                    }
                                });
                            }
                        }
                    } else {
                        ipChange2.ipc$dispatch("handleMessage.(Landroid/os/Message;)V", new Object[]{this, message});
                    }
                }
            };
            TBLiveEventCenter.getInstance().registerObserver(this);
            // Only message types 1004 and 1006 pass this filter, matching the check repeated in
            // onMessageReceived.
            TBLiveVideoEngine.getInstance().registerMessageListener(this, new MessageTypeFilter() {
                public static transient volatile IpChange $ipChange;

                @Override
                public boolean filter(int i) {
                    IpChange ipChange2 = $ipChange;
                    boolean accepted = false;
                    if (ipChange2 != null && (ipChange2 instanceof IpChange)) {
                        return ((Boolean) ipChange2.ipc$dispatch("filter.(I)Z", new Object[]{this, new Integer(i)})).booleanValue();
                    }
                    if (i == 1004 || i == 1006) {
                        accepted = true;
                    }
                    return accepted;
                }
            });
            // Player callbacks (anchor leave, errors) reach the inner listener below; it is
            // unregistered in onDestroy.
            this.videoStatusChangeListener = new VideoStatusChangeListener();
            VideoViewManager.getInstance().registerListener(this.videoStatusChangeListener);
            return;
        }
        ipChange.ipc$dispatch("init.()V", new Object[]{this});
    }

    /**
     * Applies the current SEI status to the header. It acts only when bizCode is "link" and the
     * linked room's broadcaster is known; otherwise it leaves the views unchanged.
     */
    public void handlerStatus() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            BBConnectingModel bBConnectingModel = this.mBBConnectingModel;
            if (bBConnectingModel != null && "link".equals(bBConnectingModel.bizCode)) {
                VideoInfo videoInfo = this.mBRoomVideoInfo;
                if (videoInfo != null && videoInfo.broadCaster != null) {
                    // Status 0 or 1 shows the header with the B anchor's avatar and name. The
                    // layout is recomputed only when the view is not yet visible, so later
                    // payloads with a moved rect do not reposition a header already on screen.
                    if (this.mBBConnectingModel.status == 1 || this.mBBConnectingModel.status == 0) {
                        this.mLogoImg.setImageUrl(videoInfo.broadCaster.headImg);
                        this.mNickTxt.setText(videoInfo.broadCaster.accountName);
                        if (this.mConnectionView.getVisibility() != 0) {
                            updateLinkContianerLayoutParams();
                            showConnectionView();
                        }
                        LinkLivePKFrame linkLivePKFrame = this.mLinkLivePkFrame;
                        if (linkLivePKFrame != null) {
                            linkLivePKFrame.updateSEIStatus(this.mBBConnectingModel);
                            return;
                        }
                        return;
                    }
                    // Any other status hides the header. Only status 2 also resets the PK frame
                    // and records a PK-end track with the last PK status and type.
                    this.mConnectionView.setVisibility(View.GONE);
                    LinkLivePKFrame linkLivePKFrame2 = this.mLinkLivePkFrame;
                    if (linkLivePKFrame2 != null && this.mBBConnectingModel.status == 2) {
                        linkLivePKFrame2.resetStatus();
                        HashMap hashMap = new HashMap();
                        hashMap.put("pkStatus", this.mPkStatus);
                        if (this.mBBConnectingModel.extend != null) {
                            hashMap.put("pkType", this.mBBConnectingModel.extend.pkType);
                        }
                        PKTrackUtil.clickTrack("linkLivePKEnd", this.mBBConnectingModel.bUserId, this.mBBConnectingModel.bRoomId, this.mPkId, hashMap);
                    }
                }
            }
        } else {
            ipChange.ipc$dispatch("handlerStatus.()V", new Object[]{this});
        }
    }

    /**
     * Maps the SEI rectangle, given in the stream's base size, onto the screen and sizes
     * mHeadLayout and mConnectionView to match. It needs a model with non-zero base width and
     * height.
     */
    private void updateLinkContianerLayoutParams() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            int i;
            int scaledHeight;
            float f6;
            int screenWidth = AndroidUtils.getScreenWidth();
            // Usable height excludes the navigation bar, so vertical positions are measured within
            // the visible area only.
            int realScreenHeight = AndroidUtils.getRealScreenHeight() - AndroidUtils.getNavigationBarHeight(this.mContext);
            float f = (float) realScreenHeight;
            float f2 = (float) screenWidth;
            // Scale the SEI rect from the stream's base size to the screen, keyed on the limiting dimension
            if ((f * 1.0f) / f2 > ((((float) this.mBBConnectingModel.baseHeight) * 1.0f) / ((float) this.mBBConnectingModel.baseWidth))) {
                // The screen is relatively taller than the base frame, so the scale comes from
                // height: the base frame fills the screen height and overflows evenly left and
                // right. For example, 1080 by 2340 against base 720 by 1280 gives scale 1.828125;
                // a rect with startY 0 and height 640 gets height 1170 and top margin 1170 - 640 *
                // 1.828125 = 0.
                float f3 = f / ((float) this.mBBConnectingModel.baseHeight);
                f6 = f3;
                scaledHeight = (int) (((float) this.mBBConnectingModel.height) * f3);
                i = (int) (((float) (realScreenHeight / 2)) - ((((((float) this.mBBConnectingModel.baseHeight) * 1.0f) / 2.0f) - ((float) this.mBBConnectingModel.startY)) * f3));
            } else {
                // The screen is relatively wider, so the scale comes from width and the base frame
                // overflows evenly top and bottom. For example, 1080 by 1800 against base 720 by
                // 1280 gives scale 1.5; startY 640 and height 640 give height 960 and top margin
                // 900 - (640 - 640) * 1.5 = 900.
                float f4 = (f2 * 1.0f) / ((float) this.mBBConnectingModel.baseWidth);
                f6 = f4;
                int halfScreenHeight = realScreenHeight / 2;
                float f5 = (((float) this.mBBConnectingModel.baseHeight) * 1.0f) / 2.0f;
                scaledHeight = (int) (((float) this.mBBConnectingModel.height) * f4);
                i = (int) (((float) halfScreenHeight) - ((f5 - ((float) this.mBBConnectingModel.startY)) * f4));
            }
            // Both branches scale the horizontal position and width by the branch's scale, measured
            // from the horizontal centre of the screen. With startX 360, width 360, base width 720
            // and screen width 1080, this gives leftMargin 540 and width 540.
            int leftMargin = (int) ((f2 / 2.0f) - (((((float) this.mBBConnectingModel.baseWidth) * 1.0f) / 2.0f) - ((float) this.mBBConnectingModel.startX)) * f6);
            int scaledWidth = (int) (((float) this.mBBConnectingModel.width) * f6);
            // The head area gets the horizontal position and the scaled size, while the outer
            // connection view gets the vertical offset; the cast assumes both sit in
            // RelativeLayout parents.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.mHeadLayout.getLayoutParams();
            layoutParams.leftMargin = leftMargin;
            layoutParams.width = scaledWidth;
            layoutParams.height = scaledHeight;
            this.mHeadLayout.setLayoutParams(layoutParams);
            this.mHeadLayout.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) this.mConnectionView.getLayoutParams();
            // The outer view is 35 dp taller than the head area, which leaves room below it for
            // the nickname text.
            int dip2px = scaledHeight + AndroidUtils.dip2px(this.mContext, 35.0f);
            layoutParams2.topMargin = i;
            layoutParams2.height = dip2px;
            TLiveAdapter.getInstance().getTLogAdapter().logi("SSSS", " topmargin = " + i + " height = " + dip2px);
            this.mConnectionView.setLayoutParams(layoutParams2);
            return;
        }
        ipChange.ipc$dispatch("updateLinkContianerLayoutParams.()V", new Object[]{this});
    }

    @Override
    public void onCreateView(ViewStub viewStub) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            viewStub.setLayoutResource(R.layout.xn);
            this.mConnectionView = viewStub.inflate();
            this.mContainer = this.mConnectionView;
            // Setting any click listener, even null, makes the container clickable, so taps on it
            // are consumed instead of reaching views underneath.
            this.mContainer.setOnClickListener(null);
            this.mLogoImg = (AliUrlImageView) this.mConnectionView.findViewById(R.id.bit);
            // The avatar is drawn as a circle; the broadcaster's head image URL is set later in
            // handlerStatus.
            this.mLogoImg.setCircleView();
            this.mNickTxt = (TextView) this.mConnectionView.findViewById(R.id.biv);
            this.mHeadLayout = this.mConnectionView.findViewById(R.id.biu);
            this.mLogoImg.setOnClickListener(new View.OnClickListener() {
                public static transient volatile IpChange $ipChange;

                @Override
                public void onClick(View view) {
                    IpChange ipChange2 = $ipChange;
                    if (ipChange2 == null || !(ipChange2 instanceof IpChange)) {
                        // Tapping the avatar opens the linked room by its bRoomId and records a
                        // SwitchRoom click. VideoCallPK is "1" with the pk id when the SEI carried
                        // a PK block. Nothing happens until both the model and the room info
                        // exist.
                        if (ConnectionFrame.this.mBRoomVideoInfo != null && ConnectionFrame.this.mBBConnectingModel != null) {
                            StringBuffer stringBuffer = new StringBuffer("http://h5.m.taobao.com/taolive/video.html?livesource=bb&id=" + ConnectionFrame.this.mBBConnectingModel.bRoomId);
                            NavUtils.nav(ConnectionFrame.this.mContext, stringBuffer.toString());
                            HashMap hashMap = new HashMap();
                            if (ConnectionFrame.this.mBBConnectingModel == null || ConnectionFrame.this.mBBConnectingModel.extend == null) {
                                hashMap.put("VideoCallPK", "0");
                            } else {
                                hashMap.put("VideoCallPK", "1");
                                hashMap.put("pkid", ConnectionFrame.this.mBBConnectingModel.extend.pkId);
                            }
                            PKTrackUtil.clickTrack("SwitchRoom", ConnectionFrame.this.mBRoomVideoInfo.broadCaster.accountId, ConnectionFrame.this.mBRoomVideoInfo.liveId, null, hashMap);
                            return;
                        }
                        return;
                    }
                    ipChange2.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, view});
                }
            });
            this.mHeadLayout.setOnClickListener(new View.OnClickListener() {
                public static transient volatile IpChange $ipChange;

                @Override
                public void onClick(View view) {
                    IpChange ipChange2 = $ipChange;
                    if (ipChange2 == null || !(ipChange2 instanceof IpChange)) {
                        // Same navigation and tracking as the avatar click, but tapping the whole
                        // head area is switched on only by a config flag.
                        if (TaoLiveConfig.enableClickLinkLiveHeader() && ConnectionFrame.this.mBRoomVideoInfo != null && ConnectionFrame.this.mBBConnectingModel != null) {
                            StringBuffer stringBuffer = new StringBuffer("http://h5.m.taobao.com/taolive/video.html?livesource=bb&id=" + ConnectionFrame.this.mBBConnectingModel.bRoomId);
                            NavUtils.nav(ConnectionFrame.this.mContext, stringBuffer.toString());
                            HashMap hashMap = new HashMap();
                            if (ConnectionFrame.this.mBBConnectingModel == null || ConnectionFrame.this.mBBConnectingModel.extend == null) {
                                hashMap.put("VideoCallPK", "0");
                            } else {
                                hashMap.put("VideoCallPK", "1");
                                hashMap.put("pkid", ConnectionFrame.this.mBBConnectingModel.extend.pkId);
                            }
                            PKTrackUtil.clickTrack("SwitchRoom", ConnectionFrame.this.mBRoomVideoInfo.broadCaster.accountId, ConnectionFrame.this.mBRoomVideoInfo.liveId, null, hashMap);
                            return;
                        }
                        return;
                    }
                    ipChange2.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, view});
                }
            });
            return;
        }
        ipChange.ipc$dispatch("onCreateView.(Landroid/view/ViewStub;)V", new Object[]{this, viewStub});
    }

    @Override
    public void onResume() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            super.onResume();
        } else {
            ipChange.ipc$dispatch("onResume.()V", new Object[]{this});
        }
    }

    @Override
    public void onPause() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            super.onPause();
        } else {
            ipChange.ipc$dispatch("onPause.()V", new Object[]{this});
        }
    }

    @Override
    public void onStop() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Stopping hides both header views but keeps the cached model and room info; the next
            // SEI payload can show them again.
            super.onStop();
            hideConnectionView();
            return;
        }
        ipChange.ipc$dispatch("onStop.()V", new Object[]{this});
    }

    @Override
    public void onDestroy() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // The handler thread quits before the listeners are removed. From then on onEvent no
            // longer posts, although runnables already queued on the UI thread can still run.
            super.onDestroy();
            HandlerThread handlerThread = this.mHandlerThread;
            if (handlerThread != null) {
                handlerThread.quit();
            }
            LinkLivePKFrame linkLivePKFrame = this.mLinkLivePkFrame;
            if (linkLivePKFrame != null) {
                linkLivePKFrame.onDestroy();
            }
            VideoViewManager.getInstance().unRegisterListener(this.videoStatusChangeListener);
            TBLiveEventCenter.getInstance().unregisterObserver(this);
            TBLiveVideoEngine.getInstance().unRegisterMessageListener(this);
            return;
        }
        ipChange.ipc$dispatch("onDestroy.()V", new Object[]{this});
    }

    /**
     * Null checks allow this to be called before onCreateView has inflated the views, for example
     * from the message or player callbacks.
     */
    public void hideConnectionView() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            View view = this.mConnectionView;
            if (view != null) {
                view.setVisibility(View.GONE);
            }
            View view2 = this.mHeadLayout;
            if (view2 != null) {
                view2.setVisibility(View.GONE);
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("hideConnectionView.()V", new Object[]{this});
    }

    private void showConnectionView() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Showing depends on a config flag; with it off, handlerStatus still lays out the head
            // area but the outer connection view stays hidden.
            if (!TaoLiveConfig.enableSEIDetect()) {
                return;
            }
            View view = this.mConnectionView;
            if (view != null) {
                view.setVisibility(View.VISIBLE);
            }
            // The exposure track is sent only when the broadcaster is known, and it is sent each
            // time the view goes from hidden to shown.
            if (this.mBRoomVideoInfo != null && this.mBRoomVideoInfo.broadCaster != null) {
                HashMap hashMap = new HashMap();
                if (this.mBBConnectingModel == null || this.mBBConnectingModel.extend == null) {
                    hashMap.put("VideoCallPK", "0");
                } else {
                    hashMap.put("VideoCallPK", "1");
                    hashMap.put("pkid", this.mBBConnectingModel.extend.pkId);
                }
                PKTrackUtil.exposeUserTrack("Show_ConnectAccount", this.mBRoomVideoInfo.broadCaster.accountId, this.mBRoomVideoInfo.liveId, hashMap);
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("showConnectionView.()V", new Object[]{this});
    }

    @Override
    public void onEvent(String eventName, Object obj) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            TaoLiveLog.tlogI(TAG, "onEvent : " + eventName);
            // Only the SEI event is observed (see observeEvents); its payload is handed unchanged
            // to the parsing thread as message 0.
            if ("com.taobao.taolive.room.get_sei_info".equals(eventName)) {
                Message message = new Message();
                message.what = 0;
                message.obj = obj;
                if (this.mHandlerThread.isAlive()) {
                    this.mHandler.sendMessage(message);
                }
            }
        } else {
            ipChange.ipc$dispatch("onEvent.(Ljava/lang/String;Ljava/lang/Object;)V", new Object[]{this, eventName, obj});
        }
    }

    @Override
    public String[] observeEvents() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // The single event name this observer is registered for with the event center in init.
            return new String[]{"com.taobao.taolive.room.get_sei_info"};
        }
        return (String[]) ipChange.ipc$dispatch("observeEvents.()[Ljava/lang/String;", new Object[]{this});
    }

    /**
     * Starts at most one video-info request at a time and records which room it was for. A call
     * made while a request is pending is dropped; the callbacks catch up by comparing mPreRoomID
     * with mRequestRoomId. The second argument is passed through to the provider.
     */
    public void requestBRoomLiveDetail(String roomId, String str2) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            ILiveDataProvider liveDataProvider = TBLiveRuntime.getInstance().getLiveDataProvider();
            // For example, with room A pending, a payload for room B sets mPreRoomID to B but is
            // dropped here. When A's callback arrives, B differs from A, so B is requested and A's
            // result is discarded.
            if (liveDataProvider != null && !this.mRequesting) {
                this.mRequesting = true;
                this.mRequestRoomId = roomId;
                liveDataProvider.getVideoInfo(roomId, str2, null, this);
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("requestBRoomLiveDetail.(Ljava/lang/String;Ljava/lang/String;)V", new Object[]{this, roomId, str2});
    }

    /**
     * Builds a model from one SEI JSON string. It returns null only for an empty input. After that
     * a model is always returned, possibly with some fields left at their defaults, because each
     * field group below fails on its own.
     */
    public BBConnectingModel parseSEIData(String seiData) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            BBConnectingModel bBConnectingModel = null;
            if (TextUtils.isEmpty(seiData)) {
                return null;
            }
            try {
                bBConnectingModel = new BBConnectingModel();
                JSONObject jSONObject = new JSONObject(seiData);
                bBConnectingModel.bizCode = jSONObject.getString("bizCode");
                try {
                    // The first entry of "params" is split on '-' into user id, room id and
                    // integer status. A short or malformed entry only skips the fields not yet
                    // set.
                    String[] split = ((String) jSONObject.getJSONArray("params").get(0)).split("-");
                    bBConnectingModel.bUserId = split[0];
                    bBConnectingModel.bRoomId = split[1];
                    bBConnectingModel.status = Integer.parseInt(split[2]);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    // The first entry of "rect" is "startX-startY-width-height" in base-size
                    // pixels, the values updateLinkContianerLayoutParams scales.
                    String[] split2 = ((String) jSONObject.getJSONArray("rect").get(0)).split("-");
                    bBConnectingModel.startX = Integer.parseInt(split2[0]);
                    bBConnectingModel.startY = Integer.parseInt(split2[1]);
                    bBConnectingModel.width = Integer.parseInt(split2[2]);
                    bBConnectingModel.height = Integer.parseInt(split2[3]);
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
                try {
                    // "baseSize" is "width-height", the frame size the rect refers to.
                    String[] split3 = jSONObject.getString("baseSize").split("-");
                    bBConnectingModel.baseWidth = Integer.parseInt(split3[0]);
                    bBConnectingModel.baseHeight = Integer.parseInt(split3[1]);
                } catch (Exception e3) {
                    e3.printStackTrace();
                }
                String optString = jSONObject.optString("linkmicType");
                JSONObject optJSONObject = jSONObject.optJSONObject("linkmicPK");
                // A PK block is used only when linkmicType is exactly "BB_PK" and linkmicPK is
                // present. Otherwise the PK frame is reset on status 2 and the stored PK id and
                // status are cleared, and these fields change even if the model is later
                // discarded.
                if (!TextUtils.equals(optString, "BB_PK") || optJSONObject == null) {
                    if (this.mLinkLivePkFrame != null && bBConnectingModel.status == 2) {
                        this.mLinkLivePkFrame.resetStatus();
                    }
                    this.mPkId = null;
                    this.mPkStatus = null;
                } else {
                    PKGameStatusModel pKGameStatusModel = new PKGameStatusModel();
                    // getString and getLong throw when a PK field is missing; the outer catch then
                    // returns the model without extend, after mPkStatus may already have been
                    // updated.
                    this.mPkStatus = optJSONObject.getString("pkStatus");
                    pKGameStatusModel.pkStatus = this.mPkStatus;
                    pKGameStatusModel.pkType = optJSONObject.getString("pkType");
                    pKGameStatusModel.pkRemainingTime = optJSONObject.getLong("pkRemainingTime");
                    this.mPkId = optJSONObject.getString("pkId");
                    pKGameStatusModel.pkId = this.mPkId;
                    bBConnectingModel.extend = pKGameStatusModel;
                }
                // The payload is parsed a second time just for this log line.
                TLiveAdapter.getInstance().getTLogAdapter().logi("ZZZZ", "SEI info = " + JSON.parseObject(seiData));
                TLiveAdapter.getInstance().getTLogAdapter().logi("ZZZZ", "linkmicPK = " + optJSONObject);
            } catch (JSONException unused) {
            }
            return bBConnectingModel;
        }
        return (BBConnectingModel) ipChange.ipc$dispatch("parseSEIData.(Ljava/lang/String;)Lcom/taobao/taolive/room/business/linklive/BBConnectingModel;", new Object[]{this, seiData});
    }

    @Override
    public void onGetVideoInfoSuccess(VideoInfo videoInfo, String str) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.mRequesting = false;
            String preRoomID = this.mPreRoomID;
            // If the SEI has moved on to another room while this request was pending, the result
            // is stale: the newer room is requested and this info is dropped without being stored.
            if (preRoomID != null && !preRoomID.equals(this.mRequestRoomId)) {
                requestBRoomLiveDetail(preRoomID, null);
                return;
            }
            // The fresh info is handed to the PK frame and broadcast on the event center so other
            // components can use the B room's details, then handlerStatus applies it to the
            // header.
            this.mBRoomVideoInfo = videoInfo;
            LinkLivePKFrame linkLivePKFrame = this.mLinkLivePkFrame;
            if (linkLivePKFrame != null) {
                linkLivePKFrame.setVideoInfo(this.mBRoomVideoInfo);
            }
            TBLiveEventCenter.getInstance().postEvent("com.taobao.taolive.pk.get_video_info", this.mBRoomVideoInfo);
            handlerStatus();
            HashMap hashMap = new HashMap();
            hashMap.put("pkStatus", this.mPkStatus);
            // Reads mBBConnectingModel without a null check; it is set before any request starts,
            // because requests come only from parsed SEI payloads.
            PKTrackUtil.clickTrack("linkLivePKAnchorBInfoRequest", this.mBBConnectingModel.bUserId, this.mBBConnectingModel.bRoomId, this.mPkId, hashMap);
            return;
        }
        ipChange.ipc$dispatch("onGetVideoInfoSuccess.(Lcom/taobao/taolive/sdk/model/common/VideoInfo;Ljava/lang/String;)V", new Object[]{this, videoInfo, str});
    }

    @Override
    public void onGetVideoInfoFail(String str) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.mRequesting = false;
            String preRoomID = this.mPreRoomID;
            // Unlike the success path, the failure track below is still recorded after a catch-up
            // request, with the model fields guarded against null.
            if (preRoomID != null && !preRoomID.equals(this.mRequestRoomId)) {
                requestBRoomLiveDetail(preRoomID, null);
            }
            HashMap hashMap = new HashMap();
            hashMap.put("success", "0");
            String bRoomId = null;
            BBConnectingModel bBConnectingModel = this.mBBConnectingModel;
            String bUserId = bBConnectingModel == null ? null : bBConnectingModel.bUserId;
            BBConnectingModel bBConnectingModel2 = this.mBBConnectingModel;
            if (bBConnectingModel2 != null) {
                bRoomId = bBConnectingModel2.bRoomId;
            }
            PKTrackUtil.clickTrack("linkLivePKAnchorBInfoRequest", bUserId, bRoomId, this.mPkId, hashMap);
            return;
        }
        ipChange.ipc$dispatch("onGetVideoInfoFail.(Ljava/lang/String;)V", new Object[]{this, str});
    }

    @Override
    public void onMessageReceived(int msgType, Object obj) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Either of the two filtered message types hides the header and resets and hides the
            // PK frame; cached model and room info are kept.
            if (msgType == 1004 || msgType == 1006) {
                TLiveAdapter.getInstance().getTLogAdapter().logi("ZZZZ", "onMessageReceived  msgType = MSG_TYPE_LIVE_END" + msgType);
                hideConnectionView();
                LinkLivePKFrame linkLivePKFrame = this.mLinkLivePkFrame;
                if (linkLivePKFrame != null) {
                    linkLivePKFrame.resetStatus();
                    this.mLinkLivePkFrame.hide();
                }
            }
        } else {
            ipChange.ipc$dispatch("onMessageReceived.(ILjava/lang/Object;)V", new Object[]{this, new Integer(msgType), obj});
        }
    }

    @Override
    public void renderError(String errorCode, String errorMsg) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("renderError.(Ljava/lang/String;Ljava/lang/String;)V", new Object[]{this, errorCode, errorMsg});
        }
    }

    @Override
    public void renderSuccess(View view) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("renderSuccess.(Landroid/view/View;)V", new Object[]{this, view});
        }
    }

    /**
     * Reacts to player state for the main stream: anchor leave hides the connection UI, and errors
     * hide the whole frame.
     */
    public class VideoStatusChangeListener extends VideoStatusImpl {
        public static transient volatile IpChange $ipChange;

        private VideoStatusChangeListener() {
        }

        @Override
        public void onAnchorLeave() {
            IpChange ipChange = $ipChange;
            if (ipChange == null || !(ipChange instanceof IpChange)) {
                super.onAnchorLeave();
                ConnectionFrame.this.hideConnectionView();
                if (ConnectionFrame.this.mLinkLivePkFrame != null) {
                    ConnectionFrame.this.mLinkLivePkFrame.resetStatus();
                    ConnectionFrame.this.mLinkLivePkFrame.hide();
                    return;
                }
                return;
            }
            ipChange.ipc$dispatch("onAnchorLeave.()V", new Object[]{this});
        }

        @Override
        public boolean onError(IMediaPlayer iMediaPlayer, int what, int extra) {
            IpChange ipChange = $ipChange;
            if (ipChange != null && (ipChange instanceof IpChange)) {
                return ((Boolean) ipChange.ipc$dispatch("onError.(Lcom/taobao/taolive/sdk/ui/media/IMediaPlayer;II)Z", new Object[]{this, iMediaPlayer, new Integer(what), new Integer(extra)})).booleanValue();
            }
            ConnectionFrame.this.hide();
            if (ConnectionFrame.this.mLinkLivePkFrame != null) {
                ConnectionFrame.this.mLinkLivePkFrame.resetStatus();
                // An interrupt is tracked only when both a PK id and a PK status were set by the
                // latest SEI payload, that is, when a PK was in progress.
                if (!TextUtils.isEmpty(ConnectionFrame.this.mPkId) && !TextUtils.isEmpty(ConnectionFrame.this.mPkStatus)) {
                    HashMap hashMap = new HashMap();
                    hashMap.put("pkStatus", ConnectionFrame.this.mPkStatus);
                    String bUserId = ConnectionFrame.this.mBBConnectingModel == null ? null : ConnectionFrame.this.mBBConnectingModel.bUserId;
                    String bRoomId = null;
                    if (ConnectionFrame.this.mBBConnectingModel != null) {
                        bRoomId = ConnectionFrame.this.mBBConnectingModel.bRoomId;
                    }
                    if (!(ConnectionFrame.this.mBBConnectingModel == null || ConnectionFrame.this.mBBConnectingModel.extend == null)) {
                        hashMap.put("pkType", ConnectionFrame.this.mBBConnectingModel.extend.pkType);
                    }
                    PKTrackUtil.clickTrack("linkLivePKInterrupt", bUserId, bRoomId, ConnectionFrame.this.mPkId, hashMap);
                }
            }
            // The player's error result comes from the base implementation; this override only
            // adds the UI reset and tracking.
            return super.onError(iMediaPlayer, what, extra);
        }
    }
}
