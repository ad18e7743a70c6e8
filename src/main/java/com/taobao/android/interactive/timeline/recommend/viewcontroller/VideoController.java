/*
 * Builds one feed card that shows a cover image above a video container, sizes it from the feed's
 * video size, and hands playback to the shared video manager when the cover is tapped. It also
 * listens to list scrolling: once the container's vertical middle leaves the screen while it still
 * holds a child view, it stops the manager's current video. The scroll helpers measure the cover
 * container's on-screen position and call smoothScrollBy on the context's list. The views are
 * created in initView, so the methods that touch the cover, container or root need it to have run
 * first. If the constructor receives no context or activity, the controller stays unset.
 */
package com.taobao.android.interactive.timeline.recommend.viewcontroller;

import android.animation.ValueAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.taobao.android.interactive.R;
import com.taobao.android.interactive.timeline.recommend.VideoContext;
import com.taobao.android.interactive.timeline.recommend.model.VideoFeed;
import com.taobao.android.nav.Nav;
import com.taobao.avplayer.common.IDWRootViewClickListener;
import com.taobao.avplayer.utils.DWLogUtils;
import com.taobao.avplayer.utils.DWSystemUtils;
import com.taobao.avplayer.utils.DWViewUtil;
import com.taobao.uikit.extend.feature.view.TUrlImageView;
import com.taobao.weex.utils.WXViewUtils;

import java.util.HashMap;
import java.util.Map;

public class VideoController extends BasicController implements VideoContext.ListViewScrollListener, IDWRootViewClickListener {
    /**
     * Height of a 16:9 frame at full screen width, e.g. 1080 * 9 / 16 = 607 px. It is computed
     * once, when the class loads.
     */
    public static final int MIN_VIDEO_HEIGHT = WXViewUtils.getScreenWidth() * 9 / 16;
    /**
     * Height of a 3:4 portrait frame at full screen width, e.g. 1080 * 4 / 3 = 1440 px.
     */
    public static final int MAX_VIDEO_HEIGHT = WXViewUtils.getScreenWidth() * 4 / 3;
    /**
     * Static, so every instance shares it, and each constructor overwrites it with 60dp in pixels.
     * It is used both as the card's top padding and as extra cover height when firstNotXiDingFlag
     * is set.
     */
    public static int NOT_XI_DING_PADDING = 0;

    VideoContext mVideoContext;

    VideoFeed mVideoFeed;

    TUrlImageView mCoverImgView;
    RelativeLayout mCoverContainer;
    View mPlayIcon;
    FrameLayout mVideoContainer;

    HashMap<String, String> mExtendsParam;
    public AbsListView mListView;

    Context mContext;

    /**
     * With a null context or null activity, no field is assigned and init() is not called.
     */
    public VideoController(VideoContext context, VideoFeed videoFeed, HashMap<String, String> extendsParam) {
        if (context != null && context.mActivity != null) {
            // For example, 60dp at density 3 gives 180 px.
            NOT_XI_DING_PADDING = DWViewUtil.dip2px(context.mActivity, 60);
            mContext = context.mActivity;
            mVideoContext = context;
            this.mVideoContext = context;
            this.mVideoFeed = videoFeed;
            mExtendsParam = extendsParam;
            init();
        }
    }

    @Override
    public void init() {
        super.init();
    }

