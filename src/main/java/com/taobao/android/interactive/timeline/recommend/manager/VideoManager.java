/*
 * Drives one active feed video player at a time for a scrolling timeline list. playVideo tears
 * down the current player, then builds a new player for a feed controller (or adopts an externally
 * supplied one) and attaches its view to the controller's container. Per-feed play records are
 * kept in mVideoMap keyed by feed id, so a saved position survives teardown and is sought to on
 * the next start. The player lifecycle callbacks update that record, switch the background to
 * black, show the next-video tips near the end, and advance to the next item on completion.
 * Separate muted picture-mode players are built for recommendation and album cards. A connectivity
 * receiver is registered in the constructor and unregistered only by destroy().
 */
package com.taobao.android.interactive.timeline.recommend.manager;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.core.util.Pair;

import com.taobao.android.interactive.R;
import com.taobao.android.interactive.event.TBLiveEventCenter;
import com.taobao.android.interactive.timeline.IctOnProgressChangedListener;
import com.taobao.android.interactive.timeline.VideoListActivity;
import com.taobao.android.interactive.timeline.recommend.VideoContext;
import com.taobao.android.interactive.timeline.recommend.model.CustomizedRecommendVideoItem;
import com.taobao.android.interactive.timeline.recommend.model.CustomizedVideoFeed;
import com.taobao.android.interactive.timeline.recommend.model.VideoFeed;
import com.taobao.android.interactive.timeline.recommend.model.VideoPlayInfo;
import com.taobao.android.interactive.timeline.recommend.viewcontroller.AlbumController;
import com.taobao.android.interactive.timeline.recommend.viewcontroller.HorizontalScrollerController;
import com.taobao.android.interactive.timeline.recommend.viewcontroller.VideoController;
import com.taobao.android.interactive.timeline.recommend.viewcontroller.VideoFeedController;
import com.taobao.android.interactive_common.video.TBVideoConfig;
import com.taobao.android.interactive_sdk.utils.StringUtil;
import com.taobao.avplayer.DWAspectRatio;
import com.taobao.avplayer.DWInstance;
import com.taobao.avplayer.DWInstanceType;
import com.taobao.avplayer.IDWUserTrackAdapter;
import com.taobao.avplayer.IDWVideoLifecycleListener;
import com.taobao.avplayer.IctShowWeexCallback;
import com.taobao.avplayer.TBDWInstance;
import com.taobao.avplayer.common.IDWRootViewClickListener;
import com.taobao.avplayer.interactivelifecycle.frontcover.model.DWFrontCover;
import com.taobao.avplayer.utils.DWLogUtils;
import com.taobao.avplayer.utils.DWSystemUtils;
import com.taobao.avplayer.utils.DWViewUtil;
import com.taobao.uikit.extend.feature.view.TUrlImageView;
import com.taobao.weex.utils.WXViewUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Registers itself as the lifecycle listener of every player it builds or adopts in
 * makeVideo(VideoController), so the callbacks below always act on mCurVideoPlayingInfo.
 */
public class VideoManager implements IDWVideoLifecycleListener {
    /**
     * Player built or adopted by the last makeVideo(VideoController) call; playVideo(),
     * pauseVideo(), resumeVideo() and adaptView act on it; set back to null when
     * destroyCurPlayingVideo destroys that same instance.
     */
    private TBDWInstance mDWinstance;//时间线Feed流播放器
    private TBDWInstance mUsedExternalDWInstance;//外部视频的播放器
    /**
     * When set, it is reused for the item at position 0 outside state 1010, and teardown only
     * closes it instead of destroying it, so it stays usable after the list moves on.
     */
    private TBDWInstance mExternalDWInstance = null;//外部设置的播放器
    private BroadcastReceiver mNetReceiver;
    /**
     * Starts true; the network receiver sets it to false once an available mobile connection is
     * seen, and nothing here sets it back. Only newly built players read it.
     */
    private boolean mShowNoWifiFlag = true;
    private HashMap<Integer, VideosElementCallback> mVideosElementMap = new HashMap<>(16);
    /**
     * Entries stay here after destroyCurPlayingVideo (with playState 1 and the saved position),
     * are removed in onVideoComplete, and are cleared in destroy().
     */
    private HashMap<String, VideoPlayInfo> mVideoMap = new HashMap<>();//播放过的视频信息,key: FId
    private VideoContext mVideoContext;
    /**
     * Set by onVideoPause and cleared by onVideoStart and onVideoPlay; autoPlayVideo reads it so a
     * paused video is not auto-started again on scroll.
     */
    private boolean mVideoPauseFlag;
    private HorizontalScrollerController.HscCallback mHscCallback;
    private VideosElementCallback mACFlagControllerCallback;
    private IDWUserTrackAdapter mIDWUserTrackAdapter;
    private static VideoManager sInstance;

    /**
     * Compared against 1010 and 2010 throughout to choose player setup; the constructor value
     * replaces this default.
     */
    private int mTimelineState = 1010;
    private IctOnProgressChangedListener mIctOnProgressChangedListener;

    /**
     * While true, onVideoComplete does not advance to the next video and onVideoProgressChanged
     * hides the next-video tips.
     */
    public boolean isShowGoodView = false;

    /**
     * Passing null clears the external player. A non-null one gets its interactive layer hidden,
     * and gets the dark background only when getDwBgDrawable returns one (API 29+ with the config
     * enabled); there is no Color.BLACK fallback here.
     */
    public void setExternalDWInstance(TBDWInstance externalDWInstance) {
        this.mExternalDWInstance = externalDWInstance;
        if (mExternalDWInstance != null) {
            //外部的详情页面播放器
            mExternalDWInstance.showOrHideInteractive(false);
            Drawable drawable = getDwBgDrawable();
            if (drawable != null) {
                //设置黑色的背景
                mExternalDWInstance.setVideoBackgroundDrawable(drawable);
            }
        }
    }

