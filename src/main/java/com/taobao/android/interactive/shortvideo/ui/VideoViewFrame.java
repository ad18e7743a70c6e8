/*
 * Hosts one full-screen short video: it inflates the player layout (progress bar, barrage layer,
 * cover image, play button, loading bar) and builds a player instance from the bound detail and
 * activity info. It then relays the player's lifecycle callbacks to those views and to an optional
 * outside listener. onCreateView must run first, because the views it looks up are later used
 * without null checks. The autoplay, loop, mute, content-mode and similar setters only take effect
 * when playVideo next builds the player. onResume starts, restarts or rebuilds playback and
 * subscribes to event-center events; onPause unsubscribes and destroys the player.
 */
package com.taobao.android.interactive.shortvideo.ui;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.taobao.android.interactive.R;
import com.taobao.android.interactive.adapter.old.TaoIctConfigAdapter;
import com.taobao.android.interactive.event.IEventObserver;
import com.taobao.android.interactive.event.TBLiveEventCenter;
import com.taobao.android.interactive.shortvideo.ShortVideoOrange;
import com.taobao.android.interactive.shortvideo.ShortVideoUtils;
import com.taobao.android.interactive.shortvideo.base.data.model.ShortVideoDetailInfo;
import com.taobao.android.interactive.shortvideo.guide.IGuideController;
import com.taobao.android.interactive.shortvideo.model.ShortVideoActivityInfo;
import com.taobao.android.interactive.shortvideo.weex.IctWXDispatcher;
import com.taobao.android.interactive.utils.AndroidUtils;
import com.taobao.android.interactive.utils.TrackUtils;
import com.taobao.android.interactive_common.adapter.IctConfigAdapter;
import com.taobao.avplayer.DWAspectRatio;
import com.taobao.avplayer.DWInstance;
import com.taobao.avplayer.DWInstanceType;
import com.taobao.avplayer.IDWVideoLifecycleListener;
import com.taobao.avplayer.IDWVideoLoopCompleteListener;
import com.taobao.avplayer.IctTmpCallback;
import com.taobao.avplayer.IctWXCmpUtilsCallback;
import com.taobao.avplayer.IctWXCmpUtilsCallback2;
import com.taobao.avplayer.TBDWInstance;
import com.taobao.avplayer.common.IDWMutedChangeListener;
import com.taobao.avplayer.common.IDWRootViewTouchListener;
import com.taobao.avplayer.interactivelifecycle.frontcover.model.DWFrontCover;
import com.taobao.phenix.compat.effects.BlurBitmapProcessor;
import com.taobao.phenix.intf.event.FailPhenixEvent;
import com.taobao.phenix.intf.event.IPhenixListener;
import com.taobao.uikit.extend.feature.features.PhenixOptions;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class VideoViewFrame extends ShortVideoBaseFrame implements IEventObserver, ProgressBarFrame.IProgressBarStatusListener,
        ProgressBarFrame.ISeekBarChangeListener, IDWVideoLifecycleListener {

    public static final String TAG = "FullScreenShortVideoFrame";

    public static final String FULL_SCREEN = "fullscreen";

    public static final String NORMAL_SCREEN = "normalscreen";

    /**
     * Prefix for the toast shown when a finished video in a video tree opens the next child; the
     * child's title is appended to it.
     */
    private static final String OPEN_NEXT_VIDEO_TOAST_TEXT = "随机选择";
    
    /**
     * Scene name passed to the player when mActivityInfo.mPlayTypeValid is set; the TAOWA_* and
     * BARRAGE_FOLLOW names are also entries in the WX component whitelist built by getWhiteList.
     */
    public static final String TAOWA_TRAN = "taowa";
    public static final String TAOWA_CLUE = "taowaClue";
    public static final String TAOWA_LOTTERY = "taowaLottery";
    public static final String TAOWA_FOLLOW = "taowaFollow";
    public static final String TAOWA_QUIZ = "taowaQuiz";
    public static final String BARRAGE_FOLLOW = "barrageFollowCard";
    public static final String GAME_FOLLOW = "gameFollow";

    private ProgressBarFrame mProgressBarFrame;

    /**
     * The "timeBox" WX view received through the dispatcher; onScreenChanged moves it between this
     * frame's container and the event-center host.
     */
    private View mItemWXView;

    /**
     * Mirrors the last start, play or pause callback from the player; the play button and
     * playOrPauseVideoInternal read it to decide between pauseVideo and playVideo.
     */
    private PlayStatus mPlayStatus = PlayStatus.NONE;
    /**
     * The one live player. playVideo destroys the old instance before creating a new one, and
     * destroyVideo sets this back to null.
     */
    private DWInstance mDWInstance;
    private ImageView mPlayBtn;
    private FrameLayout mVideoPlayerContainer;
    private TUrlImageView mTivTransitionPhoto;
    /**
     * Set only by setTransitionUrlAndLoad; resumeWithTransitionPhoto shows the photo only when
     * this is non-empty.
     */
    private String mTransitionUrl = null;
    private TUrlImageView mCoverImage;
    private boolean mShowWXBackCoverOrNot = true;
    private boolean mAutoPlay = true;
    private boolean mIsLoop = true;
    private boolean mToastHidden = false;
    private boolean mShowOrHideRightNumber = true;
    private boolean mWXCmpOutputFlag = false;
    /**
     * Read by onCreateView, so it must be set before the view is created to decide whether a
     * progress bar exists at all; playVideo also reads it when hiding the thumbnail play button.
     */
    private boolean mControl = true;
    /**
     * Duration reported by the player, cached on the first progress callback after it is zero;
     * onPause resets it so the next video reports its own duration to the barrage.
     */
    private int mTotalTime;

    /**
     * Uptime at resumeVideo; onVideoInfo measures first-frame render time from it and then sets it
     * back to 0, so each resumeVideo yields at most one report.
     */
    private long mVideoStartTime = 0;
    private boolean mIsFirstCell = true;
    /**
     * Set by the full-screen and normal-screen callbacks; empty until the first of them, so
     * isFullScreen returns false before that.
     */
    private String mVideoScreenState = "";

    private RelativeLayout mBarrageRootView;
    private BarrageFrame mBarrageFrame;
    private View mLoadingView;
    private Animation mLoadingAnimation;

    private IHookVideoViewListener mHookVideoViewListener;

    /**
     * Created once and handed to every player playVideo builds, so loop listeners registered
     * through registerListener survive player rebuilds.
     */
    private VideoLoopCompleteListenerWrapper mLoopCompleteListener = new VideoLoopCompleteListenerWrapper();

    /**
     * Largest playback position seen in onVideoProgressChanged; nothing in this class lowers it,
     * so getTrackTime returns the furthest point reached.
     */
    long maxTime = 0;

    /**
     * Matched in playVideo against "aspectFit", "aspectFill" and "fill"; any other value,
     * including null, leaves the player's default aspect ratio.
     */
    private String mContentMode;

    private IDWVideoLifecycleListener mVideoLifecycleListener;

    private IDWMutedChangeListener mMutedChangeListener;

    /**
     * Remembered so that the next player built by playVideo starts with the same mute setting.
     */
    private boolean mMuteOrNot;

    private boolean mNeedCoverImageOrNot;

    private boolean mShowDanmu = true;

    private Map<String, Object> mUTParamMap;

    private IctConfigAdapter mIctConfigAdapter = new TaoIctConfigAdapter();

    private IctTmpCallback mTmpCallback;
    private IctWXCmpUtilsCallback cmpUtilsCallback;
    private IctWXCmpUtilsCallback2 cmpUtilsCallback2;

    private PhenixOptions mPhenixOptions;

    enum PlayStatus {
        NONE, PLAYING, PAUSE
    }

    public VideoViewFrame(Context context) {
        super(context);
    }

    /**
     * Unlike the one-argument constructor, this one installs the WX component callbacks and the
     * blurred cover options; with the other constructor mPhenixOptions stays null and playVideo
     * skips the callbacks.
     */
    public VideoViewFrame(Context context,IctTmpCallback callback) {
        super(context);
        mTmpCallback = callback;
        cmpUtilsCallback = new IctWXCmpUtilsCallback() {
            @Override
            public void onTreasureDismiss() {
            }

            @Override
            public void onWXCmpExist(List<String> list) {
            }
        };

        // Only a dismissed "item" component triggers the shake-bag event; other names are ignored.
        cmpUtilsCallback2 = new IctWXCmpUtilsCallback2() {
            @Override
            public void onWXCmpDismiss(String s) {
                if ("item".equals(s)){
                    TBLiveEventCenter.getInstance().postEvent(mContext,"com.taobao.android.interactive.shortvideo.shakebag");
                }
            }
        };
        // Blur processor applied to the cover image in onBindData, so the cover is shown blurred
        // behind the video.
        mPhenixOptions = new PhenixOptions()
                                .bitmapProcessors(new BlurBitmapProcessor(mContext, 15, 8));
    }

    /**
     * Each branch here matches one of the names returned by observeEvents; the observer is
     * registered in onResume and removed in onPause, so events arrive only while the frame is
     * resumed.
     */
    @Override
    public void onEvent(String event, Object object) {
        if ("com.show.play.btn".equals(event)) {
            playOrPauseVideoInternal(false);
        } else if ("com.taobao.android.interactive.shortvideo.EVENT_DISMISS_PLAY_BTN".equals(event)) {
           playOrPauseVideoInternal(true);
        } else if ("com.just.hide.play.btn".equals(event)){
            if (mPlayBtn != null){
                mPlayBtn.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * With isDisMiss true, it resumes playback only if paused and hides the button; with false, it
     * pauses only if playing and shows the button. When the player reports state 4, or no player
     * exists, nothing changes, not even the button.
     */
    private void playOrPauseVideoInternal(boolean isDisMiss){
        if (mDWInstance != null) {
            if (mDWInstance.getVideoState() == 4) {
                return;
            }

            if (isDisMiss) {
                if (mPlayStatus == PlayStatus.PAUSE) {
                    mDWInstance.playVideo();
                }
            } else {
                if (mPlayStatus == PlayStatus.PLAYING) {
                    mDWInstance.pauseVideo();
                }
            }

            if (mPlayBtn != null) {
                int visibility = isDisMiss ? View.INVISIBLE : View.VISIBLE;
                mPlayBtn.setVisibility(visibility);
            }
        }
    }

    @Override
    public String[] observeEvents() {
        String[] events = {"com.show.play.btn", "com.taobao.android.interactive.shortvideo.EVENT_DISMISS_PLAY_BTN", "com.just.hide.play.btn"};
        return events;
    }

    /**
     * Returns 0 when no player exists, for example after onPause or recycle.
     */
    public int getCurrentPosition() {
        if (mDWInstance != null) {
            return mDWInstance.getCurrentPosition();
        }
        return 0;
    }

    @Override
    public void setIctWXDispatcher(IctWXDispatcher ictWXDispatcher) {
        super.setIctWXDispatcher(ictWXDispatcher);
        // The receiver accepts only "timeBox" views in state "NORMAL". In orientation 0 the view
        // goes into this frame's container, vertically centred; otherwise it is posted as
        // "com.add.item.box" for another component to host. It returns true even if adding throws,
        // since the catch only logs.
        mWXDispatcher.addIctWXReceiver(new IctWXDispatcher.IctWXReceiver(new String[]{"timeBox"}) {
            @Override
            public boolean addView(View view, String type, String state) {
                if (TextUtils.isEmpty(type) || TextUtils.isEmpty(state) || view == null) {
                    return false;
                }
                try {
                    if (!"timeBox".equals(type) || !"NORMAL".equals(state)) {
                        return false;
                    }
                    mItemWXView = view;
                    if (mOrientation == 0) {
                        FrameLayout.LayoutParams paramsItem = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        paramsItem.gravity = Gravity.CENTER_VERTICAL;
                        ((FrameLayout) mContainer).addView(mItemWXView, paramsItem);
                    } else {
                        TBLiveEventCenter.getInstance().postEvent(mContext, "com.add.item.box", view);
                        FrameLayout.LayoutParams paramsItem = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        view.setLayoutParams(paramsItem);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }

            @Override
            public boolean removeView(View view, String type, String state) {
                if (TextUtils.isEmpty(type) || TextUtils.isEmpty(state) || view == null) {
                    return false;
                }
                return true;
            }
        });
    }

    /**
     * Records the start time for the first-frame metric in onVideoInfo; calling onResume directly
     * skips this, so no render-time report follows unless an earlier start time is still pending.
     */
    public void resumeVideo(boolean isFirstCell) {
        mIsFirstCell = isFirstCell;
        mVideoStartTime = SystemClock.uptimeMillis();
        onResume();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A picture-mode player is switched to video and started in place; a player in state 2 is
        // rewound to 0 and played; state 1 is left alone; in every other case, including no
        // player, a new player is built.
        if (mDWInstance != null && mDWInstance.getInstanceType() == DWInstanceType.PIC) {
            startLoadingAnim();
            mDWInstance.setInstanceType(DWInstanceType.VIDEO);
            mDWInstance.start();
        } else if (mDWInstance != null && mDWInstance.getVideoState() == 2) {
            mDWInstance.seekTo(0);
            mDWInstance.playVideo();
        } else if (mDWInstance != null && mDWInstance.getVideoState() == 1) {

        } else {
            startLoadingAnim();
            playVideo();
        }
        // Registered after playback starts; onPause removes the same observer before the player is
        // destroyed.
        TBLiveEventCenter.getInstance().registerObserver(mContext, this);
        if (mCoverImage != null){
            mCoverImage.resume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        TBLiveEventCenter.getInstance().unregisterObserver(mContext, this);
        // The player is fully destroyed here rather than paused, so onResume always has to rebuild
        // or restart it.
        destroyVideo();
        if (mCoverImage != null){
            mCoverImage.pause();
        }
        if (mBarrageFrame != null) {
            mBarrageFrame.destoryBarrage();
        }
        // Clearing the cached duration makes the next progress callback re-read it and push it to
        // the barrage.
        mTotalTime = 0;
    }

    public void recycle(){
        destroyVideo();
    }

    /**
     * The cover URL is loaded through the blur options; a missing URL, or a load failure via the
     * listener set in onCreateView, falls back to the common background drawable.
     */
    @Override
    public void onBindData(ShortVideoDetailInfo detailInfo) {
        super.onBindData(detailInfo);
        if (mDetailInfo == null) {
            return;
        }
        mDetailInfo = detailInfo;
        if (!TextUtils.isEmpty(mDetailInfo.coverImg)) {
            mCoverImage.getmImageLoad().setImageUrl(mDetailInfo.coverImg, null, true, false,mPhenixOptions);
        } else {
            mCoverImage.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ict_fullscreen_common_background));
        }
    }

    public void hideRotationScreenImg() {
        if (mProgressBarFrame != null) {
            mProgressBarFrame.hideRotationScreenImg();
        }
    }

    public void initForOpenNewVideo() {
        if (mProgressBarFrame != null) {
            mProgressBarFrame.initForOpenNewVideo();
        }
    }

    /**
     * Replaces the barrage component with a fresh one on the same root view, rebinds the current
     * detail info, hands it the cached duration and broadcasts the current barrage-enabled setting
     * so listeners match the new frame.
     */
    private void renewBarrageFrame() {
        mBarrageFrame.onDestroy();
        deleteComponent(mBarrageFrame);
        mBarrageFrame = new BarrageFrame(mContext, mBarrageRootView);
        addComponent(mBarrageFrame);
        onBindData(mDetailInfo);
        updateBarrage(mTotalTime);

        if (ShortVideoUtils.isBarrageEnabled()) {
            TBLiveEventCenter.getInstance().postEvent(mContext, "com.taobao.android.interactive.shortvideo.enableBarrage", Boolean.valueOf(true));
        } else {
            TBLiveEventCenter.getInstance().postEvent(mContext, "com.taobao.android.interactive.shortvideo.enableBarrage", Boolean.valueOf(false));
        }
    }

    @Override
    public void onCreateView(ViewStub parent) {
        if (parent == null) {
            return;
        }
        // The inflated layout must contain the progress, video_player, cover_image, barrage_view,
        // play_btn and ict_loading ids that the following lookups read.
        parent.setLayoutResource(R.layout.ict_fullscreen_player_frame);
        mContainer = parent.inflate();

        if (mContainer != null) {
            // The progress bar exists only if controls were enabled before creation; later
            // showOrHideControls calls can only show or hide an existing bar.
            if (mControl) {
                mProgressBarFrame = new ProgressBarFrame(mContext);
                mProgressBarFrame.onCreateView((ViewStub) mContainer.findViewById(R.id.progress));
                mProgressBarFrame.setISeekBarChangeListener(this);
                mProgressBarFrame.registerProgressBarStatusListener(this);
            }
            mVideoPlayerContainer = (FrameLayout) mContainer.findViewById(R.id.video_player);
            mCoverImage = (TUrlImageView) mContainer.findViewById(R.id.cover_image);
            mCoverImage.failListener(new IPhenixListener<FailPhenixEvent>() {
                @Override
                public boolean onHappen(FailPhenixEvent failPhenixEvent) {
                    mCoverImage.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ict_fullscreen_common_background));
                    return true;
                }
            });
            mBarrageRootView = (RelativeLayout) mContainer.findViewById(R.id.barrage_view);
            // The barrage frame is created only when danmu is requested and the remote switch
            // allows it; otherwise mBarrageFrame stays null and the barrage calls elsewhere are
            // skipped.
            if (mShowDanmu && ShortVideoOrange.isDanmakuEnable()) {
                mBarrageFrame = new BarrageFrame(mContext, mBarrageRootView);
                addComponent(mBarrageFrame);
            }
            mPlayBtn = (ImageView) mContainer.findViewById(R.id.play_btn);
            mPlayBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mDWInstance == null){
                        return;
                    }
                    // PAUSE and NONE both lead to playVideo, so a button press before any
                    // lifecycle callback starts playback.
                    if(mPlayStatus == PlayStatus.PLAYING){
                        mDWInstance.pauseVideo();
                    }else if (mPlayStatus == PlayStatus.PAUSE || mPlayStatus == PlayStatus.NONE) {
                        mDWInstance.playVideo();
                    }
                }
            });
            mLoadingView = mContainer.findViewById(R.id.ict_loading);
        }
        // Runs even without a parent-less return of the container, to apply the current
        // orientation to the WX view, the progress bar and the player size.
        onScreenChanged(mOrientation);
    }

    /**
     * Orientation 0 puts the "timeBox" view back into this frame's container; any other value
     * detaches it and posts it for another component to host. A view with no parent is left where
     * it is in either case.
     */
    public void onScreenChanged(int orientation) {
        mOrientation = orientation;
        if (mOrientation == 0) {
            if (mItemWXView != null && mItemWXView.getParent() != null) {
                ((ViewGroup) mItemWXView.getParent()).removeView(mItemWXView);
                FrameLayout.LayoutParams paramsItem = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                paramsItem.gravity = Gravity.CENTER_VERTICAL;
                ((FrameLayout) mContainer).addView(mItemWXView, paramsItem);
            }
        } else {
            if (mItemWXView != null && mItemWXView.getParent() != null) {
                ((ViewGroup) mItemWXView.getParent()).removeView(mItemWXView);
                TBLiveEventCenter.getInstance().postEvent(mContext, "com.add.item.box", mItemWXView);
            }
        }

        if (mProgressBarFrame != null) {
            mProgressBarFrame.onScreenChanged(mOrientation);
        }
        updateFrame(orientation);
    }

    public void setHookVideoViewListener(IHookVideoViewListener hookVideoViewListener) {
        mHookVideoViewListener = hookVideoViewListener;
    }

    public void registerProgressBarStatusListener(ProgressBarFrame.IProgressBarStatusListener listener) {
        if (mProgressBarFrame != null) {
            mProgressBarFrame.registerProgressBarStatusListener(listener);
        }
    }

    public void changeProgressBarStatus() {
        if (mProgressBarFrame != null) {
            mProgressBarFrame.changeProgressBarStatus();
        }
    }

    /**
     * The furthest position reached, not the current one; see maxTime.
     */
    public long getTrackTime() {
        return maxTime;
    }

    public long getVideoTime() {
        return mTotalTime;
    }

    /**
     * Pauses without destroying, so playContinuously can resume from the same position.
     */
    public void pauseNotDestroy() {
        if (mDWInstance != null) {
            mDWInstance.pauseVideo();
        }
    }

    /**
     * State 2 resumes with playVideo; any other state calls start, which begins playback of the
     * existing instance.
     */
    public void playContinuously() {
        if (mDWInstance != null) {
            if (mDWInstance.getVideoState() == 2) {
                mDWInstance.playVideo();
            } else {
                mDWInstance.start();
            }
        }
    }
    /**
     * The transition photo is made visible only when a URL was loaded and the view was found;
     * onVideoStart hides it again once the new player starts.
     */
    public void resumeWithTransitionPhoto() {
        if (!TextUtils.isEmpty(mTransitionUrl) && mContainer != null) {
            if (mTivTransitionPhoto == null) {
                return;
            }
            mTivTransitionPhoto.setVisibility(View.VISIBLE);
        }
        // Forced back to true so the rebuilt player shows the WX back cover even if
        // setShowWXBackCoverOrNot(false) was called earlier.
        mShowWXBackCoverOrNot = true;
        playVideo(false);
        if (mShowDanmu && mBarrageFrame != null) {
            renewBarrageFrame();
        }
        if (mCoverImage != null){
            mCoverImage.resume();
        }
    }

    public void needCoverImageOrNot(boolean need) {
        mNeedCoverImageOrNot = need;
    }

    public void setShowDanmu(boolean needShow){
        this.mShowDanmu = needShow;
    }

    /**
     * Loads the photo but keeps it invisible until resumeWithTransitionPhoto; it does nothing
     * before onCreateView has set mContainer, or when the URL is empty.
     */
    public void setTransitionUrlAndLoad(String transitionUrl) {
        if(!TextUtils.isEmpty(transitionUrl) && mContainer != null){
            mTransitionUrl = transitionUrl;
            if (mTivTransitionPhoto == null) {
                mTivTransitionPhoto = (TUrlImageView) mContainer.findViewById(R.id.tiv_transition_photo);
            }
            mTivTransitionPhoto.setImageUrl(transitionUrl);
            mTivTransitionPhoto.setVisibility(View.INVISIBLE);
        }
    }

    private void updateBarrage(int totalTime) {
        if (mBarrageFrame != null ) {
            mBarrageFrame.updateVideoInfo(mDWInstance, totalTime);
        }
    }

    /**
     * Starts with eight fixed component names, then appends each non-empty ";"-separated entry
     * from the "weexCmp" config; for "a;;b" it adds "a" and "b". If reading the config throws, the
     * entries added so far are kept.
     */
    private ArrayList<String> getWhiteList() {
        ArrayList<String> whiteList = new ArrayList<>();
        whiteList.add("item");
        whiteList.add("timeBox");
        whiteList.add(TAOWA_TRAN);
        whiteList.add(TAOWA_CLUE);
        whiteList.add(TAOWA_LOTTERY);
        whiteList.add(TAOWA_FOLLOW);
        whiteList.add(TAOWA_QUIZ);
        whiteList.add(BARRAGE_FOLLOW);

        try {
            String config = mIctConfigAdapter.getConfig("hiv_android", "weexCmp", "");
            if (TextUtils.isEmpty(config)) {
                return whiteList;
            }
            String[] results = config.split(";");
            for (String result : results) {
                if (!TextUtils.isEmpty(result)) {
                    whiteList.add(result);
                }
            }
        } catch (Throwable throwable) {
        }

        return whiteList;
    }

    /**
     * Fits the video aspect inside the screen. On a 1080x1920 screen (ratio 0.5625), a 720x1280
     * video (0.5625) keeps the full height and gets width 1920*0.5625 = 1080, while a 1280x720
     * video (about 1.78) keeps the width and gets height 1080/1.78 = 607. Without valid video
     * dimensions the full screen size is used.
     */
    public void updateFrame(int orientation) {
        if (mDWInstance == null) {
            return;
        }

        int width = AndroidUtils.getScreenWidth();
        int height = AndroidUtils.getScreenHeight();
        if (mDetailInfo.height > 0 && mDetailInfo.width > 0 ) {
            float videoWHRatio = (float)mDetailInfo.width/mDetailInfo.height;
            if (videoWHRatio <= (((float)AndroidUtils.getScreenWidth())/(float)AndroidUtils.getScreenHeight())) {
                width = (int)(height * videoWHRatio);
            } else {
                height = (int)(width / videoWHRatio);
            }
        }

        mDWInstance.setFrame(width,height);
    }

    public void setTmpCallback(IctTmpCallback callback){
        mTmpCallback = callback;
    }


    /**
     * Builds a player that starts on its own when autoplay is on; createPicMode instead builds one
     * in picture mode that shows the cover image and does not start.
     */
    public void playVideo() {
        playVideo(false);
    }

    public void createPicMode(){
        playVideo(true);
    }

    /**
     * The old player is destroyed before the null checks, so missing detail or activity info
     * leaves the frame with no player at all. mContext must be an Activity because the builder is
     * given it through a cast.
     */
    private void playVideo(boolean isPicMode) {
        destroyVideo();
        if (mDetailInfo == null || mActivityInfo == null) {
            return;
        }

        TBDWInstance.TBBuilder builder = new TBDWInstance.TBBuilder((Activity)mContext);
        if (isPicMode){
            builder.setDWInstanceType(DWInstanceType.PIC);
        }
        builder.setBizCode(mActivityInfo.mSource);
        builder.setShowInteractive(true);
        builder.setLikeBtnShown(false);
        builder.setLikeBtnFullScreenShown(false);
        builder.setGoodsListFullScreenShown(false);
        builder.setShowGoodsList(false);
        builder.setReportShown(false);
        builder.setReportFullScreenShown(false);
        builder.setDanmaOpened(false);
        builder.setDanmaFullScreenOpened(false);
        builder.setNeedFrontCover(mNeedCoverImageOrNot);
        builder.setNeedBackCover(true);

        // The thumbnail play button is hidden only when WX component output is on and this frame's
        // own controls are off.
        if (mWXCmpOutputFlag && !mControl) {
            builder.hiddenThumbnailPlayBtn(true);
        }

        if (!mShowOrHideRightNumber) {
            builder.hiddenPlayingIcon(true);
        }

        if (!TextUtils.isEmpty(mDetailInfo.mVideoUrl)) {
            builder.setVideoUrl(mDetailInfo.mVideoUrl);
        }
        if (!TextUtils.isEmpty(mDetailInfo.mVideoToken)) {
            builder.setVideoToken(mDetailInfo.mVideoToken);
        }
        
        if (mActivityInfo.mPlayTypeValid){  //如果taowa页面的话，播放场景设置成taowa
            builder.setScene(TAOWA_TRAN);
        }else {
            builder.setScene("immersivevideo");
        }

        if (mToastHidden) {
            builder.hiddenToastView(true);
            builder.hiddenNetworkErrorView(true);
            builder.hiddenPlayErrorView(true);
        }

        builder.hiddenMiniProgressBar(true);
        builder.hiddenGestureView(true);
        builder.setMute(mMuteOrNot);
        builder.setNeedBackCover(false);
        // Looping is turned off in the tree play mode, so that onVideoComplete fires and can open
        // the next child, and also when setLoop(false) was called.
        if ((mActivityInfo != null && mActivityInfo.mPlayTypeValid) || !mIsLoop) {  //如果是在taowa页面，不循环播放
            builder.setVideoLoop(false);
        } else {
            builder.setVideoLoop(true);
        }
        if ("aspectFit".equals(mContentMode)) {
            builder.setVideoAspectRatio(DWAspectRatio.DW_FIT_CENTER);
        } else if ("aspectFill".equals(mContentMode)) {
            builder.setVideoAspectRatio(DWAspectRatio.DW_CENTER_CROP);
        } else if ("fill".equals(mContentMode)) {
            builder.setVideoAspectRatio(DWAspectRatio.DW_FIT_X_Y);
        }
        builder.setContentId(String.valueOf(mDetailInfo.contentId));
        if (mDetailInfo.videoId > 0) {
            builder.setVideoId(Long.toString(mDetailInfo.videoId));
        }

        if (!TextUtils.isEmpty(mDetailInfo.videoSource)) {
            builder.setVideoSource(mDetailInfo.videoSource);
        }

        // Sets the tracking parameters before the size and cover, using the same builder; see
        // setPlayerParams.
        setPlayerParams(builder);

        // In video mode a separate centre-cropped image view serves as the player's front cover;
        // picture mode instead passes the URL to the player after creation.
        if (!TextUtils.isEmpty(mDetailInfo.coverImg) && !isPicMode) {
            builder.setNeedFrontCover(true);
            DWFrontCover frontCover = new DWFrontCover();
            TUrlImageView tUrlImageView = new TUrlImageView(mContext);
            tUrlImageView.setImageUrl(mDetailInfo.coverImg);
            tUrlImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            frontCover.setFrontCoverView(tUrlImageView);
            builder.setFrontCoverData(frontCover);
        }

        // Same fit-to-screen calculation as updateFrame, applied to the builder instead of a live
        // player.
        int width = AndroidUtils.getScreenWidth();
        int height = AndroidUtils.getScreenHeight();
        if (mDetailInfo.height > 0 && mDetailInfo.width > 0 ) {
            float videoWHRatio = (float)mDetailInfo.width/mDetailInfo.height;
            if (videoWHRatio <= ((float)width/(float)height)){
                width = (int)(height * videoWHRatio);
            } else {
                height = (int)(width / videoWHRatio);
            }
        }

        builder.setWidth(width);
        builder.setHeight(height);
        if (mActivityInfo.mSourcePageName != null) {
            builder.setSourcePageName(mActivityInfo.mSourcePageName);
        }
        builder.setVideoUrl(mDetailInfo.videoUrl);

        if (mDetailInfo.interactiveId != 0) {
            builder.setInteractiveId(mDetailInfo.interactiveId);
        }
        if (mTmpCallback != null) {
            builder.addIctTmpCallback(mTmpCallback);
        }

        mDWInstance = builder.create();
        mDWInstance.showWXBackCoverOrNot(mShowWXBackCoverOrNot);
        if (mMutedChangeListener != null){
            mDWInstance.setIDWMutedChangeListener(mMutedChangeListener);
        }
        if (cmpUtilsCallback != null){
            mDWInstance.addWXCmpUtilsCallback(cmpUtilsCallback);
            mDWInstance.addWXCmpUtilsCallback2(cmpUtilsCallback2);
        }
        mDWInstance.setTaowaIsShare(mActivityInfo.mIsShare);
        // Every ACTION_UP on the player's root view notifies the hook listener; setVideoClickable
        // later installs a hook that does not call it.
        mDWInstance.setHookRootViewTouchListener(new IDWRootViewTouchListener() {
            @Override
            public boolean onTouch(MotionEvent event) {
                if (mHookVideoViewListener != null && event.getAction() == MotionEvent.ACTION_UP) {
                    mHookVideoViewListener.onHook();
                }
                return true;
            }
        });
        mDWInstance.hideCloseView();
        mDWInstance.hideController();
        mDWInstance.hideTopEventView();
        mDWInstance.setVideoLifecycleListener(this);
        // The whitelist is rebuilt from config on each playVideo call, so config changes apply to
        // the next player.
        mDWInstance.addWhiteWeexCmpList(getWhiteList());
        mDWInstance.addWeexAddViewCallback(mWXDispatcher);
        mDWInstance.setIVideoLoopCompleteListener(mLoopCompleteListener);
        // Any previous player view is removed so the container holds only the current instance's
        // view.
        if (mVideoPlayerContainer != null) {
            mVideoPlayerContainer.removeAllViews();
            mVideoPlayerContainer.addView(mDWInstance.getView());
        }

        if (mAutoPlay && !isPicMode) {
            mDWInstance.start();
        }

        if (!TextUtils.isEmpty(mDetailInfo.coverImg) && isPicMode) {
            mDWInstance.setPicModeScaleType(ImageView.ScaleType.CENTER_CROP);
            mDWInstance.setPicModeUrl(mDetailInfo.coverImg);
        }

        // A play event is tracked every time a player is built, including in picture mode and when
        // autoplay is off.
        TrackUtils.TrackParams params = new TrackUtils.TrackParams(mDetailInfo);
        params.put("source", mActivityInfo.mSource);
        params.put("videoid", "" + mDetailInfo.videoId);
        params.put("cid", "" + mDetailInfo.contentId);
        params.put("mid", "" + mDetailInfo.mediaId);
        params.put("video_num", "" + mDetailInfo.index);
        params.put("trackInfo",mDetailInfo.trackInfo);
        TrackUtils.playVideo(params);
    }

    /**
     * Collects UT tracking parameters. Commission fields are added only when the attachment
     * enables commission, and activity fields only when activity info exists. Entries from
     * mUTParamMap are put last as strings, so they override any key set above; for example a
     * "page" entry replaces the source value, and a null value becomes "null".
     */
    private void setPlayerParams(DWInstance.Builder builder) {
        if (builder == null) {
            return;
        }
        TrackUtils.TrackParams map = new TrackUtils.TrackParams(mDetailInfo);
        if (mDetailInfo.attatch != null && mDetailInfo.attatch.enableCommission) {
            map.put("taoke_bizType", mDetailInfo.attatch.bizType);
            map.put("taoke_sourceId", mDetailInfo.attatch.sourceId);
            map.put("taoke_sourceType", String.valueOf(mDetailInfo.attatch.sourceType));
            map.put("taoke_contentId", String.valueOf(mDetailInfo.contentId));
        }

        if (mActivityInfo != null) {
            map.put("type", mActivityInfo.mType);
            map.put("page", mActivityInfo.mSource);
            map.put("trackInfo",mDetailInfo.trackInfo);
            map.put("playId",mActivityInfo.mPlayId);
        }

        if (mDetailInfo.videoProducer != null) {
            map.put("taoke_accountId", String.valueOf(mDetailInfo.videoProducer.userId));
            builder.setUserId(mDetailInfo.videoProducer.userId);
        }

        map.put("id", String.valueOf(mDetailInfo.id));
        map.put("product_type", "videointeract");
        if (mUTParamMap != null && mUTParamMap.size() > 0) {
            for (Map.Entry<String, Object> entry : mUTParamMap.entrySet()) {
                map.put(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        builder.setUTParams(map);
    }


    /**
     * Disables orientation handling and clears the lifecycle type before destroying; the field is
     * cleared even when it was already null, so repeated calls do nothing more.
     */
    private void destroyVideo() {
        if (mDWInstance != null) {
            mDWInstance.orientationDisable();
            mDWInstance.setDWLifecycleType(null);
            mDWInstance.destroy();
        }
        mDWInstance = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        destroyVideo();
    }

    /**
     * The play button and icon are dereferenced directly here and in the other status callbacks,
     * so onCreateView must have run before the player can report.
     */
    @Override
    public void onVideoStart() {
        mPlayStatus = PlayStatus.PLAYING;
        mPlayBtn.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.ict_fullscreen_pause));
        if (mTivTransitionPhoto != null) {
            mTivTransitionPhoto.setVisibility(View.INVISIBLE);
        }
        if (mProgressBarFrame != null) {
            mProgressBarFrame.onPlayStatusChanged(mPlayStatus);
        }
        // Each lifecycle callback updates this frame first and then forwards the same arguments to
        // the single registered outside listener, if any.
        if (mVideoLifecycleListener != null) {
            mVideoLifecycleListener.onVideoStart();
        }
    }

    @Override
    public void onVideoPause(boolean seekPause) {
        mPlayStatus = PlayStatus.PAUSE;
        mPlayBtn.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.ict_fullscreen_play));
        if (mProgressBarFrame != null) {
            mProgressBarFrame.onPlayStatusChanged(mPlayStatus);
        }
        if (mVideoLifecycleListener != null) {
            mVideoLifecycleListener.onVideoPause(seekPause);
        }
    }

    @Override
    public void onVideoPlay() {
        mPlayStatus = PlayStatus.PLAYING;
        mPlayBtn.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.ict_fullscreen_pause));
        if (mProgressBarFrame != null) {
            mProgressBarFrame.onPlayStatusChanged(mPlayStatus);
        }
        if (mVideoLifecycleListener != null) {
            mVideoLifecycleListener.onVideoPlay();
        }
    }

    /**
     * Keeps the barrage in step with the new position before the outside listener hears of the
     * seek.
     */
    @Override
    public void onVideoSeekTo(int positon) {
        if (mBarrageFrame != null) {
            mBarrageFrame.onBarrageSeekTo(positon);
        }
        if (mVideoLifecycleListener != null) {
            mVideoLifecycleListener.onVideoSeekTo(positon);
        }
    }

    @Override
    public void onVideoPrepared(Object object) {
        if (mVideoLifecycleListener != null) {
            mVideoLifecycleListener.onVideoPrepared(object);
        }
    }

    /**
     * Stops the loading bar and hides the play button, so the player's own error view, if shown,
     * is not covered.
     */
    @Override
    public void onVideoError(Object object, int what, int extra) {
        stopProgressLoading();
        if (mPlayBtn != null) {
            mPlayBtn.setVisibility(View.INVISIBLE);
        }
        if (mVideoLifecycleListener != null) {
            mVideoLifecycleListener.onVideoError(object, what, extra);
        }
    }

    @Override
    public void onVideoInfo(Object player, int what, int extra) {
        // Reported only for info code 3 and only once per resumeVideo. For example, with
        // resumeVideo at uptime 10000 and this call at 10450, it tracks 450 ms and then clears the
        // start time.
        if (what == 3 && mVideoStartTime != 0) {
            stopProgressLoading();
            long renderDuration = SystemClock.uptimeMillis() - mVideoStartTime;

            ArrayList<String> params = new ArrayList<>();
            params.add("version=1");
            params.add("video_rendered_duration_user="+renderDuration);
            params.add("is_prepared=0");
            params.add("is_first_cell="+mIsFirstCell);
            TrackUtils.trackBtnWithExtras("FirstVideoFrameRendered",params,mDetailInfo,mActivityInfo);

            mVideoStartTime = 0;
        }
        if (mVideoLifecycleListener != null) {
            mVideoLifecycleListener.onVideoInfo(player, what, extra);
        }
    }

    /**
     * Outside the tree play mode, or with an empty child list, the finished video is only made
     * non-clickable. Otherwise it opens the first child that getTaowaVideoSelectedOrNot reports as
     * not yet selected for its level and index, falling back to the first child when all were
     * selected.
     */
    @Override
    public void onVideoComplete() {
        if (mVideoLifecycleListener != null) {
            mVideoLifecycleListener.onVideoComplete();
        }

        if (!(mActivityInfo != null && mActivityInfo.mPlayTypeValid && mActivityInfo.mVideoNodeInTreeInfo != null
                && mActivityInfo.mVideoNodeInTreeInfo.dataList != null && mActivityInfo.mVideoNodeInTreeInfo.dataList.size() > 0)) {
            setVideoClickable(false);
        } else {
            ShortVideoView.VideoChild video = null;
            for (int i = 0; i < mActivityInfo.mVideoNodeInTreeInfo.dataList.size(); i++) {
                ShortVideoView.VideoChild candidate = mActivityInfo.mVideoNodeInTreeInfo.dataList.get(i);
                // A null entry ends the method without a toast or any events, even if a later
                // child would qualify.
                if (candidate == null) {
                    return;
                }

                if (!mActivityInfo.getTaowaVideoSelectedOrNot(candidate.level, i)) {
                    video = candidate;
                    break;
                }
            }
            if (video == null) {
                video = mActivityInfo.mVideoNodeInTreeInfo.dataList.get(0);
            }
            if (!TextUtils.isEmpty(video.title)) {
                Toast.makeText(mContext,OPEN_NEXT_VIDEO_TOAST_TEXT + video.title,Toast.LENGTH_LONG).show();
            }

            //进行通知隐藏商品列表页
            TBLiveEventCenter.getInstance().postEvent(mContext,"com.shrink.goods.list.frame");
            // The chosen child travels as the event payload; whatever handles "openNewVideo" is
            // responsible for loading it.
            TBLiveEventCenter.getInstance().postEvent(mContext,"com.taobao.android.interactive.shortvideo.openNewVideo",video);
        }
    }

    @Override
    public void onVideoClose() {
        if (mVideoLifecycleListener != null) {
            mVideoLifecycleListener.onVideoClose();
        }
    }

    /**
     * Besides recording the state for isFullScreen, it tells other components to switch to full
     * screen and to hide the barrage frame.
     */
    @Override
    public void onVideoFullScreen() {
        Log.i("TBLiveXXXX","onVideoFullScreen-----" + this);
        TBLiveEventCenter.getInstance().postEvent(mContext, "com.taobao.android.interactive.shortvideo.toFullScreen");
        TBLiveEventCenter.getInstance().postEvent(mContext, "com.taobao.android.interactive.shortvideo.hideBarrageFrame", null);
        mVideoScreenState = FULL_SCREEN;
    }

    @Override
    public void onVideoNormalScreen() {
        Log.i("TBLiveXXXX","onVideoNormalScreen-----" + this);
        mVideoScreenState = NORMAL_SCREEN;
    }

    /**
     * The first progress callback after a reset caches the duration and passes it to the barrage;
     * later callbacks only move the progress bar, barrage and maxTime.
     */
    @Override
    public void onVideoProgressChanged(int currentPosition, int bufferPercent, int videoTotalTime) {
        if (mTotalTime == 0) {
            mTotalTime = videoTotalTime;
            updateBarrage(mTotalTime);
        }

        if (currentPosition > maxTime) {
            maxTime = currentPosition;
        }
        if (mProgressBarFrame != null) {
            mProgressBarFrame.onVideoProgressChanged(currentPosition, bufferPercent, videoTotalTime);
        }

        if (mBarrageFrame != null) {
            mBarrageFrame.onBarrageProgressChanged(currentPosition);
        }
        // The guide animation starts once when less than 5000 ms remain, for example at 25500 of
        // 30000 ms. The flag is set even when no guide manager exists, and nothing in this class
        // clears it, so this runs at most once per frame.
        if (videoTotalTime - currentPosition < 5000 && !mGuideFlag) {
            mGuideFlag = true;
            if (mActivityInfo.mShortVideoGuideManager != null) {
                IGuideController.ValidModel model = new IGuideController.ValidModel();
                model.isEndFiveSecondFlag = true;
                IGuideController guideController = mActivityInfo.mShortVideoGuideManager.getGuideController(mContext, model);
                if (guideController != null) {
                    guideController.startAnim();
                }
            }
        }
        if (mVideoLifecycleListener != null) {
            mVideoLifecycleListener.onVideoProgressChanged(currentPosition, bufferPercent, videoTotalTime);
        }
    }

    @Override
    public void seekTo(int time) {
        if (mDWInstance != null) {
            mDWInstance.seekTo(time);
        }
    }

    /**
     * NORMAL shows the play button; any other status removes it from layout with GONE rather than
     * INVISIBLE.
     */
    @Override
    public void progressBarStatusChanged(ProgressBarFrame.Status status) {
        if (status == ProgressBarFrame.Status.NORMAL) {
            mPlayBtn.setVisibility(View.VISIBLE);
        } else {
            mPlayBtn.setVisibility(View.GONE);
        }
    }

    /**
     * Forwards the rotation parameters to the WX components as the global "orientation" event;
     * without a player, the rotation is dropped.
     */
    @Override
    public void onRotate(Map<String, Object> param) {
        if (mDWInstance != null){
            mDWInstance.fireGlobalEventToWXCmp("orientation",param);
        }
    }

    /**
     * Only one outside listener is kept; registering another replaces the previous one.
     */
    public void registerVideoLifecycleListener(IDWVideoLifecycleListener videoLifecycleListener) {
        mVideoLifecycleListener = videoLifecycleListener;
    }

    /**
     * Stored for players built later; unlike setMute, it is not applied to an existing player.
     */
    public void registerMutedChangeListener(IDWMutedChangeListener mutedChangeListener){
        mMutedChangeListener = mutedChangeListener;
    }

    public void unRegisterVideoLifecycleListener() {
        mVideoLifecycleListener = null;
    }

    /**
     * Registrations go to the wrapper handed to every player, so they need not be repeated after
     * playVideo rebuilds it.
     */
    public void registerListener(@NonNull IDWVideoLoopCompleteListener listener){
        mLoopCompleteListener.registerListener(listener);
    }

    public void unregisterListener(@NonNull IDWVideoLoopCompleteListener listener){
        mLoopCompleteListener.unRegisterListener(listener);
    }

    public boolean isFullScreen(){
        return FULL_SCREEN.equals(mVideoScreenState);
    }

    public boolean isMute() {
        if (mDWInstance != null) {
            return mDWInstance.isMute();
        }
        return false;
    }

    /**
     * Applies to the current player at once and is remembered for the next player playVideo
     * builds.
     */
    public void setMute(boolean muteOrNot) {
        mMuteOrNot =  muteOrNot;
        if (mDWInstance != null) {
            mDWInstance.mute(muteOrNot);
        }
    }

    /**
     * In the tree play mode the rotation image is always hidden. Otherwise the
     * "hideRotationScreenImg" config is read as ";"-separated "source/type/flag" entries; for
     * example "feed/video/true" hides it when mSource is "feed" and mType is "video". Entries with
     * fewer than three parts or an empty flag are skipped, and the first matching "true" entry
     * ends the scan.
     */
    @Override
    public void setActivityInfo(ShortVideoActivityInfo activityInfo) {
        super.setActivityInfo(activityInfo);
        if (mActivityInfo != null && mActivityInfo.mPlayTypeValid && mProgressBarFrame != null) {
            mProgressBarFrame.hideRotationScreenImg();
            return;
        }
        String result = mIctConfigAdapter.getConfig("hiv_android", "hideRotationScreenImg", "");
        try {
            if (TextUtils.isEmpty(result)) {
                return;
            }
            String[] cmps = result.split(";");
            for (String cmp : cmps) {
                if (!TextUtils.isEmpty(cmp)) {
                    String[] detail = cmp.split("/");
                    if (detail.length < 3 || detail[0] == null || detail[1] == null || TextUtils.isEmpty(detail[2])) {
                        continue;
                    }
                    // An empty source on the activity skips every entry, so the config can only
                    // hide the image for activities with a source.
                    if (TextUtils.isEmpty(mActivityInfo.mSource) || !detail[0].equals(mActivityInfo.mSource)
                            || !detail[1].equals(mActivityInfo.mType)) {
                        continue;
                    }
                    if ("true".equals(detail[2])) {
                        if (mProgressBarFrame != null) {
                            mProgressBarFrame.hideRotationScreenImg();
                        }
                        break;
                    }
                }
            }
        } catch (Throwable e1) {
        }
    }

    /**
     * Both branches install a hook that ignores the hook listener from playVideo; they differ only
     * in what onTouch returns (true or false) to the player.
     */
    public void setVideoClickable(boolean isClickable) {
        if (mDWInstance == null) {
            return;
        }
        if (isClickable) {
            mDWInstance.setHookRootViewTouchListener(new IDWRootViewTouchListener() {
                @Override
                public boolean onTouch(MotionEvent event) {
                    return true;
                }
            });
        } else {
            mDWInstance.setHookRootViewTouchListener(new IDWRootViewTouchListener() {
                @Override
                public boolean onTouch(MotionEvent event) {
                    return false;
                }
            });
        }
    }

    /**
     * Detaches the whole player container from its parent; nothing in this class adds it back.
     */
    public void debugRemoveVideoView() {
        if (mVideoPlayerContainer != null && mVideoPlayerContainer.getParent() != null) {
            ((ViewGroup) mVideoPlayerContainer.getParent()).removeView(mVideoPlayerContainer);
        }
    }

    public void setShowWXBackCoverOrNot(boolean showWXBackCoverOrNot) {
        mShowWXBackCoverOrNot = showWXBackCoverOrNot;
        if (mDWInstance != null) {
            mDWInstance.showWXBackCoverOrNot(mShowWXBackCoverOrNot);
        }
    }

    /**
     * Returns 0 when no player exists.
     */
    public long getDuration() {
        if (mDWInstance != null) {
            return mDWInstance.getDuration();
        }
        return 0;
    }

    /**
     * Only shows or hides an existing progress bar; if the bar was never created because controls
     * were off in onCreateView, turning them on here does not create it.
     */
    public void showOrHideControls(boolean control) {
        mControl = control;
        if (mProgressBarFrame == null) {
            return;
        }

        if (control) {
            mProgressBarFrame.show();
        } else {
            mProgressBarFrame.hide();
        }
    }

    public void setUTParamMap(Map<String, Object> param) {
        mUTParamMap = param;
    }

    public void setAutoPlay(boolean autoPlay) {
        mAutoPlay = autoPlay;
    }

    public void setContentMode(String contentMode) {
        mContentMode = contentMode;
    }

    public void setLoop(boolean isLoop) {
        mIsLoop = isLoop;
    }

    public void setToastHidden(boolean hidden) {
        mToastHidden = hidden;
    }

    public void setWXCmpOutputFlag(boolean output) {
        mWXCmpOutputFlag = output;
    }

    public void showOrHideTreasureBox(boolean isshow){

    }

    public void showOrHideRightNumber(boolean showOrHide) {
        mShowOrHideRightNumber = showOrHide;
    }

    /**
     * Set when the end-of-video guide has been triggered, so the five-second check in
     * onVideoProgressChanged fires once.
     */
    private boolean mGuideFlag = false;
    /**
     * Assumes onCreateView found the loading view; it returns early when the view is already GONE,
     * so repeated stops are cheap.
     */
    private void stopProgressLoading(){
        if (mLoadingView.getVisibility() == View.GONE) {
            return;
        }
        mLoadingView.clearAnimation();
        mLoadingView.setVisibility(View.GONE);
    }

    /**
     * Resets the progress bar and then slides the loading view across its parent's full width over
     * 660 ms, reversing and repeating until stopProgressLoading clears it. The animation object is
     * created once and reused.
     */
    private void startLoadingAnim(){
        if(mProgressBarFrame != null){
            mProgressBarFrame.reset();
        }

        if (mLoadingAnimation == null) {
            mLoadingAnimation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f,
                    Animation.RELATIVE_TO_PARENT, 1.0f, Animation.RELATIVE_TO_PARENT,
                    0.0f, Animation.RELATIVE_TO_PARENT, 0.0f);
            mLoadingAnimation.setDuration(660);
            mLoadingAnimation.setRepeatCount(Animation.INFINITE);
            mLoadingAnimation.setRepeatMode(Animation.REVERSE);
            mLoadingAnimation.setFillAfter(true);
        }

        mLoadingView.setVisibility(View.VISIBLE);
        mLoadingView.startAnimation(mLoadingAnimation);
    }
}
