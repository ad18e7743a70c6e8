/*
 * Full-screen activity that plays a timeline video list for one video feed, which it builds from
 * the launching intent. onCreate prepares the window, creates a VideoContext with its
 * VideoManager, and derives the VideoFeed through getVideoFeed: the JSON "videoFeed" extra is
 * tried first, and URI query parameters are the fallback. It then builds the
 * VideoListViewController and places its view beneath a close icon. An ExposurePageCallback
 * refreshes tracking page properties on resume and whenever the controller calls it. Share events
 * are observed only between onResume and onPause, and releaseResources tears the player objects
 * down behind null checks.
 */
package com.taobao.android.interactive.timeline;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.interactive.R;
import com.taobao.android.interactive.event.IEventObserver;
import com.taobao.android.interactive.event.TBLiveEventCenter;
import com.taobao.android.interactive.timeline.recommend.VideoContext;
import com.taobao.android.interactive.timeline.recommend.manager.VideoManager;
import com.taobao.android.interactive.timeline.recommend.model.VideoFeed;
import com.taobao.android.interactive.timeline.recommend.util.TextLineLeaksUtils;
import com.taobao.android.interactive.timeline.recommend.view.TimelineShareFragment;
import com.taobao.android.interactive.timeline.recommend.viewcontroller.VideoListViewController;
import com.taobao.android.interactive.ui.view.TIconFontTextView;
import com.taobao.android.interactive.utils.TrackUtils;
import com.taobao.android.interactive_sdk.IncBaseActivity;
import com.taobao.avplayer.utils.DWLogUtils;
import com.taobao.avplayer.utils.DWViewUtil;
import com.taobao.tao.util.StringUtil;

import java.util.HashMap;
import java.util.Map;

public class VideoListActivity extends IncBaseActivity implements IEventObserver {
    private static final int DELAY_TIME = 4000;
    private String               mSpmUrl;
    private TimelineShareFragment mTimelineShareFragment;
    private VideoFeed mVideoFeed;
    private ViewGroup mRootView;
    /**
     * Created in initTimelineView and nulled by releaseResources, so it is null after the close
     * icon, the back key or onDestroy has run.
     */
    VideoListViewController mVideoListViewController;
    VideoContext mVideoContext;
    private VideoManager mVideoManager;
    private ExposurePageCallback mExposurePageCallback;
    /**
     * Loading-tips container and its first child, looked up in initTimelineView and resized by
     * setLoadingTipsVisibility.
     */
    ViewGroup mLoadingTipsLinearlayout;
    ImageView mLoadingImageview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Drawable drawable = getResources().getDrawable(R.drawable.ict_bg_space);
        getWindow().setBackgroundDrawable(drawable);

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Full-screen is requested only on API 18 and above; older devices keep the status bar.
        if (Build.VERSION.SDK_INT >= 18) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        this.setContentView(R.layout.ict_timeline_videolist);
        // -1 is MATCH_PARENT, so the window fills the screen in both directions.
        getWindow().setLayout(-1, -1);
        hideActionBar();
        setEnterAdv("Page_VideoTimeline");
        setUTPageName("Page_VideoTimeline");
        initView();
        // The context and manager are created before the feed is parsed, so they already exist if
        // the feed check below finishes the activity; releaseResources still cleans them up in
        // onDestroy.
        mVideoContext = new VideoContext();
        mVideoContext.mActivity = this;
        mVideoManager = new VideoManager(mVideoContext, 1010);
        mVideoContext.setVideoManager(mVideoManager);
        mVideoFeed = getVideoFeed();
        // Without URI data there is no feed, and finish() then skips close tracking because
        // mVideoFeed is null.
        if (mVideoFeed == null) {
            finish();
            return;
        }
        initTimelineView();
        mExposurePageCallback = new ExposurePageCallback() {
            @Override
            public void callback(String switcher) {
                // Builds "ucm" as feedId_switcher_json, for example "123_TBVideo_{...}" with the
                // video id, feed id and page inside the JSON. It stores the result as
                // "utparam-cnt" in the feed's UT params and pushes them as page properties. A
                // failure while building only drops the fields that were not yet added.
                if (mVideoFeed != null && mVideoFeed.mUTParam != null) {
                    TrackUtils.updateTimelineUtParams(mVideoFeed, getIntent());
                    Map bef = new HashMap();
                    try {
                        Map cnt = new HashMap();
                        cnt.put("video_id", mVideoFeed.mVId);
                        cnt.put("feed_id", mVideoFeed.mFId);
                        cnt.put("page", mVideoFeed.mSourceId);
                        bef.put("ucm", mVideoFeed.mFId + "_" + switcher + "_" + JSON.toJSONString(cnt));
                        bef.put("sourcePageName", mVideoFeed.mSourcePageName);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    mVideoFeed.mUTParam.put("utparam-cnt", JSON.toJSONString(bef));
                    TrackUtils.updatePageProperties(VideoListActivity.this, mVideoFeed.mUTParam);
                }
            }

            // Called by the controller when another video starts; it refreshes UT params without
            // rebuilding "ucm".
            @Override
            public void callbackWhenNewVideoPlay() {
                if (mVideoFeed != null && mVideoFeed.mUTParam != null) {
                    TrackUtils.updateTimelineUtParams(mVideoFeed, getIntent());
                }
            }
        };
        mVideoListViewController.setExposurePageCallback(mExposurePageCallback);
        addCloseIcon();
    }