    /**
     * Registration needs videoContext.mActivity. Failures inside registerNetworkReceiver are
     * swallowed, so a missing activity does not make construction fail.
     */
    public VideoManager(VideoContext videoContext, int timelineState) {
        mVideoContext = videoContext;
        mTimelineState = timelineState;
        registerNetworkReceiver();
    }

    /**
     * 播放feed流视频
     */
    private void makeVideo(VideoController videoController) {
        // Callers must tear down the previous player first (playVideo calls destroyCurPlayingVideo
        // before this), because the current record is overwritten at the end of this method.
        if (mVideoContext == null || mVideoContext.mActivity == null) {
            return;
        }
        boolean externalFlag = false;
        VideoFeed videoFeedData = videoController.getVideoFeed();
        int height = videoController.getCoverHeight();
        int width = videoController.getCoverWidth();
        int currentTimelineState = mTimelineState;

        // Adoption happens only when the state is not 1010, the item is at list position 0 and an
        // external player exists. replay() restarts that player instead of creating a new one, and
        // the external flag is recorded so teardown later closes rather than destroys it.
        if (1010 != currentTimelineState && videoController.mPosition == 0 && mExternalDWInstance != null) {
            externalFlag = true;
            mDWinstance = mExternalDWInstance;
            // 参数设置
            mDWinstance.showOrHideInteractive(false);
            mDWinstance.setLikeBtnShown(false);
            mDWinstance.setLikeBtnFullScreenShown(true);
            mDWinstance.setShowNotWifiHint(true);
            mDWinstance.replay();
            mDWinstance.orientationDisable();
        } else {
            TBDWInstance.TBBuilder builder = new TBDWInstance.TBBuilder(mVideoContext.mActivity);
            builder.setHeight(height);
            builder.setWidth(width);
            builder.setVideoUrl(videoFeedData.mVUrl);
            builder.setBizCode(videoFeedData.mBizCode);
            builder.setScene("TIMELINE");
            builder.setNeedFrontCover(true);
            builder.setLikeBtnShown(false);
            builder.setLikeBtnFullScreenShown(false);
            // True only in state 2010; in that state the mini progress bar, thumbnail play button,
            // loading view and playing icon are all hidden.
            if (1010 != mTimelineState && mTimelineState == 2010) {
                builder.hiddenMiniProgressBar(true);
                builder.hiddenThumbnailPlayBtn(true);
                builder.hiddenLoading(true);
                builder.hiddenPlayingIcon(true);
            }
            builder.setUserId(videoFeedData.mUserId);
            builder.setContentId(videoFeedData.mFId);
            if ("WEITAO".equals(videoFeedData.mBizCode)) {
                builder.setDanmaFullScreenOpened(true);
            }
            builder.setShowGoodsList(false);
            // The id is parsed only when it is non-empty and not "0". A non-numeric value would
            // throw NumberFormatException from Long.parseLong.
            if (!TextUtils.isEmpty(videoFeedData.mInteractiveId) && !"0".equals(videoFeedData.mInteractiveId)) {
                builder.setInteractiveId(Long.parseLong(videoFeedData.mInteractiveId));
            }
            builder.setNeedAD(false);
            builder.setMute(false);
            builder.setShowInteractive(true);
            if (!StringUtil.isEmpty(videoFeedData.mVideoToken)) {
                builder.setVideoToken(videoFeedData.mVideoToken);
                builder.setNeedCloseUT(false);
            }
            // The feed's own UT map is changed in place, so the added sourcePageName and contentId
            // keys stay on the feed object for later uses of it.
            if (videoFeedData.mUTParam != null) {
                if (!TextUtils.isEmpty(videoFeedData.mSourcePageName)) {
                    videoFeedData.mUTParam.put("sourcePageName", videoFeedData.mSourcePageName);
                }
                if (mTimelineState == 1010 && !TextUtils.isEmpty(videoFeedData.mContentId)) {
                    videoFeedData.mUTParam.put("contentId", videoFeedData.mContentId);
                }
                builder.setUTParams(videoFeedData.mUTParam);
            }
            builder.setSourcePageName(videoFeedData.mSourcePageName);
            builder.setVideoId(videoFeedData.mVId);
            // A non-null video source replaces the biz code set a few lines above as the value
            // passed to setBizCode.
            if (videoFeedData.mVideoSource != null) {
                builder.setBizCode(videoFeedData.mVideoSource);
            }
            builder.setVideoSource("TBVideo");
            if (!TextUtils.isEmpty(videoFeedData.mCoverUrl)) {
                addCover(builder, width, height, videoFeedData.mCoverUrl);
            }
            mDWinstance = builder.create();
            // Built players take the current no-wifi flag, while the adopted external player
            // always gets true above.
            mDWinstance.setShowNotWifiHint(mShowNoWifiFlag);
        }
        mDWinstance.hideCloseView();
        // In state 2010, items other than position 0 hide the controller and send root-view clicks
        // to the VideoController. Both custom icons are switched off for every item in this state.
        if (mTimelineState == 2010) {
            if (videoController.mPosition != 0) {
                mDWinstance.hideController();
                mDWinstance.setRootViewClickListener(videoController);
            }
            ArrayList<Boolean> showCustomIconOrNotList = new ArrayList<>();
            showCustomIconOrNotList.add(false);//小窗模式是否显示关闭按钮
            showCustomIconOrNotList.add(false);//是否显示复播按钮
            mDWinstance.setShowCustomIconOrNotList(showCustomIconOrNotList);
        } else if (mTimelineState == 1010) {
            // Only in state 1010: when the view named "item" reaches status "normal", a
            // remove-item event is posted through the event center for this activity.
            mDWinstance.addWeexShowViewCallback(new IctShowWeexCallback() {
                @Override
                public boolean hideView(String viewName, String status) {
                    if ("item".equals(viewName) && "normal".equals(status)) {
                        TBLiveEventCenter.getInstance().postEvent(mVideoContext.mActivity, "com.taobao.android.interactive.timeline.removeItemView");
                    }
                    return false;
                }

                @Override
                public boolean showView(String viewName, String status) {
                    return false;
                }
            });
        }
        // destroyCurPlayingVideo clears this listener before destroying or closing the player, so
        // callbacks from the old player stop reaching this manager.
        mDWinstance.setVideoLifecycleListener(this);//视频播放的生命周期监听器

        // 把View加到ContainerView中
        ViewGroup.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        // The background stays transparent until onVideoStart, onVideoError or the first progress
        // callback switches it to black.
        mDWinstance.setVideoBackgroundColor(Color.TRANSPARENT);//透明的背景
        View view = mDWinstance.getView();
        // An Android view can have only one parent, and addView throws if the view is still
        // attached elsewhere. This matters mostly for the reused external player, whose view may
        // still sit in another container.
        if (view != null && view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        // Failures while adding the view are printed and swallowed, and the play info below is
        // still recorded for this controller.
        try {
            if (view != null) {
                videoController.getVideoContainer().addView(view, 0, params);//把dw instance的视图添加到VideoController中
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 记录当前正在播放的信息
        recordCurVideoPlayInfo(mDWinstance, videoController, videoFeedData.mFId, externalFlag);
    }

    /**
     * Tears down the current player while keeping its mVideoMap entry. In state 1010 the current
     * position is saved first, so a later makeVideo for the same feed reuses the entry and
     * onVideoStart seeks back to it. Also destroys the album picture player, if any. Does nothing
     * when no video is current or no activity is present.
     */
    public void destroyCurPlayingVideo() {
        if (mVideoContext == null || mVideoContext.mActivity == null || mCurVideoPlayingInfo == null) {
            return;
        }
        //隐藏加载量
        if (mVideoContext.mActivity instanceof VideoListActivity) {
            ((VideoListActivity) mVideoContext.mActivity).setLoadingTipsVisibility(View.GONE);
        }
        mCurVideoPlayingInfo.playState = 1;
        if (mTimelineState == 1010) {
            mCurVideoPlayingInfo.position = mCurVideoPlayingInfo.mVideoInstance.getCurrentPosition();
        }
        mCurVideoPlayingInfo.mVideoInstance.setVideoLifecycleListener(null);
        // The external player is only closed, so setExternalDWInstance's instance can be adopted
        // again for position 0.
        if (mCurVideoPlayingInfo.mVideoInstance != mExternalDWInstance) {
            mCurVideoPlayingInfo.mVideoInstance.destroy();//主动触发销毁
            if (mDWinstance == mCurVideoPlayingInfo.mVideoInstance) {
                mDWinstance = null;
            }
        } else {
            mCurVideoPlayingInfo.mVideoInstance.closeVideo();
        }
        mCurVideoPlayingInfo.videoView.removeAllViews();
        mCurVideoPlayingInfo = null;
        if (mAlbumDWInstance != null) {
            mAlbumDWInstance.destroy();
            mAlbumDWInstance = null;
        }
    }

    /**
     * Adds a CENTER_CROP image, sized to the cover width and height and loaded from the URL, as
     * the player's front cover. It returns without change for a null builder, an empty URL or no
     * activity.
     */
    private void addCover(TBDWInstance.TBBuilder builder, int width, int height, String url) {
        if (builder == null || StringUtil.isEmpty(url)) {
            return;
        }
        if (mVideoContext == null || mVideoContext.mActivity == null) {
            return;
        }
        TUrlImageView ivCover = new TUrlImageView(mVideoContext.mActivity);
        ivCover.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ivCover.setImageUrl(url);
        ivCover.setLayoutParams(new ViewGroup.LayoutParams(width, height));
        DWFrontCover frontCoverData = new DWFrontCover();
        frontCoverData.setFrontCoverView(ivCover);
        builder.setNeedFrontCover(true);
        builder.setFrontCoverData(frontCoverData);
    }

    /**
     * Reuses the stored record for the feed so a saved position carries over, then marks it as
     * state 2. The lookup uses the feedId argument, but the map key written back comes from the
     * controller's feed. Both are the same feed's mFId when called from makeVideo.
     */
    private void recordCurVideoPlayInfo(TBDWInstance videoInstance, VideoController videoController, String feedId, boolean externalFlag) {
        mCurVideoPlayingInfo = mVideoMap.get(feedId);
        if (mCurVideoPlayingInfo == null) {
            mCurVideoPlayingInfo = new VideoPlayInfo();
        }
        mCurVideoPlayingInfo.mVideoInstance = videoInstance;//视频播放实例
        mCurVideoPlayingInfo.mVideoController = videoController;//feed流的视频视图控制器
        mCurVideoPlayingInfo.feedId = videoController.getVideoFeed().mFId;//fid
        mCurVideoPlayingInfo.videoView = videoController.getVideoContainer();//视频视图的容器部分
        mCurVideoPlayingInfo.playState = 2;
        mCurVideoPlayingInfo.externalFlag = externalFlag;

        mVideoMap.put(mCurVideoPlayingInfo.feedId, mCurVideoPlayingInfo);
    }

    private VideoPlayInfo mCurVideoPlayingInfo;//当前正在播放的视频信息

    /**
     * Returns early when this controller's video is already current (compared by reference).
     * Otherwise it tears down the current video, then dispatches by controller type. After
     * teardown mCurVideoPlayingInfo is null, so the final start() only runs if makeVideo, or
     * whatever a callback triggers, recorded a new record.
     */
    public void playVideo(VideoController videoController) {
        if (DWSystemUtils.isApkDebuggable()) {
            if (mCurVideoPlayingInfo != null && mCurVideoPlayingInfo.mVideoController != null) {
                DWLogUtils.d("VideoManager", "playVideo >>> ThreadId = " + Thread.currentThread().getId() + ",playVideo >>> videoId = " + mCurVideoPlayingInfo.mVideoController.getVideoFeed().mVId + ", videoUrl=" + mCurVideoPlayingInfo.mVideoController.getVideoFeed().mVUrl);
            }
        }
        if (mCurVideoPlayingInfo != null && mCurVideoPlayingInfo.mVideoController == videoController) {
            //当前视频已经在播放，就不用操作
            return;
        }
        destroyCurPlayingVideo();
        // A horizontal-scroller controller delegates to its callback and returns. Without a
        // callback it falls through to the start check, which finds no current record.
        if (videoController instanceof HorizontalScrollerController.HscFlagVideoController) {
            //横向滚动组件
            if (mHscCallback != null) {
                mHscCallback.playFirstItem();
                return;
            }
        } else if (videoController instanceof AlbumController.AcFlagVideoController) {
            //相册组件
            if (mACFlagControllerCallback != null) {
                mACFlagControllerCallback.playFirstItem();
            }
        } else {
            //普通feed视频的播放
            if (mHscCallback != null) {
                //暂停横向滚动组件
                mHscCallback.pauseAll();
            }
            if (mACFlagControllerCallback != null) {
                //暂停相册组件
                mACFlagControllerCallback.pauseAll();
            }
            makeVideo(videoController);
        }
        if (mCurVideoPlayingInfo != null && mCurVideoPlayingInfo.mVideoInstance != null) {
            mCurVideoPlayingInfo.mVideoInstance.start();
        }
    }

    /**
     * Shows the layer on every visible feed controller except the current one, and hides it on the
     * current one. When a video is recorded, its feed controller is the current one, not the
     * argument. Any exception during the pass is printed and swallowed.
     */
    public void turnOnLight(VideoFeedController videoFeedController) {
        try {
            //未视频播放状态 开灯
            if (mVideoContext == null || mVideoContext.mListView == null) {
                return;
            }
            VideoFeedController curVFC = videoFeedController;
            if (mCurVideoPlayingInfo != null) {
                curVFC = mCurVideoPlayingInfo.mVideoController.mVideoFeedController;
            }
            int firstVisiblePosition = mVideoContext.mListView.getFirstVisiblePosition();
            int lastVisiblePosition = mVideoContext.mListView.getLastVisiblePosition();
            for (int i = firstVisiblePosition; i <= lastVisiblePosition; i++) {
                VideoFeedController vfc = mVideoContext.getFeedController(i);
                if (vfc == curVFC) {
                    continue;
                }
                if (vfc != null) {
                    vfc.setLayerVisibility(View.VISIBLE);
                }
            }
            if (curVFC != null) {
                //把当前的view的蒙版隐藏
                curVFC.setLayerVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Example: autoPlay=true with the user having paused (mVideoPauseFlag=true) and
     * simulateShadow=false gives no playback, but the layers are still updated.
     * simulateShadow=true forces playback either way.
     */
    public void autoPlayVideo(VideoController videoController, int index, boolean simulateShadow, boolean autoPlay) {
        boolean playVideo = autoPlay && !mVideoPauseFlag;
        playVideo = playVideo || simulateShadow;
        if (playVideo) {
            playVideo(videoController);
        }
        turnOnLight(videoController.mVideoFeedController);
    }

    /**
     * True when no video is recorded, its playState is not 2, or its controller is off screen.
     */
    public boolean hasNoPlayVideo() {
        return mCurVideoPlayingInfo == null || mCurVideoPlayingInfo.playState != 2 || !mCurVideoPlayingInfo.mVideoController.isVideoInScreen();
    }

    /**
     * Returns -1 when no video controller is recorded.
     */
    public int getCurPos() {
        if (mCurVideoPlayingInfo != null && mCurVideoPlayingInfo.mVideoController != null) {
            return mCurVideoPlayingInfo.mVideoController.mPosition;
        }
        return -1;
    }

    public VideoFeed getCurVideoFeed() {
        if (mCurVideoPlayingInfo != null && mCurVideoPlayingInfo.mVideoController != null) {
            return mCurVideoPlayingInfo.mVideoController.getVideoFeed();
        }
        return null;
    }

    @Override
    public void onVideoStart() {
        if (DWSystemUtils.isApkDebuggable()) {
            if (mCurVideoPlayingInfo != null && mCurVideoPlayingInfo.mVideoController != null) {
                DWLogUtils.d("VideoManager", "ThreadId = " + Thread.currentThread().getId() + ",onVideoStart >>> videoId = " + mCurVideoPlayingInfo.mVideoController.getVideoFeed().mVId + ", videoUrl=" + mCurVideoPlayingInfo.mVideoController.getVideoFeed().mVUrl);
            }
        }
        if (mCurVideoPlayingInfo != null) {
            Drawable drawable = getDwBgDrawable();
            if (drawable != null) {
                //设置黑色的背景
                mCurVideoPlayingInfo.mVideoInstance.setVideoBackgroundDrawable(drawable);
            } else {
                mCurVideoPlayingInfo.mVideoInstance.setVideoBackgroundColor(Color.BLACK);
            }
            mCurVideoPlayingInfo.playState = 2;
        }

        if (mCurVideoPlayingInfo != null && mCurVideoPlayingInfo.position > 0 && mCurVideoPlayingInfo.mVideoInstance != null) {
            mCurVideoPlayingInfo.mVideoInstance.seekTo(mCurVideoPlayingInfo.position);
        }
        mVideoPauseFlag = false;
    }

    @Override
    public void onVideoPause(boolean isClicked) {
        if (mCurVideoPlayingInfo != null && mCurVideoPlayingInfo.mVideoController != null && mIDWUserTrackAdapter != null) {
            if (!isClicked) {
                Map<String, String> utParams = mCurVideoPlayingInfo.mVideoController.getUTParams();
                if (mCurVideoPlayingInfo.mVideoController.mPosition == 0) {
                    mIDWUserTrackAdapter.commit("Detail", "Button", "VideoPause", utParams, utParams);
                }
            }
        }
        mVideoPauseFlag = true;
    }

    @Override
    public void onVideoPlay() {
        if (mTimelineState == 2010) {
            if (mCurVideoPlayingInfo != null && mCurVideoPlayingInfo.mVideoInstance != null) {
                mCurVideoPlayingInfo.mVideoInstance.setLikeBtnShown(false);
                mCurVideoPlayingInfo.mVideoInstance.setLikeBtnFullScreenShown(true);
            }
        }
        mVideoPauseFlag = false;
    }

    @Override
    public void onVideoPrepared(Object o) {
        if (DWSystemUtils.isApkDebuggable()) {
            if (mCurVideoPlayingInfo != null && mCurVideoPlayingInfo.mVideoController != null) {
                DWLogUtils.d("VideoManager", "ThreadId = " + Thread.currentThread().getId() + ",onVideoPrepared >>> videoId = " + mCurVideoPlayingInfo.mVideoController.getVideoFeed().mVId + ", videoUrl=" + mCurVideoPlayingInfo.mVideoController.getVideoFeed().mVUrl);
            }
        }
    }

    @Override
    public void onVideoInfo(Object player, int what, int extra) {

    }

    @Override
    public void onVideoError(Object player, int what, int extra) {
        if (mVideoContext == null || mVideoContext.mActivity == null) {
            return;
        }
        if (DWSystemUtils.isApkDebuggable()) {
            DWLogUtils.d("VideoManager", "ThreadId = " + Thread.currentThread().getId() + ",onVideoError >>> videoId = " + mCurVideoPlayingInfo.mVideoController.getVideoFeed().mVId + ", videoUrl=" + mCurVideoPlayingInfo.mVideoController.getVideoFeed().mVUrl);
        }
        if (mCurVideoPlayingInfo != null && mCurVideoPlayingInfo.mVideoInstance != null) {
            Drawable drawable = getDwBgDrawable();
            if (drawable != null) {
                //设置黑色的背景
                mCurVideoPlayingInfo.mVideoInstance.setVideoBackgroundDrawable(drawable);
            } else {
                mCurVideoPlayingInfo.mVideoInstance.setVideoBackgroundColor(Color.BLACK);
            }
            mCurVideoPlayingInfo.playState = 4;
        }

        //隐藏加载量
        if (mVideoContext.mActivity instanceof VideoListActivity) {
            ((VideoListActivity) mVideoContext.mActivity).setLoadingTipsVisibility(View.GONE);
        }
    }

    /**
     * Runs the full destroy() only when the given controller owns the current video. That also
     * unregisters the network receiver and clears all saved positions.
     */
    public void destroy(VideoController videoController) {
        if (mCurVideoPlayingInfo != null && mCurVideoPlayingInfo.mVideoController == videoController) {
            destroy();
        }
    }

    @Override
    public void onVideoComplete() {
        if (mCurVideoPlayingInfo == null) {
            return;
        }
        VideoController videoController = mCurVideoPlayingInfo.mVideoController;
        mCurVideoPlayingInfo.playState = 3;
        mVideoMap.remove(mCurVideoPlayingInfo.feedId);
        if (mCurVideoPlayingInfo.mVideoInstance.isFullScreen()) {
            //恢复到分屏模式
            mCurVideoPlayingInfo.mVideoInstance.toggleScreen();
        } else {
            destroyCurPlayingVideo();
            if (!isShowGoodView) {
                videoController.playNextVideo();
            }
        }
    }

    public void refreshInteractiveId(long interactiveId) {
        if (mCurVideoPlayingInfo != null && mCurVideoPlayingInfo.mVideoInstance != null) {
            mCurVideoPlayingInfo.mVideoInstance.setInteractiveIdAndRefresh(interactiveId);
        }
    }

    public void refreshUserId(long userId) {
        if (mCurVideoPlayingInfo != null && mCurVideoPlayingInfo.mVideoInstance != null) {
            mCurVideoPlayingInfo.mVideoInstance.forceSetUserId(userId);
        }
    }

    @Override
    public void onVideoClose() {
        mCurVideoPlayingInfo.position = 0;
    }

    @Override
    public void onVideoFullScreen() {
        if (mTimelineState == 2010) {
            if (mCurVideoPlayingInfo != null && mCurVideoPlayingInfo.mVideoInstance != null) {
                mCurVideoPlayingInfo.mVideoInstance.showOrHideInteractive(true);
            }
        }
    }

    @Override
    public void onVideoNormalScreen() {
        if (mCurVideoPlayingInfo == null) {
            return;
        }
        if (mCurVideoPlayingInfo.playState == 3) {
            VideoController videoController = mCurVideoPlayingInfo.mVideoController;
            destroyCurPlayingVideo();
            videoController.playNextVideo();
        }
        if (mTimelineState == 2010) {
            if (mCurVideoPlayingInfo != null && mCurVideoPlayingInfo.mVideoInstance != null) {
                mCurVideoPlayingInfo.mVideoInstance.showOrHideInteractive(false);
            }
        }
    }

    @Override
    public void onVideoSeekTo(int seekTime) {
    }

    /**
     * 要显示视频的点赞动画了，要有一些必要的参数
     */
    public void setPreLikeParams(boolean shouldShow, int likeNum) {
        // Forwarded only when a current player exists; otherwise the call is dropped.
        if (mCurVideoPlayingInfo != null && mCurVideoPlayingInfo.mVideoInstance != null) {
            mCurVideoPlayingInfo.mVideoInstance.setPreLikeParams(shouldShow, likeNum);
        }
    }

    /**
     * Creates the receiver only; registerNetworkReceiver registers it. With no active network the
     * type stays -1 and hasNet stays false. Only an available TYPE_MOBILE connection changes the
     * flag, and Wi-Fi or other types leave it unchanged.
     */
    private void initNetReceiver() {
        mNetReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                    ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                    NetworkInfo info = connectivity.getActiveNetworkInfo();
                    int type = -1;
                    if (info != null) {
                        type = info.getType();
                    }
                    boolean hasNet = false;
                    if (info != null && info.isAvailable()) {
                        hasNet = true;
                    }
                    if (hasNet && (type == ConnectivityManager.TYPE_MOBILE)) {
                        //数据类型
                        mShowNoWifiFlag = false;
                    }
                }
            }
        };
    }

    /**
     * Receives every progress update before any null checks below, even when no video is recorded.
     */
    public void setIctOnProgressChangedListener(IctOnProgressChangedListener ictOnProgressChangedListener) {
        this.mIctOnProgressChangedListener = ictOnProgressChangedListener;
    }

    @Override
    public void onVideoProgressChanged(int position, int buffered, int duration) {
        //视频播放进度的改变，把外部接口传进来的工播放进度传出去
        if (mIctOnProgressChangedListener != null) {
            mIctOnProgressChangedListener.onProgressChangedListener(position, buffered, duration);
        }
        if (mCurVideoPlayingInfo == null || mCurVideoPlayingInfo.mVideoController == null || mVideoContext == null || mVideoContext.mActivity == null) {
            return;
        }
        if (mCurVideoPlayingInfo != null && mCurVideoPlayingInfo.currentVideoBgColor != Color.BLACK) {
            mCurVideoPlayingInfo.currentVideoBgColor = Color.BLACK;
            Drawable drawable = getDwBgDrawable();
            if (drawable != null) {
                //设置黑色的背景
                mCurVideoPlayingInfo.mVideoInstance.setVideoBackgroundDrawable(drawable);
            } else {
                mCurVideoPlayingInfo.mVideoInstance.setVideoBackgroundColor(Color.BLACK);
            }
        }
        int leftDuration = duration - position;
        int showTipsDuration = 3000;
        if (leftDuration > showTipsDuration) {
            if (mVideoContext.mActivity instanceof VideoListActivity) {
                ((VideoListActivity) mVideoContext.mActivity).setLoadingTipsVisibility(View.GONE);
            }
            return;
        } else {
            // Inside the last 3 seconds a full-screen player gets its controller shown. With no
            // mDWinstance the tips are hidden and the method returns.
            if (mDWinstance != null) {
                if (mDWinstance.isFullScreen()) {
                    mDWinstance.showController();
                }
            } else {
                if (mVideoContext.mActivity instanceof VideoListActivity) {
                    ((VideoListActivity) mVideoContext.mActivity).setLoadingTipsVisibility(View.GONE);
                }
                return;
            }

        }
        // Example: with 5 items, the item at position 4 gives 4 < 4, which is false, so the last
        // item hides the tips instead of showing them.
        int maxCount = (mVideoContext.mDataList != null && mVideoContext.mDataList.size() > 0) ? mVideoContext.mDataList.size() : 0;
        if (mCurVideoPlayingInfo.mVideoController.mPosition < maxCount - 1 && mVideoContext.mActivity instanceof VideoListActivity && !isShowGoodView) {
            //这里根据进度算出对应的比例进行展示
            int percent = (leftDuration * 100) / showTipsDuration;
            ((VideoListActivity) mVideoContext.mActivity).setLoadingTipsVisibility(View.VISIBLE, percent);
        } else if (mVideoContext.mActivity instanceof VideoListActivity) {
            ((VideoListActivity) mVideoContext.mActivity).setLoadingTipsVisibility(View.GONE);
        }
    }

    //获得大黑背景的
    private Drawable getDwBgDrawable() {
        // Returns null below API 29, when the config switch is off, or without an activity or
        // resources. Most callers then fall back to Color.BLACK.
        if (Build.VERSION.SDK_INT < 29) {
            return null;
        }
        if (!TBVideoConfig.isBlackLightVideoDrawableEnabled()) {
            return null;
        }
        if (mVideoContext == null) {
            return null;
        }
        Activity activity = mVideoContext.mActivity;
        if (activity == null) {
            return null;
        }
        Resources resources = activity.getResources();
        if (resources == null) {
            return null;
        }
        return resources.getDrawable(R.drawable.ict_fullscreen_dw_bg);
    }

    /**
     * Applies the visibility to the current video's feed controller layer, and does nothing when
     * any link in that chain is null.
     */
    private void setLayerVisibility(int visibility) {
        if (mCurVideoPlayingInfo == null || mCurVideoPlayingInfo.mVideoController == null || mCurVideoPlayingInfo.mVideoController.mVideoFeedController == null) {
            return;
        }
        mCurVideoPlayingInfo.mVideoController.mVideoFeedController.setLayerVisibility(visibility);
    }

    public void destroy() {
        // Full teardown: destroys the current player unless it is the external one, empties its
        // container, forgets all saved positions, unregisters the network receiver and destroys
        // the album player. Unlike destroyCurPlayingVideo, it leaves mCurVideoPlayingInfo and
        // mDWinstance set.
        if (mCurVideoPlayingInfo != null) {
            if (mCurVideoPlayingInfo.mVideoInstance != mExternalDWInstance) {
                mCurVideoPlayingInfo.mVideoInstance.destroy();
            }
            mCurVideoPlayingInfo.videoView.removeAllViews();
        }
        mVideoMap.clear();
        //取消监听网络变化
        unregisterNetworkReceiver();
        if (mAlbumDWInstance != null) {
            mAlbumDWInstance.destroy();
        }
    }

    /**
     * Uses the screen width from WXViewUtils as the frame width.
     */
    public void adaptView(int sayHelloHeight) {
        int screenWidth = WXViewUtils.getScreenWidth();
        adaptView(screenWidth, sayHelloHeight);
    }

    public void adaptView(int screenWidth, int sayHelloHeight) {
        // Only mDWinstance is resized; album and recommendation players are not.
        if (mDWinstance != null) {
            mDWinstance.setFrame(screenWidth, sayHelloHeight);
        }
    }

    /**
     * 播放视频
     */
    public void playVideo() {
        // Resumes mDWinstance without seeking; resumeVideo restores the saved position.
        if (mDWinstance != null) {
            mDWinstance.playVideo();
        }
    }

    /**
     * 暂停视频
     */
    public void pauseVideo() {
        // The position is saved before pausing, so resumeVideo can seek back to it.
        if (mCurVideoPlayingInfo != null) {
            mCurVideoPlayingInfo.position = mCurVideoPlayingInfo.mVideoInstance.getCurrentPosition();
        }
        if (mDWinstance != null) {
            mDWinstance.pauseVideo();
        }
    }

    public void resumeVideo() {
        // With no current player but an external one, the external player is set up like in
        // makeVideo and played. Otherwise a saved position above 0 is restored before mDWinstance
        // resumes below.
        if ((mCurVideoPlayingInfo == null || mCurVideoPlayingInfo.mVideoInstance == null) && mExternalDWInstance != null) {
            mExternalDWInstance.orientationDisable();
            mExternalDWInstance.setLikeBtnShown(false);
            mExternalDWInstance.showOrHideInteractive(false);
            mExternalDWInstance.playVideo();
        } else if (mCurVideoPlayingInfo != null && mCurVideoPlayingInfo.position > 0 && mCurVideoPlayingInfo.mVideoInstance != null) {
            mCurVideoPlayingInfo.mVideoInstance.showOrHideInteractive(false);
            mCurVideoPlayingInfo.mVideoInstance.seekTo(mCurVideoPlayingInfo.position);
        }
        if (mDWinstance != null) {
            mDWinstance.playVideo();
        }
    }

    //取消监听网络变化
    private void unregisterNetworkReceiver() {
        // Android throws IllegalArgumentException when a receiver is not registered; any exception
        // is swallowed here. The field is cleared only after a successful unregister.
        try {
            if (mNetReceiver != null) {
                mVideoContext.mActivity.unregisterReceiver(mNetReceiver);
                mNetReceiver = null;
            }
        } catch (Exception e) {
        }
    }

    private void registerNetworkReceiver() {
        // On the first call the receiver is created. Later calls unregister it first, so it is not
        // registered twice. Registration errors are swallowed.
        IntentFilter intent = new IntentFilter();
        intent.addAction(ConnectivityManager.CONNECTIVITY_ACTION);

        if (mNetReceiver == null) {
            initNetReceiver();
        } else {
            try {
                mVideoContext.mActivity.unregisterReceiver(mNetReceiver);
            } catch (Exception e) {

            }
        }
        try {
            mVideoContext.mActivity.registerReceiver(mNetReceiver, intent);
        } catch (Exception e) {
            String msg = e.toString();
        }
    }

    /**
     * Tracking adapter used only by onVideoPause; while it is null, no pause events are sent.
     */
    public void setUserTrackAdapter(IDWUserTrackAdapter userTrackAdapter) {
        mIDWUserTrackAdapter = userTrackAdapter;
    }

    /**
     * Builds a muted picture-mode player 155dp square (465px at density 3.0) with the cover image,
     * no controller and both click listeners set. It returns null without an activity. The
     * instance is not recorded as current, so the caller must release it.
     */
    public Pair<View, DWInstance> makeVideo(CustomizedRecommendVideoItem data, IDWRootViewClickListener iDWRootViewClickListener) {
        if (mVideoContext == null || mVideoContext.mActivity == null) {
            return null;
        }
        //生成播放器实例
        TBDWInstance.TBBuilder builder = new TBDWInstance.TBBuilder(mVideoContext.mActivity);
        int screeWidth = DWViewUtil.dip2px(mVideoContext.mActivity, 155);
        builder.setHeight(screeWidth);
        builder.setWidth(screeWidth);
        builder.setVideoUrl(data.videoUrl);
        builder.setBizCode(data.bizCode);//业务code
        builder.setScene("TIMELINE");
        builder.setNeedFrontCover(true);
        builder.setShowInteractive(false);//隐藏互动
        builder.setNeedAD(false);//不需要前贴
        builder.setMute(true);//设置静音
        builder.setVideoAspectRatio(DWAspectRatio.DW_CENTER_CROP);
        builder.hiddenMiniProgressBar(true);
        builder.hiddenThumbnailPlayBtn(true);
        builder.hiddenLoading(true);
        builder.setVideoId(data.videoId);
        builder.setVideoSource("TBVideo");
        builder.setDWInstanceType(DWInstanceType.PIC);
        DWInstance dwInstance = builder.create();
        dwInstance.setPicModeScaleType(ImageView.ScaleType.CENTER_CROP);
        dwInstance.setPicModeUrl(data.coverUrl);
        dwInstance.setShowNotWifiHint(false);//不需要展示非wifi的信息
        dwInstance.hideController();
        dwInstance.hideCloseView();
        dwInstance.setPicViewClickListener(iDWRootViewClickListener);
        dwInstance.setRootViewClickListener(iDWRootViewClickListener);
        View view = dwInstance.getView();
        return new Pair<View, DWInstance>(view, dwInstance);
    }

    /**
     * Holds only the latest album player, released by destroyCurPlayingVideo and destroy().
     */
    private DWInstance mAlbumDWInstance;

    /**
     * Same picture-mode setup as the recommendation card, but 110dp wide and 195dp (75+120) tall
     * with a fixed biz code. The instance is kept in mAlbumDWInstance so teardown releases it.
     * This overload reads mVideoContext.mActivity without a null check.
     */
    public Pair<View, DWInstance> makeVideo(CustomizedVideoFeed.Album videoFeedData, IDWRootViewClickListener iDWRootViewClickListener) {
        //生成播放器实例
        TBDWInstance.TBBuilder builder = new TBDWInstance.TBBuilder(mVideoContext.mActivity);
        int height = DWViewUtil.dip2px(mVideoContext.mActivity, 75 + 120);
        int width = DWViewUtil.dip2px(mVideoContext.mActivity, 110);
        builder.setHeight(height);
        builder.setWidth(width);
        builder.setVideoUrl(videoFeedData.videoUrl);
        builder.setBizCode("DETAIL_VIDEOFEED");//业务code
        builder.setScene("TIMELINE");
        builder.setNeedFrontCover(true);
        builder.setShowInteractive(false);//隐藏互动
        builder.setNeedAD(false);//不需要前贴
        builder.setMute(true);//设置静音
        builder.setVideoAspectRatio(DWAspectRatio.DW_CENTER_CROP);
        builder.hiddenMiniProgressBar(true);
        builder.hiddenThumbnailPlayBtn(true);
        builder.hiddenLoading(true);
        builder.hiddenPlayingIcon(true);
        builder.setVideoId(videoFeedData.videoId);
        builder.setVideoSource("TBVideo");
        builder.setDWInstanceType(DWInstanceType.PIC);
        DWInstance dwInstance = builder.create();
        dwInstance.setPicModeScaleType(ImageView.ScaleType.CENTER_CROP);
        dwInstance.setPicModeUrl(videoFeedData.videoCoverUrl);
        dwInstance.setShowNotWifiHint(false);//不需要展示非wifi的信息
        dwInstance.hideController();
        dwInstance.hideCloseView();
        dwInstance.setPicViewClickListener(iDWRootViewClickListener);
        dwInstance.setRootViewClickListener(iDWRootViewClickListener);
        View view = dwInstance.getView();
        mAlbumDWInstance = dwInstance;
        return new Pair<View, DWInstance>(view, dwInstance);
    }

    private void addSmallCover(TBDWInstance.TBBuilder builder, int width, int height, String url) {
        if (builder == null || StringUtil.isEmpty(url)) {
            return;
        }
        if (mVideoContext == null || mVideoContext.mActivity == null) {
            return;
        }
        TUrlImageView ivCover = new TUrlImageView(mVideoContext.mActivity);
        ivCover.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ivCover.setImageUrl(url);
        ivCover.setLayoutParams(new ViewGroup.LayoutParams(width, height));
        DWFrontCover frontCoverData = new DWFrontCover();
        frontCoverData.setFrontCoverView(ivCover);
        builder.setNeedFrontCover(true);
        builder.setFrontCoverData(frontCoverData);
    }

    /**
     * Callback used by playVideo: playFirstItem for scroller controllers, pauseAll before ordinary
     * feed videos.
     */
    public void setHscCallback(HorizontalScrollerController.HscCallback hscCallback) {
        mHscCallback = hscCallback;
    }

    /**
     * Stores a single album callback that playVideo uses; each call replaces the previous one.
     */
    public void setVideosElementCallback(int position, VideosElementCallback callback) {
        mACFlagControllerCallback = callback;
    }

    /**
     * Contract with embedded components: pauseAll runs before an ordinary feed video starts, and
     * playFirstItem runs when the album controller becomes the target of playVideo.
     */
    public interface VideosElementCallback {
        void pauseAll();

        void playFirstItem();
    }
}
