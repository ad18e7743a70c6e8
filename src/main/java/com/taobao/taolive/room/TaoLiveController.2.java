package com.taobao.taolive.room;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.gardelix.adapter.uikit.AliUrlImageView;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.gardelix.aliliveframework.event.IEventObserver;
import com.taobao.gardelix.aliliveframework.event.TBLiveEventCenter;
import com.taobao.etao.R;
import com.taobao.taolive.room.business.common.GoodItem;
import com.taobao.taolive.room.business.follow.TBLiveFollowBusiness;
import com.taobao.taolive.room.perfomence.PerfomenceTrackManager;
import com.taobao.taolive.room.service.TBLiveGlobals;
import com.taobao.taolive.room.service.TBLiveRecEngine;
import com.taobao.taolive.room.service.TBLiveRecEngineV2;
import com.taobao.taolive.room.swipe.consumer.DrawerConsumer;
import com.taobao.taolive.room.ui.fanslevel.FansLevelInfo;
import com.taobao.taolive.room.ui.view.ScrollableLayout;
import com.taobao.taolive.room.utils.JsonUtils;
import com.taobao.taolive.room.utils.TBLiveH265Handler;
import com.taobao.taolive.room.utils.TaoLiveConfig;
import com.taobao.taolive.room.utils.TrackUtils;
import com.taobao.taolive.sdk.adapter.TLiveAdapter;
import com.taobao.taolive.sdk.core.interfaces.IVideoStatusChangeListener;
import com.taobao.taolive.sdk.model.IHandler;
import com.taobao.taolive.sdk.model.TBMessageProvider;
import com.taobao.taolive.sdk.model.common.VideoInfo;
import com.taobao.taolive.sdk.ui.component.VideoFrame;
import com.taobao.taolive.sdk.ui.view.VideoViewManager;
import com.taobao.taolive.sdk.utils.VideoStatus;
import java.util.HashMap;
import java.util.Map;

/**
 * Controller for one live room page. It reads launch parameters, builds the root view and moves
 * between rooms on vertical swipes using the recommendation engine.
 */
public class TaoLiveController implements View.OnClickListener, IEventObserver, IUILifecycle, IVideoStatusChangeListener, IHandler, TBMessageProvider.IMessageListener {
    public static transient volatile IpChange $ipChange;
    private String mAliTrackId;
    private AliUrlImageView mBackgroundImage;
    public long mClickCardTime;
    public Activity mContext;
    private String mCoverImage;
    private String mDirectPlayUrl;
    private DrawerConsumer mDrawerConsumer;
    private JSONObject mExtJson;
    private boolean mForceFullScreen;
    private GoodItem mGoodItem;
    private boolean mHideUI;
    public String mId;
    private Map<String, String> mInitParams;
    private String mItemId;
    private boolean mLandscapeVideo;
    private String mLiveSource;
    private String mLiveoprtId;
    private JSONObject mMediaInfo;
    public boolean mNeedBack = false;
    private OnScrollListener mOnScrollListener;
    public TBLiveRecEngineV2 mRecEngineV2;
    public ViewGroup mRootView;
    private String mScm;
    private AliUrlImageView mScrollableFooterView;
    private AliUrlImageView mScrollableHeadView;
    private ScrollableLayout mScrollableLayout;
    private String mShareItemId;
    private String mSharerId;
    private String mSjsdItemId;
    private String mSpmUrl;
    private long mStartWatchTime;
    private String mTimeMovingItemId;
    private String mTimeShiftUrl;
    public String mTrackId;
    private String mTrackInfo;
    private String mTrackPos;
    private String mTrackRn;
    private String mUserId;
    public boolean mBuffering = false;
    public VideoFrame mVideoFrame;
    public boolean mFirstFrameRendered = false;
    private boolean mIsGoodsListShowing = false;
    public PerfomenceTrackManager mPerfomenceTrackManager = new PerfomenceTrackManager();
    public boolean isClearScreen = false;

    /**
     * Called after a vertical room switch with the map parsed from the new room's URL. onScrollUp
     * follows a switch to the previous room, onScrollDown a switch to the next.
     */
    public interface OnScrollListener {
        void onScrollDown(Map<String, String> p0);

        void onScrollUp(Map<String, String> p0);
    }