    @Override
    public void onEvent(String topic, Object data) {
        // Only the share topic carrying a VideoFeed opens the share fragment, into
        // share_container_layout; other topics and payloads are ignored.
        if ("com.taobao.android.interactive.timeline.shareVideo".equals(topic) && null != data && data instanceof VideoFeed) {
            VideoFeed videoFeed = (VideoFeed) data;
            mTimelineShareFragment.initInfo(videoFeed);
            mTimelineShareFragment.showShare(getSupportFragmentManager(), R.id.share_container_layout);
        }
    }

    @Override
    public String[] observeEvents() {
        return new String[]{"com.taobao.android.interactive.timeline.shareVideo"};
    }

    @Override
    public void finish() {
        if (null != mVideoFeed) {
            TrackUtils.doClickUTClose(mVideoFeed.mBizCode);
        }
        super.finish();
        overridePendingTransition(0, R.anim.zoomout);
    }

    private void initView() {
        mRootView = (ViewGroup) findViewById(R.id.rl_video_root_view);
    }

    private void initTimelineView() {
        mTimelineShareFragment = new TimelineShareFragment();
        // The controller receives "videoId=" followed by the video id, for example "videoId=42";
        // an empty id leaves just "videoId=".
        String feedId = "videoId=";
        if (mVideoFeed != null) {
            if (!StringUtil.isEmpty(mVideoFeed.mVId)) {
                feedId = feedId + mVideoFeed.mVId;
            }
            // Marks the entry feed so the first item of the list is treated as playing on entry.
            mVideoFeed.mFirstItemPlay = true;
        }

        mVideoListViewController = new VideoListViewController(mVideoContext, feedId, mVideoFeed);
        mLoadingTipsLinearlayout = (ViewGroup)findViewById(R.id.ll_loading_tips);
        // The container's first child is cast to ImageView, so the layout must keep the image at
        // index 0.
        mLoadingImageview = (ImageView) mLoadingTipsLinearlayout.getChildAt(0);
        // Index 0 puts the list under the other children of the root, so the close icon added
        // later is drawn on top.
        mRootView.addView(mVideoListViewController.getView(), 0);

    }