    @Override
    public void initView() {
        if (mVideoFeed == null) {
            return;
        }
        // Inflated without a parent, so the layout params are set explicitly below.
        FrameLayout containerView = (FrameLayout)View.inflate(mVideoContext.mActivity,
            R.layout.ict_timeline_video_card, null);
        mVideoContainer = (FrameLayout)containerView.findViewById(R.id.dw_video_container);
        mCoverContainer = (RelativeLayout)containerView.findViewById(R.id.dw_video_cover_container);
        mPlayIcon = containerView.findViewById(R.id.dw_video_center_icon);
        mCoverContainer.setClickable(true);
        mCoverContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playVideoWithClick();
            }
        });
        mCoverImgView = (TUrlImageView)containerView.findViewById(R.id.dw_video_cover_img);
        mCoverImgView.setImageUrl(mVideoFeed.mCoverUrl);
        // The cover, the video container and the root all get the same height from getCoverHeight,
        // so the player area lies exactly over the cover.
        RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            getCoverHeight());
        mCoverImgView.setLayoutParams(rp);

        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
            getCoverHeight());
        mVideoContainer.setLayoutParams(lp);

        mRootView = containerView;
        ViewGroup.LayoutParams rootP = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            getCoverHeight());
        mRootView.setLayoutParams(rootP);
        // Starts playback during view creation through the same path as a tap, including the
        // scroll and the auto_play flag.
        if (mVideoFeed.mFirstItemPlay) {
            playVideoWithClick();
        }
        // getCoverHeight adds this same padding to the height, so the content below the padding
        // keeps its full size.
        if (mVideoFeed.firstNotXiDingFlag) {
            containerView.setPadding(0, NOT_XI_DING_PADDING, 0, 0);
            containerView.requestLayout();
        }
    }

    @Override
    public View getView() {
        return mRootView;
    }

    public View getCoverView() {
        return mCoverImgView;
    }

    @Override
    public void destroy() {
        if (mVideoContainer != null) {
            mVideoContainer.removeAllViews();
        }
        // mCoverContainer is only set once initView() has run.
        if (mCoverContainer != null) {
            mCoverContainer.setOnClickListener(null);
        }
        mContext = null;
    }

    public ViewGroup getVideoContainer() {
        return mVideoContainer;
    }

    @Override
    public void refresh(VideoFeed videoFeed) {
        // A null feed or a feed without an id is ignored.
        if (videoFeed == null || videoFeed.mVId == null) {
            return;
        }
        // The same id keeps the current card as it is. A different id first stops this
        // controller's video, then rebinds the cover and recomputes all three heights from the new
        // feed.
        if (!videoFeed.mVId.equals(mVideoFeed.mVId)) {
            mVideoContext.getVideoManager().destroy(this);
            mVideoFeed = videoFeed;
            mCoverImgView.setImageUrl(mVideoFeed.mCoverUrl);
            mVideoContainer.getLayoutParams().height = getCoverHeight();
            mCoverImgView.getLayoutParams().height = getCoverHeight();
            mRootView.getLayoutParams().height = getCoverHeight();
        }
    }

    public void playNextVideo() {
        if (mVideoContext != null) {
            // Nothing happens on the last item. Otherwise the list only scrolls, and no playback
            // is started here.
            if (!mVideoContext.isLastItem(mPosition)) {
                scrollNextVideoToTop();
            }
        }
    }

    public void playVideoWithClick() {
        // Scrolls first, marks the tracking params as a manual play, hides the feed controller's
        // layer and then asks the manager to play into this card.
        scrollToTop();
        if (mVideoFeed.mUTParam != null) {
            mVideoFeed.mUTParam.put("auto_play", "false");
        }
        if (mVideoFeedController != null) {
            mVideoFeedController.setLayerVisibility(View.GONE);
        }
        mVideoContext.getVideoManager().playVideo(this);
    }

    private void scrollNextVideoToTop() {
        if (mVideoContext == null) {
            return;
        }
        if (mVideoContext.mHandler == null) {
            return;
        }
        if (mVideoContext.mListView != null) {
            // Falls back to the cover height when the wrapping item has not been laid out yet and
            // reports 0.
            int height = getVideoItemHeight();
            if (height <= 0) {
                height = mCoverImgView.getLayoutParams().height;
            }
            int y = getVideoLocation();
            if (DWSystemUtils.isApkDebuggable()) {
                DWLogUtils.d("scrollNextVideoToTop >>>position = " + mPosition + ", y = " + y + ", height = " + height);
            }
            // Scrolling by y brings the cover's top to the screen top, and the added height moves
            // past this item to the next one. For example, y = 300 and height = 700 scroll 1000 px
            // over 1000 ms.
            mVideoContext.mListView.smoothScrollBy(y + height, 1000);
        }
    }

    private int getVideoLocation() {
        int[] locations = new int[2];
        // Gives the cover container's top edge in screen coordinates.
        mCoverContainer.getLocationOnScreen(locations);
        int y = locations[1];
        return y;
    }

    private int getVideoItemHeight() {
        // Measures the parent list item, not this card, and subtracts the section title view when
        // the item has one.
        ViewGroup parent = (ViewGroup)mRootView.getParent();
        View sectionHeaderView = parent.findViewById(R.id.ll_section_title);
        int itemHeight = parent.getHeight();
        if (sectionHeaderView != null) {
            itemHeight = itemHeight - sectionHeaderView.getHeight();
        }
        return itemHeight;
    }

    private void scrollToCenter() {
        if (mVideoContext == null) {
            return;
        }
        if (mVideoContext.mHandler == null) {
            return;
        }
        if (mVideoContext.mListView != null) {
            getVideoLocation();
            int height = mCoverImgView.getLayoutParams().height;
            int screenHeight = WXViewUtils.getScreenHeight();
            // The offset is half the space the cover leaves free, e.g. (1920 - 720) / 2 = 600 px.
            int destHeight = (screenHeight - height) / 2;
            mVideoContext.mListView.smoothScrollBy(destHeight, 1000);
        }
    }

    /**
     * Aligns the cover's top with the screen top over one second. It returns early when the
     * context or its handler is null.
     */
    public void scrollToTop() {
        if (mVideoContext == null) {
            return;
        }
        if (mVideoContext.mHandler == null) {
            return;
        }
        if (mVideoContext.mListView != null) {
            int y = getVideoLocation();
            mVideoContext.mListView.smoothScrollBy(y, 1000);
        }
    }

    public void pushToTop() {
        if (mVideoContext == null) {
            return;
        }
        if (mVideoContext.mHandler == null) {
            return;
        }
        if (mVideoContext.mListView != null) {
            int y = getVideoLocation();
            // The 200 ms scroll runs at the same time as the 200 ms shrink below, so the card
            // reaches the top as it collapses to MIN_VIDEO_HEIGHT.
            mVideoContext.mListView.smoothScrollBy(y, 200);
            int curHeight = mCoverImgView.getLayoutParams().height;
            // A card already at or below the minimum only scrolls.
            if (curHeight <= MIN_VIDEO_HEIGHT) {
                return;
            }
            ValueAnimator valueAnimator = ValueAnimator.ofInt(curHeight, MIN_VIDEO_HEIGHT);
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animator) {
                    int value = (Integer)animator.getAnimatedValue();
                    // Each frame tells the manager the new height, so the player view follows the
                    // root's size.
                    mVideoContext.getVideoManager().adaptView(value);
                    ViewGroup.LayoutParams params = mRootView.getLayoutParams();
                    params.height = value;
                    mRootView.setLayoutParams(params);
                }
            });
            valueAnimator.setDuration(200);
            valueAnimator.start();
        }
    }

    /**
     * Reverse of pushToTop: it grows the root from MIN_VIDEO_HEIGHT back to the computed cover
     * height. That height may include the top padding.
     */
    public void resetView() {
        int curHeight = getCoverHeight();
        if (curHeight <= MIN_VIDEO_HEIGHT) {
            return;
        }
        ValueAnimator valueAnimator = ValueAnimator.ofInt(MIN_VIDEO_HEIGHT, curHeight);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                int value = (Integer)animator.getAnimatedValue();
                mVideoContext.getVideoManager().adaptView(value);
                ViewGroup.LayoutParams params = mRootView.getLayoutParams();
                params.height = value;
                mRootView.setLayoutParams(params);
            }
        });
        valueAnimator.setDuration(200);
        valueAnimator.start();
    }

    public VideoFeed getVideoFeed() {
        return mVideoFeed;
    }

    @Override
    public boolean onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (mVideoContext == null) {
            return false;
        }
        int curHeight = mCoverImgView.getLayoutParams().height;
        int[] locations = new int[2];
        mVideoContainer.getLocationOnScreen(locations);
        int x = locations[0];
        int y = locations[1] + curHeight / 2;
        // Nothing happens while the middle is strictly inside the screen, or when no player view
        // is attached.
        if ((y > 0 && y < DWViewUtil.getScreenHeight()) || mVideoContainer.getChildCount() <= 0) {
            return false;
        }
        mVideoContext.getVideoManager().destroyCurPlayingVideo();
        if (DWSystemUtils.isApkDebuggable()) {
            DWLogUtils.d("VideoManager", "ThreadId = " + Thread.currentThread().getId() + ",onScroll destroyVideo >>> videoId = " + mVideoFeed.mVId + ", videoUrl = " + mVideoFeed.mVUrl);
        }
        return false;
    }

    @Override
    public boolean onScrollStateChanged(AbsListView view, int scrollState, boolean b) {
        return false;
    }

    @Override
    public void initData() {

    }

    public int getCoverWidth() {
        return WXViewUtils.getScreenWidth(mVideoContext.mActivity);
    }

    /**
     * Scales the video height by screenWidth / videoWidth. For example, a 720x1280 video on a 1080
     * px wide screen gives a ratio of 1.5 and a height of 1920. That is capped to the screen
     * height, then clamped to [MIN_VIDEO_HEIGHT, MAX_VIDEO_HEIGHT], which gives 1440. A width of 0
     * uses the raw height. A raw height taller than the screen becomes the screen height before
     * the clamp.
     */
    public int getCoverHeight() {
        int height = MIN_VIDEO_HEIGHT;
        float screenWidth = DWViewUtil.getScreenWidth();
        if (mVideoFeed.mVHeight <= WXViewUtils.getScreenHeight(mVideoContext.mActivity)) {
            if (mVideoFeed.mVWidth > 0) {
                float ratio = screenWidth / (float)mVideoFeed.mVWidth;
                height = (int)(mVideoFeed.mVHeight * ratio);
            } else {
                height = mVideoFeed.mVHeight;
            }
            if (height > WXViewUtils.getScreenHeight(mVideoContext.mActivity)) {
                height = WXViewUtils.getScreenHeight(mVideoContext.mActivity);
            }
        } else {
            if (mVideoFeed.mVHeight > WXViewUtils.getScreenHeight(mVideoContext.mActivity)) {
                height = WXViewUtils.getScreenHeight(mVideoContext.mActivity);
            }
        }
        if (height < MIN_VIDEO_HEIGHT) {
            height = MIN_VIDEO_HEIGHT;
        } else if (height > MAX_VIDEO_HEIGHT) {
            height = MAX_VIDEO_HEIGHT;
        }

        // Adds the same top padding that initView applies, so the padded card still shows the full
        // video height.
        if (mVideoFeed.firstNotXiDingFlag) {
            return height + NOT_XI_DING_PADDING;
        } else {
            return height;
        }
    }

    public boolean hasNoPlayVideo() {
        return mVideoContext.getVideoManager().hasNoPlayVideo();
    }

    public boolean isVideoInScreen() {
        if (mVideoContext == null || mVideoContext.mListView == null) {
            return false;
        }
        // Compares adapter positions, so a card that is only partly visible still counts as on
        // screen.
        return mVideoContext.mListView.getFirstVisiblePosition() <= mPosition
            && mVideoContext.mListView.getLastVisiblePosition() >= mPosition;
    }

    public Map<String, String> getUTParams() {
        // A new map is built on each call. It is empty when there is no feed, and otherwise its
        // values can be null when the feed's fields are null.
        Map<String, String> params = new HashMap<>();
        if (mVideoFeed != null) {
            params.put("item_id", mVideoFeed.itemId);
            params.put("seller_id", mVideoFeed.sellerId);
            params.put("video_id", mVideoFeed.mVId);
            params.put("video_flow", "1");
        }
        return params;
    }

    @Override
    public boolean hook() {
        // Opens the feed's target URL and returns true. Without a target URL, it returns false.
        if (mVideoFeed != null && !TextUtils.isEmpty(mVideoFeed.mTargetUrl)) {
            Nav.from(mContext).toUri(mVideoFeed.mTargetUrl);
            return true;
        }
        return false;
    }

}