    /**
     * Loads room state from mInitParams and publishes it to TBLiveGlobals. When z is false, rn and
     * pos are also read and the time-shift entry flag can be set. When z is true, both keep their
     * earlier values.
     */
    private void initParams(boolean z) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("initParams.(Z)V", new Object[]{this, new Boolean(z)});
            return;
        }
        // Global per-room flags are reset first so a value from the room just left cannot leak
        // into this one.
        TBLiveGlobals.setTimePlayVideoItem("");
        TBLiveGlobals.setHasShowTimeToast(false);
        TBLiveGlobals.sLandScape = false;
        this.mIsGoodsListShowing = false;
        GoodItem goodItem = null;
        if (this.mInitParams != null) {
            TBLiveGlobals.sTestComponentParams = this.mInitParams.get("testComponentParams");
            // An explicit sjsdItemId wins. Otherwise it is taken from bubbleGoodInfoJson's itemId,
            // then from goodInfoWeitao's itemId, and written back into mInitParams so the read
            // below sees it.
            if (TextUtils.isEmpty(this.mInitParams.get("sjsdItemId"))) {
                String str = this.mInitParams.get("bubbleGoodInfoJson");
                if (!TextUtils.isEmpty(str)) {
                    try {
                        goodItem = (GoodItem) JSONObject.parseObject(str, GoodItem.class);
                    } catch (Exception unused) {
                    }
                }
                if (goodItem != null && !TextUtils.isEmpty(goodItem.itemId)) {
                    this.mInitParams.put("sjsdItemId", goodItem.itemId);
                } else {
                    HashMap hashMap = (HashMap) JSONObject.parseObject(this.mInitParams.get("goodInfoWeitao"), HashMap.class);
                    if (!(hashMap == null || TextUtils.isEmpty((CharSequence) hashMap.get("itemId")))) {
                        ((Map) this.mInitParams).put("sjsdItemId", hashMap.get("itemId"));
                    }
                }
            }
            this.mSpmUrl = this.mInitParams.get("spm");
            this.mScm = this.mInitParams.get("scm");
            this.mTrackInfo = this.mInitParams.get("trackInfo");
            this.mLiveoprtId = this.mInitParams.get("liveoprt_id");
            this.mAliTrackId = this.mInitParams.get("clickid");
            String str2 = this.mInitParams.get("forceFullScreen");
            // Boolean.parseBoolean accepts only "true" in any letter case. Any other text, or a
            // missing key, gives false.
            this.mForceFullScreen = !TextUtils.isEmpty(str2) && Boolean.parseBoolean(str2);
            // livesource is only replaced when present, so an earlier room's source is kept
            // otherwise.
            if (!TextUtils.isEmpty(this.mInitParams.get("livesource"))) {
                this.mLiveSource = this.mInitParams.get("livesource");
            }
            if (!z) {
                this.mTrackRn = this.mInitParams.get("rn");
                this.mTrackPos = this.mInitParams.get("pos");
            }
            this.mShareItemId = this.mInitParams.get("shareItemId");
            this.mItemId = this.mInitParams.get("itemid");
            this.mSharerId = this.mInitParams.get("sharerId");
            this.mTimeMovingItemId = this.mInitParams.get("timeMovingItemId");
            this.mSjsdItemId = this.mInitParams.get("sjsdItemId");
            String str3 = this.mInitParams.get("hideUI");
            this.mHideUI = !TextUtils.isEmpty(str3) && Boolean.parseBoolean(str3);
            String str4 = this.mInitParams.get("hideDynamic");
            TBLiveGlobals.sHideDynamic = !TextUtils.isEmpty(str4) && Boolean.parseBoolean(str4);
            String str5 = this.mInitParams.get("liveDetailExtJson");
            if (!TextUtils.isEmpty(str5)) {
                try {
                    this.mExtJson = JSON.parseObject(str5);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // These are cleared before the try below. If parsing throws partway, they stay at
            // these empty defaults instead of holding the previous room's values.
            this.mDirectPlayUrl = null;
            this.mMediaInfo = null;
            this.mCoverImage = null;
            this.mLandscapeVideo = false;
            this.mClickCardTime = 0;
            this.mTimeShiftUrl = this.mInitParams.get("timePointPlayUrl");
            try {
                String str6 = this.mInitParams.get("customPlayCtrlParams");
                if (!TextUtils.isEmpty(str6)) {
                    this.mMediaInfo = JsonUtils.parseObject(str6);
                }
                // The URL parameter takes precedence. The media info's timeMovingUrl is used only
                // when timePointPlayUrl is absent (null). An empty string does not fall through.
                if (this.mMediaInfo != null && this.mTimeShiftUrl == null) {
                    String string = this.mMediaInfo.getString("timeMovingUrl");
                    if (!TextUtils.isEmpty(string)) {
                        this.mTimeShiftUrl = string;
                    }
                }
                // The direct play URL comes from the media info. A time-shift URL may overwrite it
                // below.
                this.mDirectPlayUrl = TBLiveH265Handler.getDirectPlayUrl(this.mMediaInfo);
                this.mCoverImage = this.mInitParams.get("coverImage");
                String str7 = this.mInitParams.get("landScapeVideo");
                boolean z2 = true;
                if (TextUtils.isEmpty(str7) || !Boolean.parseBoolean(str7)) {
                    z2 = false;
                }
                this.mLandscapeVideo = z2;
                String str8 = this.mInitParams.get("bubbleGoodInfoJson");
                // mGoodItem is replaced only when this parameter parses. It is not cleared here,
                // so setTimePlayVideoItem below may use the item from an earlier call.
                if (!TextUtils.isEmpty(str8)) {
                    try {
                        this.mGoodItem = (GoodItem) JSONObject.parseObject(str8, GoodItem.class);
                    } catch (Exception unused2) {
                    }
                }
                String str9 = this.mInitParams.get("backToLive");
                // Time-shift playback is dropped when the adapter lacks the "timeShift" function
                // or backToLive is exactly "true". That comparison is case-sensitive, unlike the
                // parseBoolean reads above.
                if (!TLiveAdapter.getInstance().isSupportFunction("timeShift") || TextUtils.equals("true", str9)) {
                    this.mTimeShiftUrl = null;
                }
                // A surviving time-shift URL becomes the play URL, and the video status is
                // switched to time-shift before playback starts.
                if (!TextUtils.isEmpty(this.mTimeShiftUrl)) {
                    this.mDirectPlayUrl = this.mTimeShiftUrl;
                    VideoViewManager.getInstance().changeVideoStatus(VideoStatus.VIDEO_TIMESHIFT_STATUS);
                }
                if (this.mGoodItem != null) {
                    TBLiveGlobals.setTimePlayVideoItem(this.mGoodItem.itemId);
                }
            } catch (Exception unused3) {
            }
        }
        // The tracking id is the room id, falling back to the user id when no room id is set.
        if (TextUtils.isEmpty(this.mId)) {
            this.mTrackId = this.mUserId;
        } else {
            this.mTrackId = this.mId;
        }
        this.mPerfomenceTrackManager.updateParam(this.mTrackId, this.mLiveSource, this.mDirectPlayUrl);
        this.mNeedBack = false;
        this.mFirstFrameRendered = false;
        this.mBuffering = false;
        TBLiveGlobals.setSpm(this.mSpmUrl);
        TBLiveGlobals.setTrackInfo(this.mTrackInfo);
        TBLiveGlobals.setLiveoprtId(this.mLiveoprtId);
        // Time-shift status is 1 whenever a time-shift URL survived. Entry status is 1 only when z
        // is false.
        if (!TextUtils.isEmpty(this.mTimeShiftUrl)) {
            TBLiveGlobals.setTimeShiftStatus(1);
            if (!z) {
                TBLiveGlobals.setTimeShiftForEnter(1);
            } else {
                TBLiveGlobals.setTimeShiftForEnter(0);
            }
        } else {
            TBLiveGlobals.setTimeShiftStatus(0);
            TBLiveGlobals.setTimeShiftForEnter(0);
        }
    }

    private void initBaseView() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("initBaseView.()V", new Object[]{this});
            return;
        }
        // The config flag picks between two layouts. Both must contain the view ids looked up
        // below.
        if (TaoLiveConfig.getShopLayout()) {
            this.mRootView = (ViewGroup) LayoutInflater.from(this.mContext).inflate(R.layout.wx, (ViewGroup) null);
        } else {
            this.mRootView = (ViewGroup) LayoutInflater.from(this.mContext).inflate(R.layout.ww, (ViewGroup) null);
        }
        this.mRootView.findViewById(R.id.bir).setOnClickListener(this);
        this.mScrollableHeadView = (AliUrlImageView) this.mRootView.findViewById(R.id.bot);
        this.mScrollableFooterView = (AliUrlImageView) this.mRootView.findViewById(R.id.bos);
        this.mScrollableLayout = (ScrollableLayout) this.mRootView.findViewById(R.id.bou);
        if (TBLiveGlobals.openLiveShop() && this.mScrollableLayout != null) {
            this.mScrollableLayout.setOnClearClickListenr(new View.OnClickListener() {
                public static transient volatile IpChange $ipChange;

                public void onClick(View view) {
                    IpChange ipChange = $ipChange;
                    if (ipChange instanceof IpChange) {
                        ipChange.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, view});
                        return;
                    }
                    // Posts the inverse of the current clear-screen state, so each tap toggles it.
                    TBLiveEventCenter.getInstance().postEvent("com.taobao.taolive.room.clean_screen", Boolean.valueOf(!TaoLiveController.this.isClearScreen));
                }
            });
        }
        this.mScrollableLayout.setOnScrollListener(new ScrollableLayout.IScrollListener() {
            public static transient volatile IpChange $ipChange;

            // Swiping down goes to the next recommended room. Business data is pushed to the
            // engine before fetching, so it describes the room being left.
            public void onScrollDownToNextPage() {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("onScrollDownToNextPage.()V", new Object[]{this});
                } else if (TaoLiveController.this.mRecEngineV2 != null) {
                    TaoLiveController.this.updateBizDataBeforeUpDownSwitch();
                    TBLiveRecEngine.RecModel fetchNext = TaoLiveController.this.mRecEngineV2.fetchNext();
                    if (fetchNext != null) {
                        TaoLiveController.this.handleUpDownSwitch(fetchNext, false, TaoLiveController.this.mId);
                    }
                }
            }

            // Swiping up goes to the previous room and passes z = true to handleUpDownSwitch.
            public void onScrollUpToNextPage() {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("onScrollUpToNextPage.()V", new Object[]{this});
                } else if (TaoLiveController.this.mRecEngineV2 != null) {
                    TaoLiveController.this.updateBizDataBeforeUpDownSwitch();
                    TBLiveRecEngine.RecModel fetchPre = TaoLiveController.this.mRecEngineV2.fetchPre();
                    if (fetchPre != null) {
                        TaoLiveController.this.handleUpDownSwitch(fetchPre, true, TaoLiveController.this.mId);
                    }
                }
            }

            public void onScrollUpToOriginal(boolean z) {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("onScrollUpToOriginal.(Z)V", new Object[]{this, new Boolean(z)});
                    return;
                }
                // A return without a switch makes the engine force a new recommendation and shows
                // a toast.
                if (!z) {
                    Toast.makeText(TaoLiveController.this.mContext, "猜中你的喜好有点难", 0).show();
                    if (TaoLiveController.this.mRecEngineV2 != null) {
                        TaoLiveController.this.mRecEngineV2.forceUpdateRec();
                    }
                }
            }

            public void onScrollDownToOriginal(boolean z) {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("onScrollDownToOriginal.(Z)V", new Object[]{this, new Boolean(z)});
                }
            }
        });
        // Without the "upDownScroll" function, vertical swiping is turned off entirely.
        if (!TLiveAdapter.getInstance().isSupportFunction("upDownScroll")) {
            this.mScrollableLayout.setNeedVerticalScroll(false);
        }
        this.mBackgroundImage = (AliUrlImageView) this.mRootView.findViewById(R.id.bhf);
    }

    /**
     * Reports to the recommendation engine on the current room: id, watch time since
     * mStartWatchTime, follow state, view count and fan level. View count and follow state are
     * sent as 0 and false when no video info or broadcaster is known.
     */
    public void updateBizDataBeforeUpDownSwitch() {
        long j;
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("updateBizDataBeforeUpDownSwitch.()V", new Object[]{this});
            return;
        }
        if (this.mRecEngineV2 != null) {
            boolean z = false;
            VideoInfo videoInfo = TBLiveGlobals.getVideoInfo();
            if (videoInfo == null || videoInfo.broadCaster == null) {
                j = 0;
            } else {
                j = videoInfo.viewCount;
                z = TBLiveFollowBusiness.checkFollowFromCache(videoInfo.broadCaster.accountId);
            }
            this.mRecEngineV2.updateBizContextData(this.mId, System.currentTimeMillis() - this.mStartWatchTime, z, j, FansLevelInfo.getInstace().getCurrentLevel());
        }
    }

    /**
     * Switches the page to recModel's room. z is true for the previous room (head view) and false
     * for the next (footer view). str is the id of the room being left and is used for tracking.
     */
    public void handleUpDownSwitch(TBLiveRecEngine.RecModel recModel, boolean z, String str) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("handleUpDownSwitch.(Lcom/taobao/taolive/room/service/TBLiveRecEngine$RecModel;ZLjava/lang/String;)V", new Object[]{this, recModel, new Boolean(z), str});
        } else if (recModel != null) {
            if (this.mVideoFrame != null) {
                this.mVideoFrame.reset();
            }
            // The preview image already loaded in the head or footer view is shown as the cover
            // while the new room loads.
            if (z) {
                setVideoCoverImage(this.mScrollableHeadView.getLoadingUrl(), false);
            } else {
                setVideoCoverImage(this.mScrollableFooterView.getLoadingUrl(), false);
            }
            if (this.mDrawerConsumer != null) {
                TBLiveEventCenter.getInstance().postEvent("com.taobao.taolive.room.can_show_liveshop", false);
            }
            // Telnenor data is always overwritten, so a room without it clears the previous room's
            // data.
            if (recModel.telnenor != null) {
                TBLiveGlobals.setTelnenorData(recModel.telnenor);
            } else {
                TBLiveGlobals.setTelnenorData(null);
            }
            TrackUtils.trackBtn("SwitchRoom", this.mSpmUrl);
            // spm and trackInfo are appended only when the URL carries no spm. For example,
            // "…/live?id=1" with trackInfo "t9" becomes
            // "…/live?id=1&spm=a2141.8001249&trackInfo=t9".
            if (!(TextUtils.isEmpty(recModel.actionUrl) || recModel.actionUrl.contains("spm="))) {
                if (recModel.actionUrl.contains("?")) {
                    recModel.actionUrl += "&spm=a2141.8001249&trackInfo=" + recModel.trackInfo;
                } else {
                    recModel.actionUrl += "?spm=a2141.8001249&trackInfo=" + recModel.trackInfo;
                }
            }
            // The first argument is true for a switch to the next room. The duration is measured
            // before refresh runs.
            TrackUtils.trackUpDownScroll(z ? false : true, str, System.currentTimeMillis() - this.mStartWatchTime);
            Uri parse = Uri.parse(recModel.actionUrl);
            TrackUtils.updateNextPageProperties(parse != null ? parse.getQueryParameter("trackInfo") : "");
            Map<String, String> paramsFormUrl = null;
            if (parse != null) {
                if (getIntent() != null) {
                    getIntent().setData(parse);
                }
                Map<String, String> paramsFormUrl2 = getParamsFormUrl(parse);
                if (paramsFormUrl2 != null) {
                    // forceRefresh defaults to false when the query parameter is missing.
                    refresh(paramsFormUrl2.get("id"), paramsFormUrl2.get("userId"), paramsFormUrl2.get("livesource"), paramsFormUrl2, parse.getBooleanQueryParameter("forceRefresh", false));
                }
                paramsFormUrl = paramsFormUrl2;
            }
            this.mScrollableLayout.lockScroll(true);
            this.mScrollableLayout.resetState();
            TrackUtils.commitTap("switch", "newFeedId=" + getLiveIdByUrl(parse));
            TrackUtils.commitTap("stay", "time=" + getTimeStep());
            TrackUtils.commitExit(null);
            // Swiping up stays possible until the engine reports the bottom, and swiping down
            // until it reports the top.
            this.mScrollableLayout.enableUpScroll(!this.mRecEngineV2.reachBottom());
            this.mScrollableLayout.enableDownScroll(!this.mRecEngineV2.reachTop());
            if (this.mOnScrollListener != null) {
                if (z) {
                    this.mOnScrollListener.onScrollUp(paramsFormUrl);
                } else {
                    this.mOnScrollListener.onScrollDown(paramsFormUrl);
                }
            }
            // switchIndex is the net number of rooms moved from the entry room. It goes down by
            // one per previous and up by one per next.
            if (z) {
                TBLiveGlobals.switchIndex--;
            } else {
                TBLiveGlobals.switchIndex++;
            }
        }
    }

    private String getLiveIdByUrl(Uri uri) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (String) ipChange.ipc$dispatch("getLiveIdByUrl.(Landroid/net/Uri;)Ljava/lang/String;", new Object[]{this, uri});
        }
        // For pages.tmall.com only wh_cid identifies the room.
        if ("pages.tmall.com".equals(uri.getHost())) {
            return uri.getQueryParameter("wh_cid");
        }
        // Fall back to wh_cid when the url carries no id
        String queryParameter = uri.getQueryParameter("id");
        return TextUtils.isEmpty(queryParameter) ? uri.getQueryParameter("wh_cid") : queryParameter;
    }

    /**
     * Turns a room URL into a parameter map. A null URI gives an empty map, never null.
     */
    private Map<String, String> getParamsFormUrl(Uri uri) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (Map) ipChange.ipc$dispatch("getParamsFormUrl.(Landroid/net/Uri;)Ljava/util/Map;", new Object[]{this, uri});
        }
        HashMap hashMap = new HashMap();
        if (uri == null) {
            return hashMap;
        }
        // For pages.tmall.com only "id" is filled, so every other key, such as userId, reads as
        // null.
        if ("pages.tmall.com".equals(uri.getHost())) {
            hashMap.put("id", uri.getQueryParameter("wh_cid"));
        } else {
            // Keys are stored even when the query parameter is missing, with a null value. Keys
            // not copied here, such as rn, pos and coverImage, are absent from this map.
            String queryParameter = uri.getQueryParameter("id");
            if (TextUtils.isEmpty(queryParameter)) {
                queryParameter = uri.getQueryParameter("wh_cid");
            }
            hashMap.put("id", queryParameter);
            hashMap.put("userId", uri.getQueryParameter("userId"));
            hashMap.put("spm", uri.getQueryParameter("spm"));
            hashMap.put("scm", uri.getQueryParameter("scm"));
            hashMap.put("trackInfo", uri.getQueryParameter("trackInfo"));
            hashMap.put("liveoprt_id", uri.getQueryParameter("liveoprt_id"));
            hashMap.put("clickid", uri.getQueryParameter("clickid"));
            hashMap.put("forceFullScreen", uri.getQueryParameter("forceFullScreen"));
            hashMap.put("livesource", uri.getQueryParameter("livesource"));
            hashMap.put("itemid", uri.getQueryParameter("itemid"));
            hashMap.put("timeMovingItemId", uri.getQueryParameter("timeMovingItemId"));
            hashMap.put("sjsdItemId", uri.getQueryParameter("sjsdItemId"));
            hashMap.put("hideUI", uri.getQueryParameter("hideUI"));
            hashMap.put("hideDynamic", uri.getQueryParameter("hideDynamic"));
            hashMap.put("pass", uri.getQueryParameter("pass"));
            hashMap.put("utLogMap", uri.getQueryParameter("utLogMap"));
            hashMap.put("x_live_trackInfo", uri.getQueryParameter("x_live_trackInfo"));
            hashMap.put("activityUrl", uri.getQueryParameter("activityUrl"));
            hashMap.put("renderType", uri.getQueryParameter("renderType"));
            hashMap.put("activityPosition", uri.getQueryParameter("activityPosition"));
            hashMap.put("onlyOneOpen", uri.getQueryParameter("onlyOneOpen"));
            hashMap.put("enterAnimation", uri.getQueryParameter("enterAnimation"));
            hashMap.put("exitAnimation", uri.getQueryParameter("exitAnimation"));
            hashMap.put("modal", uri.getQueryParameter("modal"));
            hashMap.put("timePointPlayUrl", uri.getQueryParameter("timePointPlayUrl"));
            hashMap.put("customPlayCtrlParams", uri.getQueryParameter("customPlayCtrlParams"));
            hashMap.put("bubbleGoodInfoJson", uri.getQueryParameter("bubbleGoodInfoJson"));
            // serverParams goes to the globals instead of the map, and only on the non-tmall path.
            TBLiveGlobals.setServerParams(uri.getQueryParameter("serverParams"));
        }
        return hashMap;
    }

}
