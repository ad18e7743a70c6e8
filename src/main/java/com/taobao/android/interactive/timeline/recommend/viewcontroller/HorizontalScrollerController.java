/*
 * Builds a horizontally scrolling strip of recommended videos. Each recommend entry is bound into
 * a card that holds a DWInstance player made by the video manager, a title and a play icon.
 * Players and icons are kept in maps keyed by adapter position, and one player at a time is
 * current. When scrolling stops, the controller picks the best visible card, turns the previous
 * player into a picture showing its cover, and starts the new one. Each idle scroll, plus one pass
 * queued on a Handler after the view is built, reports newly exposed items to tracking, and the
 * root view stacks a section title above the strip.
 */
package com.taobao.android.interactive.timeline.recommend.viewcontroller;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.util.Pair;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.taobao.android.interactive.R;
import com.taobao.android.interactive.timeline.recommend.VideoContext;
import com.taobao.android.interactive.timeline.recommend.model.CustomizedRecommendVideoItem;
import com.taobao.android.interactive.timeline.recommend.model.CustomizedVideoFeed;
import com.taobao.android.interactive.timeline.recommend.model.ItemDetailRecommendData;
import com.taobao.android.interactive.timeline.recommend.model.VideoFeed;
import com.taobao.android.interactive.timeline.recommend.view.RecycleViewDivider;
import com.taobao.android.interactive.timeline.recommend.view.RoundRelativeLayout;
import com.taobao.android.interactive.utils.AndroidUtils;
import com.taobao.android.interactive.utils.NavUtils;
import com.taobao.android.interactive.utils.TrackUtils;
import com.taobao.avplayer.DWInstance;
import com.taobao.avplayer.DWInstanceType;
import com.taobao.avplayer.IDWVideoLifecycleListener;
import com.taobao.avplayer.common.IDWRootViewClickListener;
import com.taobao.avplayer.utils.DWViewUtil;
import com.taobao.weex.utils.WXViewUtils;

import java.util.HashMap;

/**
 * Implementing Handler.Callback lets the controller handle its own queued exposure message.
 */
public class HorizontalScrollerController extends CustomizedVideoFeedController implements Handler.Callback {
    private ItemDetailRecommendData mRecommendData;
    RecyclerView.Adapter<RecyclerView.ViewHolder> mHscAdapter;
    private LinearLayoutManager mLinearLayoutManager;
    /**
     * This is the adapter position of the current player, or -1 before one is chosen. pauseAll and
     * the scroll logic look players up by it.
     */
    private int mCurrentDWInstancePos = -1;
    private DWInstance mCurrentDWInstance;
    private RecyclerView mRecyclerView;
    /**
     * Players and play icons are keyed by adapter position, and a rebind replaces the entry for
     * its position.
     */
    private HashMap<Integer, DWInstance> mDwInstanceMap = new HashMap<>(32);
    private HashMap<Integer, View> mPlayBtnMap = new HashMap<>(32);
    private Handler mHandler;
    /**
     * These hold the visible window from the previous exposure pass, so trackExposureOfItem
     * reports only items newly in view. The initial 0..2 is overwritten by the first handler pass.
     */
    private int pastFirst = 0;
    private int pastLast = 2;

    private SectionTitleController mSectionTitleController;

    private final int MSG_EXPOSURE_INIT = 1001;

    /**
     * Both fields are assigned before init() so anything init triggers sees the recommend data.
     */
    public HorizontalScrollerController(VideoContext videoContext, VideoFeed videoFeed) {
        super(videoContext, videoFeed);
        mVideoFeed = videoFeed;
        mRecommendData = videoFeed.detailRecommendData;
        init();
    }

    private void initAdapter() {
        mHscAdapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View item = LayoutInflater.from(mVideoContext.mActivity).inflate(R.layout.ict_horizontal_recommend_item, null);
                RecommendItemViewHolder vh = new RecommendItemViewHolder(item);
                return vh;
            }