    /**
     * Returns null only when the intent has no data URI. Otherwise the feed comes from the JSON
     * extra or, if that yields nothing, from query parameters; extParam is then rebuilt with
     * source and spm fields.
     */
    private VideoFeed getVideoFeed() {
        Uri uri = getIntent().getData();
        if (uri == null) {
            return null;
        } else {
            String token = uri.getQueryParameter("token");
            String dataInfo = getIntent().getStringExtra("videoFeed");
            VideoFeed videoFeed = null;
            try {
                // A missing or unparsable extra is logged here; if no object resulted, videoFeed
                // stays null and the URI branch below builds one.
                videoFeed = JSON.parseObject(dataInfo, VideoFeed.class);
                // On the JSON route, both video source and source id take the biz code, and an
                // empty content id falls back to the feed id.
                videoFeed.mVideoSource = videoFeed.mBizCode;
                videoFeed.mSourceId = videoFeed.mBizCode;
                videoFeed.mVideoToken = token;
                if (TextUtils.isEmpty(videoFeed.mContentId)) {
                    videoFeed.mContentId = videoFeed.mFId;
                }
            } catch (Exception e) {
                DWLogUtils.e(e.getMessage());
            }
            if (videoFeed == null) {
                videoFeed = new VideoFeed();
                videoFeed.mFId = uri.getQueryParameter("contentId");
                videoFeed.mSourceType = uri.getQueryParameter("sourceType");
                videoFeed.mBizCode = uri.getQueryParameter("from");
                videoFeed.mContentId = uri.getQueryParameter("contentId");
                videoFeed.spmUrl = uri.getQueryParameter("spm");
                videoFeed.businessSpm = uri.getQueryParameter("business_spm");
                // Biz code falls back in order: the "from" parameter, then sourceType, then
                // "UNKNOWN".
                if (TextUtils.isEmpty(videoFeed.mBizCode)) {
                    if (TextUtils.isEmpty(videoFeed.mSourceType)) {
                        videoFeed.mBizCode = "UNKNOWN";
                    } else {
                        videoFeed.mBizCode = videoFeed.mSourceType;
                    }
                }

                videoFeed.mVUrl = uri.getQueryParameter("videoUrl");
                String videoHeight = uri.getQueryParameter("videoHeight");
                // A non-numeric value is swallowed and the field keeps its default.
                if (!StringUtil.isEmpty(videoHeight)) {
                    try {
                        videoFeed.mVHeight = Integer.parseInt(videoHeight);
                    } catch (Throwable e) {
                        e.toString();
                    }
                }

                String videoWidth = uri.getQueryParameter("videoWidth");
                if (!StringUtil.isEmpty(videoWidth)) {
                    try {
                        videoFeed.mVWidth = Integer.parseInt(videoWidth);
                    } catch (Throwable e) {
                        e.toString();
                    }
                }

                // A ratio such as "16:9" gives width 16 and height 9, overriding videoWidth and
                // videoHeight. A value without a colon, such as "16", sets only the width before
                // the index error is swallowed.
                String videoRatio = uri.getQueryParameter("videoRatio");
                if (!StringUtil.isEmpty(videoRatio)) {
                    String[] ratioParts = videoRatio.split(":");

                    try {
                        videoFeed.mVWidth = Integer.parseInt(ratioParts[0]);
                        videoFeed.mVHeight = Integer.parseInt(ratioParts[1]);
                    } catch (Throwable e) {
                        e.toString();
                    }
                }

                videoFeed.mVId = uri.getQueryParameter("videoId");
                videoFeed.mInteractiveId = uri.getQueryParameter("interactiveVideoId");
                videoFeed.mCoverUrl = uri.getQueryParameter("coverUrl");
                String userId = uri.getQueryParameter("userId");
                if (!StringUtil.isEmpty(userId)) {
                    try {
                        videoFeed.mUserId = Long.parseLong(userId);
                    } catch (Throwable e) {
                        e.toString();
                    }
                }

                videoFeed.mVUrl = uri.getQueryParameter("videoUrl");
                videoFeed.mVideoToken = token;
                // Source id is "from" when present, else the biz code resolved above (possibly
                // "UNKNOWN").
                videoFeed.mSourceId = uri.getQueryParameter("from");
                if (StringUtil.isEmpty(videoFeed.mSourceId)) {
                    videoFeed.mSourceId = videoFeed.mBizCode;
                }

                videoFeed.extParam = uri.getQueryParameter("extParam");
                videoFeed.mSourcePageName = uri.getQueryParameter("sourcePageName");
            }
            // UT params are refreshed for either route before extParam is rebuilt.
            TrackUtils.updateTimelineUtParams(videoFeed, getIntent());
            // A non-empty extParam that parses as an object is merged into; otherwise a new object
            // starts with the source fields.
            JSONObject object = null;
            // A non-empty extParam that fails to parse is logged and replaced by a fresh object.
            if (!StringUtil.isEmpty(videoFeed.extParam)) {
                try {
                    object = JSONObject.parseObject(videoFeed.extParam);
                } catch (Exception e) {
                    DWLogUtils.e(e.getMessage());
                }
            }
            if (object == null) {
                object = this.createNewExtParam(videoFeed);
            }
            // These puts overwrite any matching keys already in extParam, so the feed fields
            // always win.
            object.put("sourceId", videoFeed.mSourceId);
            if(!TextUtils.isEmpty(videoFeed.mSourcePageName)){
                object.put("sourcePageName", videoFeed.mSourcePageName);
            }
            // spm-cnt defaults to a fixed value unless a business spm was supplied.
            if(TextUtils.isEmpty(videoFeed.businessSpm))
            {
                object.put("spm-cnt", "a211cv.10011575");
            }else{
                object.put("spm-cnt", videoFeed.businessSpm);
            }
            // An "spm-url" intent extra is used first, but a non-empty spm from the feed overrides
            // it.
            Bundle bundle = getIntent().getExtras();
            String spmUrl = bundle != null ? bundle.getString("spm-url") : null;
            if (!TextUtils.isEmpty(spmUrl)) {
                object.put("spm-url", spmUrl);
            }
            if(!TextUtils.isEmpty(videoFeed.spmUrl)){
                object.put("spm-url", videoFeed.spmUrl);
            }
            object.put("from", videoFeed.mBizCode);
            videoFeed.extParam = object.toJSONString();
            // attitudeMode always comes from the URI, on both routes, and is null when the
            // parameter is absent.
            videoFeed.mAttitudeMode = uri.getQueryParameter("attitudeMode");
            return videoFeed;
        }
    }

    /**
     * Seed for extParam when none parsed; the caller then adds the remaining keys.
     */
    private JSONObject createNewExtParam(VideoFeed videoFeed) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("sourceId", videoFeed.mSourceId);
        if(!TextUtils.isEmpty(videoFeed.mSourcePageName)){
            jsonObject.put("sourcePageName", videoFeed.mSourcePageName);
        }
        return jsonObject;
    }

    public void setLoadingTipsVisibility(int visibility) {
        // Passing -1 means this overload always hides the tips whatever visibility is given.
        setLoadingTipsVisibility(visibility, -1);
    }

    /**
     * Acts only while the context and its handler exist, so it does nothing after
     * releaseResources. A negative percent hides the tips. Otherwise right padding is (image width
     * − 30dp) × percent / 100; a 300px image at 3x density with 50 gives (300 − 90) × 50 / 100 =
     * 105px.
     */
    public void setLoadingTipsVisibility(int visibility, int percent) {
        if (mLoadingTipsLinearlayout != null) {
            if (mVideoContext != null && mVideoContext.mHandler != null) {
                if (percent < 0) {
                    mLoadingTipsLinearlayout.setVisibility(View.GONE);
                } else {
                    mLoadingTipsLinearlayout.setVisibility(visibility);
                    if(visibility == View.VISIBLE) {
                        int width = DWViewUtil.dip2px(this, 30f);
                        int padding = (mLoadingImageview.getWidth() - width) * percent / 100;
                        // A negative result, from an image narrower than 30dp, leaves the padding
                        // unchanged, although the container has already taken the requested
                        // visibility.
                        if (padding >= 0) {
                            mLoadingTipsLinearlayout.setVisibility(View.VISIBLE);
                            mLoadingImageview.setPadding(0, 0, padding, 0);
                        }
                    }
                }
            }
        }
    }

    /**
     * Adds a white icon-font close glyph at the top-left with 10dp padding and margins; tapping it
     * releases the player objects and then finishes.
     */
    private void addCloseIcon() {
        TIconFontTextView tv = new TIconFontTextView(this);
        int p = DWViewUtil.dip2px(this, 10f);
        tv.setPadding(p, p, p, p);
        tv.setTextColor(Color.WHITE);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20f);
        tv.setText(R.string.uik_icon_close);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.leftMargin = DWViewUtil.dip2px(this, 10f);
        lp.topMargin = DWViewUtil.dip2px(this, 10f);
        lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        mRootView.addView(tv, lp);
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                releaseResources();
                finish();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back press, not key repeats, releases resources; super still handles the
        // key, which normally finishes the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            releaseResources();
        }
        return super.onKeyDown(keyCode,event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The switcher falls back to "TBVideo" when the feed has no video source.
        mExposurePageCallback.callback(TextUtils.isEmpty(mVideoFeed.mVideoSource) ? "TBVideo" : mVideoFeed.mVideoSource);
        updateUTPageName("Page_VideoTimeline");
        // Registering here and unregistering in onPause limits share events to when the activity
        // is in the foreground.
        TBLiveEventCenter.getInstance().registerObserver(this,this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        TBLiveEventCenter.getInstance().unregisterObserver(this,this);
    }

    /**
     * An empty name is ignored, so the tracked page name is left unchanged.
     */
    public void updateUTPageName(String pageName){
        if(TextUtils.isEmpty(pageName)){
            return;
        }
        TrackUtils.updatePageName(this, pageName);
        setUTPageName(pageName);
    }

    /**
     * Hook for the list controller to trigger exposure tracking; callback takes the switcher used
     * in "ucm".
     */
    public interface ExposurePageCallback{
        void callback(String switcher);
        void callbackWhenNewVideoPlay();
    }
    @Override
    protected void onDestroy() {
        // Resources are released before super.onDestroy; the null checks make a second call after
        // close or back harmless.
        releaseResources();
        super.onDestroy();
    }

    /**
     * Destroys the manager, then the controller, then the context, nulling each so none is
     * destroyed twice; the text line cache is cleared on every call.
     */
    private void releaseResources() {
        if (mVideoManager != null) {
            mVideoManager.destroy();
            mVideoManager = null;
        }
        if (mVideoListViewController != null) {
            mVideoListViewController.destroy();
            mVideoListViewController = null;
        }
        if (mVideoContext != null) {
            mVideoContext.destroy();
            mVideoContext = null;
        }
        TextLineLeaksUtils.clearTextLineCache();
    }
}