            private TextView mTvTitle;
            private RoundRelativeLayout mRrlVideoContainer;

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                View rootView = holder.itemView;
                if (!(rootView instanceof RelativeLayout)) {
                    return;
                }
                RelativeLayout root = (RelativeLayout) rootView;
                mTvTitle = (TextView) root.findViewById(R.id.tv_title);
                mRrlVideoContainer = (RoundRelativeLayout) root.findViewById(R.id.rrl_view_container);
                // A new HscCallback is registered with the video manager on every bind.
                // playFirstItem starts the player stored for position 0, and pauseAll pauses the
                // one at mCurrentDWInstancePos.
                mVideoContext.getVideoManager().setHscCallback(new HscCallback() {
                    @Override
                    public void playFirstItem() {
                        DWInstance dwInstance = mDwInstanceMap.get(0);
                        if (dwInstance != null) {
                            dwInstance.setInstanceType(DWInstanceType.VIDEO);
                            // A video state of 2 resumes with playVideo; any other state goes
                            // through start.
                            if (dwInstance.getVideoState() == 2) {
                                dwInstance.playVideo();
                            } else {
                                dwInstance.start();
                            }
                        }
                    }

                    @Override
                    public void pauseAll() {
                        if (null != mRecommendData && null != mRecommendData.recommend) {
                            mRecommendData.recommend.size();
                        }
                        DWInstance dwInstance = null;
                        if (-1 != mCurrentDWInstancePos) {
                            dwInstance = mDwInstanceMap.get(mCurrentDWInstancePos);
                        }
                        if (null != dwInstance) {
                            dwInstance.pauseVideo();
                        }
                    }
                });
                final CustomizedRecommendVideoItem crvItem = mRecommendData.recommend.get(position);
                Pair<View, DWInstance> makeVideoReturn = null;
                if (mRecommendData != null && mRecommendData.recommend != null && mRecommendData.recommend.size() > position) {
                    // makeVideo yields the player view and its DWInstance. Its hook sends a tap on
                    // the player root to goToDetail and returns true.
                    makeVideoReturn = mVideoContext.getVideoManager().makeVideo(mRecommendData.recommend.get(position), new IDWRootViewClickListener() {
                        @Override
                        public boolean hook() {
                            goToDetail(crvItem);
                            return true;
                        }
                    });
                }
                View videoView = null;
                if (makeVideoReturn != null) {
                    videoView = makeVideoReturn.first;
                    // put returns the instance previously bound to this position. If that instance
                    // differs from the new one, it is destroyed, and mCurrentDWInstance is cleared
                    // first when it pointed at it, so the scroll logic does not later pause a
                    // destroyed player.
                    DWInstance oldInstance = mDwInstanceMap.put(position, makeVideoReturn.second);
                    if (oldInstance != null && oldInstance != makeVideoReturn.second) {
                        if (oldInstance == mCurrentDWInstance) {
                            mCurrentDWInstance = null;
                        }
                        oldInstance.destroy();
                    }
                }
                if (videoView != null && mRrlVideoContainer != null) {
                    // Clearing first keeps a recycled container from holding the previous item's
                    // player view next to the new one.
                    mRrlVideoContainer.removeAllViews();
                    mRrlVideoContainer.addView(videoView);
                }
                final ImageView ivPlayIcon = (ImageView) root.findViewById(R.id.iv_play_icon);
                // A recycled holder carries the same ImageView to a new position, so its old
                // mapping is removed first. Otherwise two positions could point at one icon.
                mPlayBtnMap.values().remove(ivPlayIcon);
                mPlayBtnMap.put(position, ivPlayIcon);
                // A title gets a click that opens the detail page. An empty title clears both the
                // text and the listener, so a recycled row does not keep the previous item's.
                if (!TextUtils.isEmpty(crvItem.title) && mTvTitle != null) {
                    mTvTitle.setText(crvItem.title);
                    mTvTitle.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            goToDetail(crvItem);
                        }
                    });
                } else if (mTvTitle != null) {
                    mTvTitle.setText("");
                    mTvTitle.setOnClickListener(null);
                }
                if (makeVideoReturn != null && makeVideoReturn.second != null) {
                    (makeVideoReturn.second).setVideoLifecycleListener(getLifecycleListener(ivPlayIcon));
                    // Position 0 becomes the current player when bound, which matches
                    // playFirstItem and the state before any scroll.
                    if (position == 0) {
                        mCurrentDWInstance = makeVideoReturn.second;
                        mCurrentDWInstancePos = position;
                    }
                }

            }

            // The play icon is hidden while a video runs and shown again on completion or close;
            // all other events are ignored.
            private IDWVideoLifecycleListener getLifecycleListener(final ImageView ivPlayIcon) {
                return new IDWVideoLifecycleListener() {
                    @Override
                    public void onVideoStart() {
                        if (null != ivPlayIcon) {
                            ivPlayIcon.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onVideoPlay() {

                    }

                    @Override
                    public void onVideoPause(boolean b) {

                    }

                    @Override
                    public void onVideoComplete() {
                        if (null != ivPlayIcon) {
                            ivPlayIcon.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onVideoFullScreen() {

                    }

                    @Override
                    public void onVideoNormalScreen() {

                    }

                    @Override
                    public void onVideoError(Object player, int what, int extra) {

                    }

                    @Override
                    public void onVideoInfo(Object player, int what, int extra) {

                    }

                    @Override
                    public void onVideoSeekTo(int i) {

                    }

                    @Override
                    public void onVideoPrepared(Object o) {

                    }

                    @Override
                    public void onVideoClose() {
                        if (null != ivPlayIcon) {
                            ivPlayIcon.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onVideoProgressChanged(int currentPosition, int bufferPercentage, int duration) {

                    }
                };
            }

            @Override
            public int getItemCount() {
                // The count is zero when the data or its list is null, so the strip stays empty.
                if (mRecommendData != null && mRecommendData.recommend != null) {
                    return mRecommendData.recommend.size();
                } else {
                    return 0;
                }

            }
        };
    }

    /**
     * Only items with a non-empty detailUrl are handled. A click event with track info and item id
     * is committed before navigating.
     */
    protected void goToDetail(CustomizedRecommendVideoItem crvItem) {
        if (crvItem == null) return;
        if (!TextUtils.isEmpty(crvItem.detailUrl)) {
            HashMap<String, String> trackParam = new HashMap<>();
            trackParam.put("trackInfo", crvItem.trackInfo);
            trackParam.put("item_id", crvItem.itemId);
            TrackUtils.commitClickEvent("Page_Detail", "VideoDetail-Recommend-Click", trackParam);
            NavUtils.nav(mVideoContext.mActivity, crvItem.detailUrl);
        }
    }


    /**
     * Compares the new visible window first..last with the previous one and reports only positions
     * not visible before. Disjoint windows, or a -1 past bound, report the whole new window.
     * Scrolling forward, for example from past 0..2 to new 1..4, reports 3 and 4. Scrolling back,
     * from past 3..5 to new 1..4, reports 1 and 2. A window inside the old one, such as 2..3
     * within 1..4, reports nothing. A negative index, like the -1 from an empty layout, ends the
     * loop at once.
     */
    private void trackExposureOfItem(int first, int last, int pastFirst, int pastLast) {
        if (last < pastFirst || first > pastLast || pastFirst == -1 || pastLast == -1) {
            for (int i = first; i <= last; i++) {
                if (i < 0 || i > mRecommendData.recommend.size()) {
                    break;
                }
                trackSingleItem(mRecommendData.recommend.get(i));
            }
        } else {
            if (pastFirst <= first && first <= pastLast && last > pastLast) {
                for (int i = pastLast + 1; i <= last; i++) {
                    if (i < 0 || i > mRecommendData.recommend.size()) {
                        break;
                    }
                    trackSingleItem(mRecommendData.recommend.get(i));
                }
            } else if (pastFirst < last && last < pastLast) {
                for (int i = first; i < pastFirst; i++) {
                    if (i < 0 || i > mRecommendData.recommend.size()) {
                        break;
                    }
                    trackSingleItem(mRecommendData.recommend.get(i));
                }
            }
        }

    }

    /**
     * Exposure is sent through commitClickEvent under the Show event name, and null items are
     * skipped.
     */
    private void trackSingleItem(CustomizedRecommendVideoItem recItem) {
        if (recItem != null) {
            HashMap<String, String> trackParam = new HashMap<>();
            trackParam.put("trackInfo", recItem.trackInfo);
            trackParam.put("item_id", recItem.itemId);
            TrackUtils.commitClickEvent("Page_Detail", "VideoDetail-Recommend-Show", trackParam);
        }
    }

    @Override
    public void refresh(VideoFeed videoFeed) {
        mVideoFeed = videoFeed;
        mRecommendData = videoFeed.detailRecommendData;
    }

    @Override
    public void initData() {

    }

    @Override
    public void setLayerVisibility(int visibility) {

    }

    @Override
    public void setLayerVisibilitySpecialForBugfix(int visibility) {

    }


    @Override
    public void initView() {
        // Returns when there is no activity or the root view already exists, so a second call does
        // not build a second strip.
        if (mVideoContext == null || mVideoContext.mActivity == null || mRootView != null) {
            return;
        }
        mVideoContext.getVideoManager();
        {
            initAdapter();

            mRecyclerView = new RecyclerView(mVideoContext.mActivity);
            mRecyclerView.setAdapter(mHscAdapter);
            // Cards are separated by a black divider decoration 10dp wide.
            mRecyclerView.addItemDecoration(
                    new RecycleViewDivider(mVideoContext.mActivity, 1, DWViewUtil.dip2px(mVideoContext.mActivity, 10), Color.parseColor("#000000")));
            mLinearLayoutManager = new LinearLayoutManager(mVideoContext.mActivity);
            mLinearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            mRecyclerView.setLayoutManager(mLinearLayoutManager);

            // Player switching and exposure tracking happen only once scrolling settles to idle,
            // not during drags or flings.
            mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        if (null != mLinearLayoutManager) {
                            int firstItemPosition = mLinearLayoutManager.findFirstVisibleItemPosition();
                            int lastItemPosition = mLinearLayoutManager.findLastVisibleItemPosition();
                            // Exposure is reported against the previous window before pastFirst
                            // and pastLast are overwritten with this one.
                            trackExposureOfItem(firstItemPosition, lastItemPosition, pastFirst, pastLast);
                            pastFirst = firstItemPosition;
                            pastLast = lastItemPosition;

                            int[] firstRect = new int[2];
                            int[] secondRect = new int[2];
                            int execuPos = firstItemPosition;
                            if (null != mRecyclerView) {
                                // The screen x of child 0 and of child 2 (or child 1 when there is
                                // no child 2) decide which card plays. If either child is missing,
                                // the method returns without switching.
                                View firstVideoView = mRecyclerView.getChildAt(0);
                                if (firstVideoView == null) {
                                    return;
                                }
                                firstVideoView.getLocationOnScreen(firstRect);
                                View secondVideoView = mRecyclerView.getChildAt(2);
                                if (secondVideoView == null) {
                                    secondVideoView = mRecyclerView.getChildAt(1);
                                }

                                if (secondVideoView == null) {
                                    return;
                                }
                                secondVideoView.getLocationOnScreen(secondRect);

                                // The last card is chosen when the final item is visible and the
                                // sampled child's left edge plus 155dp is below the screen width
                                // while plus 180dp exceeds it. Otherwise the first visible card
                                // plays if its left edge is at or right of x 0, else the next one.
                                // For example, a first card at x -40 moves play to
                                // firstItemPosition + 1.
                                if (lastItemPosition == mRecommendData.recommend.size() - 1
                                        && (secondRect[0] + DWViewUtil.dip2px(mVideoContext.mActivity, 155)) < AndroidUtils.getScreenWidth()
                                        && (secondRect[0] + DWViewUtil.dip2px(mVideoContext.mActivity, 180)) > AndroidUtils.getScreenWidth()
                                ) {
                                    //处理最后一张完全展现的情况
                                    execuPos = lastItemPosition;
                                } else if ((firstRect[0] > 0 && firstItemPosition == 0) || firstRect[0] >= 0) {
                                    //处理firstItem完全展现的情况
                                    execuPos = firstItemPosition;
                                } else {
                                    //处理滑动过程中出现半张照片执行后续
                                    execuPos = firstItemPosition + 1;
                                }
                            }
                            DWInstance dwInstance = mDwInstanceMap.get(execuPos);
                            // The icon is looked up by the old position before
                            // mCurrentDWInstancePos changes, so it belongs to the outgoing player.
                            View ivPlayIcon = mPlayBtnMap.get(mCurrentDWInstancePos);
                            // Nothing switches when the chosen position has no player or already
                            // holds the current one.
                            if (dwInstance != null && dwInstance != mCurrentDWInstance) {
                                if (null != mCurrentDWInstance) {
                                    mCurrentDWInstance.pauseVideo();
                                    // The outgoing player is paused and put in picture mode. Its
                                    // card then shows the item's cover, cropped to fill, with a
                                    // visible play icon, and a click on the icon's parent opens
                                    // the detail page.
                                    mCurrentDWInstance.setInstanceType(DWInstanceType.PIC);

                                    CustomizedRecommendVideoItem crvItem = null;
                                    if (mRecommendData != null && mRecommendData.recommend != null
                                            && mCurrentDWInstancePos < mRecommendData.recommend.size() && mCurrentDWInstancePos >= 0) {
                                        crvItem = mRecommendData.recommend.get(mCurrentDWInstancePos);

                                        final CustomizedRecommendVideoItem finalCrvItem = crvItem;
                                        if (ivPlayIcon != null && ivPlayIcon.getParent() != null) {
                                            ((View) ivPlayIcon.getParent()).setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    goToDetail(finalCrvItem);
                                                }
                                            });
                                        }

                                        if (!TextUtils.isEmpty(finalCrvItem.coverUrl)) {
                                            mCurrentDWInstance.setPicModeScaleType(ImageView.ScaleType.CENTER_CROP);
                                            mCurrentDWInstance.setPicModeUrl(finalCrvItem.coverUrl);
                                        }

                                        if (ivPlayIcon != null) {
                                            ivPlayIcon.setVisibility(View.VISIBLE);
                                        }
                                    }
                                }

                                // The chosen player switches to video mode and is resumed or
                                // started by the same state-2 check as playFirstItem. It is then
                                // recorded as current.
                                dwInstance.setInstanceType(DWInstanceType.VIDEO);
                                if (dwInstance.getVideoState() == 2) {
                                    dwInstance.playVideo();
                                } else {
                                    dwInstance.start();
                                }
                                mCurrentDWInstance = dwInstance;
                                mCurrentDWInstancePos = execuPos;
                            }
                        }
                    }
                    super.onScrollStateChanged(recyclerView, newState);
                }
            });

            // The handler is created once. The exposure message is posted rather than handled
            // inline, so the first pass runs after initView returns and reads the visible
            // positions then.
            if (null == mHandler) {
                mHandler = new Handler(this);
            }
            Message msg = mHandler.obtainMessage();
            msg.what = MSG_EXPOSURE_INIT;
            mHandler.sendMessage(msg);

        }
        LinearLayout rootContainer = new LinearLayout(mVideoContext.mActivity);
        rootContainer.setOrientation(LinearLayout.VERTICAL);
        rootContainer.setBackgroundColor(Color.BLACK);
        {
            // The section title is copied from the recommend data before SectionTitleController is
            // built, because that controller reads sectionTitle from the feed.
            mVideoFeed.sectionTitle = new CustomizedVideoFeed.TextInfo();
            mVideoFeed.sectionTitle = mVideoFeed.detailRecommendData.title;
            mSectionTitleController = new SectionTitleController(mVideoContext, mVideoFeed);
            rootContainer.addView(mSectionTitleController.getView());
            LinearLayout.LayoutParams rvParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // The strip is indented 12dp from the left under the title.
            rvParams.leftMargin = DWViewUtil.dip2px(mVideoContext.mActivity, 12);
            rootContainer.addView(mRecyclerView, rvParams);
        }
        mRootView = rootContainer;
        // The root is fixed at screen width by 300dp, using AbsListView params for its list
        // parent.
        mRootView.setLayoutParams(new AbsListView.LayoutParams(
                WXViewUtils.getScreenWidth(),
                DWViewUtil.dip2px(mVideoContext.mActivity, 300)
        ));
    }

    @Override
    public void destroy() {
        // Only players stored at keys 0 through size - 1 of the current list are destroyed.
        int size = 0;
        if (null != mRecommendData && null != mRecommendData.recommend) {
            size = mRecommendData.recommend.size();
        }
        for (int i = 0; i < size; i++) {
            DWInstance dwInstance = mDwInstanceMap.get(i);
            if (dwInstance != null) {
                dwInstance.destroy();
            }
        }
    }

    @Override
    public VideoController getVideoController() {
        // Each call returns a new controller whose cover view is this strip's RecyclerView.
        return new HscFlagVideoController(mVideoContext, mVideoFeed, new HashMap<String, String>());
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == MSG_EXPOSURE_INIT) {
            int firstItemPosition = mLinearLayoutManager.findFirstVisibleItemPosition();
            int lastItemPosition = mLinearLayoutManager.findLastVisibleItemPosition();
            trackExposureOfItem(firstItemPosition, lastItemPosition, -1, -1);
            pastFirst = firstItemPosition;
            pastLast = lastItemPosition;
        }

        return true;
    }

    public class RecommendItemViewHolder extends RecyclerView.ViewHolder {

        public RecommendItemViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    /**
     * This callback is handed to the video manager so code outside the strip can pause the current
     * player or start the first one.
     */
    public interface HscCallback {
        void pauseAll();

        void playFirstItem();
    }

    public class HscFlagVideoController extends VideoController {
        public HscFlagVideoController(VideoContext videoContext, VideoFeed videoFeed, HashMap<String, String> trackParams) {
            super(videoContext, videoFeed, trackParams);
        }

        @Override
        public View getCoverView() {
            return mRecyclerView;
        }
    }


}
