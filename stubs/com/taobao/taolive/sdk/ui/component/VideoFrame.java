/* Stand-in for the live SDK's video frame (outside SDK; a device, the video player): the room's video area. It puts
 * the player view of the app's MediaPlayController (made through VideoViewManager) into the stub's place, with a
 * cover image, an error overlay and the replay controls (PlayerController2), and hands play, pause, seek and mute
 * on to that player. Layout changes (half/full screen) resize the area; link-live, time-shift and short-delay modes
 * are only remembered. */
package com.taobao.taolive.sdk.ui.component;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.taobao.taolive.sdk.ui.media.MediaData;
import com.taobao.taolive.sdk.ui.media.MediaPlayController;
import com.taobao.taolive.sdk.ui.media.VideoStatusImpl;
import com.taobao.taolive.sdk.ui.media.playercontrol.PlayerController2;
import com.taobao.taolive.sdk.ui.view.VideoViewManager;

public class VideoFrame {
    /** Statuses of the room: 0 live, 1 replay, 2 ended, 3 before the live. */
    private final Context mContext;
    private FrameLayout mContentView;
    private MediaPlayController mPlayer;
    private PlayerController2 mPlayerController;
    private TextView mErrorView;
    private View mErrorCover;
    private int mStatus;
    private String mPlayUrl;
    private String mDefinition;
    private String mSubBusinessType = "LiveRoom";
    private int mDeviceLevel;
    private boolean mLowDeviceFirstRender;
    private boolean mLinkLive;
    private boolean mSmallWindowDisabled;
    private int mTimeShift;
    private String mLiveId;
    private String mUserId;
    private IOnVideoContainerShowListener mContainerShowListener;
    private IOnVideoViewTouchListener mTouchListener;
    private ISeekStopTrackingListener mSeekStopTrackingListener;
    private IOnVideoErrorClickListener mErrorClickListener;
    private PlayerController2.PlayProgressListener mPlayProgressListener;
    private VideoStatusImpl mStatusListener;

    public interface IOnVideoContainerShowListener {
        void onShow();
    }

    public interface IOnVideoViewTouchListener {
        void actionUp();
    }

    public interface ISeekStopTrackingListener {
        void onStopTrackingTouch(boolean fromUser);
    }

    public interface IOnVideoErrorClickListener {
        void onClick();
    }

    public VideoFrame(Context context) {
        mContext = context;
    }

    public void onCreateView(ViewStub stub, String subBusinessType, int deviceLevel) {
        mSubBusinessType = subBusinessType;
        mDeviceLevel = deviceLevel;
        mContentView = new FrameLayout(mContext);
        if (stub != null && stub.getParent() instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) stub.getParent();
            int index = parent.indexOfChild(stub);
            ViewGroup.LayoutParams params = stub.getLayoutParams();
            parent.removeViewInLayout(stub);
            parent.addView(mContentView, index, params != null ? params : new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        mPlayer = VideoViewManager.getInstance().createVideoView(mContext, subBusinessType, deviceLevel);
        ViewGroup playerView = mPlayer.getView();
        if (playerView != null) {
            if (playerView.getParent() instanceof ViewGroup) {
                ((ViewGroup) playerView.getParent()).removeView(playerView);
            }
            mContentView.addView(playerView, 0, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        }
        mPlayer.setLowDeviceFirstRender(mLowDeviceFirstRender);
        mContentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getActionMasked() == MotionEvent.ACTION_UP && mTouchListener != null) {
                    mTouchListener.actionUp();
                }
                return false;
            }
        });
        mPlayerController = new PlayerController2(mContext, mPlayer, mContentView);
        mPlayerController.setPlayProgressListener(new PlayerController2.PlayProgressListener() {
            @Override
            public void onPlayProgress(long progress) {
                if (mSeekStopTrackingListener != null) {
                    mSeekStopTrackingListener.onStopTrackingTouch(true);
                }
                if (mPlayProgressListener != null) {
                    mPlayProgressListener.onPlayProgress(progress);
                }
            }
        });
        if (mStatusListener != null) {
            VideoViewManager.getInstance().registerListener(mStatusListener);
        }
        if (mContainerShowListener != null) {
            mContainerShowListener.onShow();
        }
    }

    public View getContentView() {
        return mContentView;
    }

    public View getVideoView() {
        return mPlayer == null ? null : mPlayer.getVideoView();
    }

    public PlayerController2 getPlayerController() {
        return mPlayerController;
    }

    public void setOnVideoContainerShowListener(IOnVideoContainerShowListener listener) {
        mContainerShowListener = listener;
    }

    public void setIOnVideoViewTouchListener(IOnVideoViewTouchListener listener) {
        mTouchListener = listener;
    }

    public void setISeekStopTrackingListener(ISeekStopTrackingListener listener) {
        mSeekStopTrackingListener = listener;
    }

    public void setOnVideoErrorClickListener(IOnVideoErrorClickListener listener) {
        mErrorClickListener = listener;
    }

    public void setPlayProgressListener(PlayerController2.PlayProgressListener listener) {
        mPlayProgressListener = listener;
    }

    public void setOnVideoStatusListener(VideoStatusImpl listener) {
        if (mStatusListener != null) {
            VideoViewManager.getInstance().unRegisterListener(mStatusListener);
        }
        mStatusListener = listener;
        if (listener != null) {
            VideoViewManager.getInstance().registerListener(listener);
        }
    }

    public void setLowDeviceFirstRender(boolean lowDeviceFirstRender) {
        mLowDeviceFirstRender = lowDeviceFirstRender;
        if (mPlayer != null) {
            mPlayer.setLowDeviceFirstRender(lowDeviceFirstRender);
        }
    }

    public void enableRenderType() {
    }

    public void setCoverImg(Drawable drawable, boolean show) {
        if (mPlayer != null) {
            mPlayer.setCoverImg(drawable, show);
        }
    }

    public void setExtraConfig(String liveId, String userId) {
        mLiveId = liveId;
        mUserId = userId;
    }

    public void updateSubBusinessType(String subBusinessType) {
        mSubBusinessType = subBusinessType;
        if (mPlayer != null) {
            mPlayer.setSubBusinessType(subBusinessType);
        }
    }

    public void setVideoDefinition(String definition) {
        mDefinition = definition;
        if (mPlayer != null && definition != null) {
            mPlayer.setDefinition(definition);
        }
    }

    public void changeStatus(int status) {
        mStatus = status;
        if (mPlayerController != null && status != 1) {
            mPlayerController.hideController();
        }
    }

    public boolean isStatus(int status) {
        return mStatus == status;
    }

    public void changeTimeShiftLive(int timeShift) {
        mTimeShift = timeShift;
    }

    public void changeToShortDelayLive(int maxNormalPlay, int minNormalPlay, int maxFastPlay) {
    }

    public void playStreamUrl(String url, boolean useArtp, boolean isTBTV) {
        playStreamUrl(url, useArtp, isTBTV, -1, false);
    }

    public void playStreamUrl(String url, boolean useArtp, boolean isTBTV, int quality, boolean changeQuality) {
        setStreamUrl(url, isTBTV);
        if (mPlayer == null || TextUtils.isEmpty(url)) {
            return;
        }
        hideVideoError();
        mPlayer.prepareAsync();
        mPlayer.start();
    }

    public void setStreamUrl(String url, boolean isTBTV) {
        mPlayUrl = url;
        if (mPlayer != null && !TextUtils.isEmpty(url)) {
            MediaData mediaData = new MediaData();
            mediaData.liveId = mLiveId;
            mPlayer.setDataSource(mediaData, url);
        }
    }

    /**
     * Plays url directly, with the media description the room was opened with.
     */
    public void directPlay(JSONObject mediaInfo, String url, boolean timeShift) {
        mTimeShift = timeShift ? 1 : 0;
        playStreamUrl(url, false, false);
    }

    public void changeStream(String mediaInfo, String playUrl, String mediaType) {
        if (mPlayer != null && mediaType != null) {
            mPlayer.setMediaSourceType(mediaType);
        }
        playStreamUrl(playUrl, false, false);
    }

    public void pausePlay() {
        if (mPlayer != null) {
            mPlayer.pause();
        }
    }

    public void resumePlay() {
        if (mPlayer != null && !mLinkLive) {
            mPlayer.start();
        }
    }

    public void pause() {
        pausePlay();
    }

    public void resume() {
        resumePlay();
    }

    public void stop(String liveId) {
        if (mPlayer != null) {
            mPlayer.stop();
        }
    }

    public void reset() {
        if (mPlayer != null) {
            mPlayer.reset();
        }
        hideVideoError();
    }

    public void seekTo(int position) {
        if (mPlayer != null) {
            mPlayer.seekTo(position);
        }
    }

    public void setMute(boolean mute) {
        if (mPlayer != null) {
            mPlayer.setMuted(mute);
        }
    }

    public void show() {
        if (mContentView != null) {
            mContentView.setVisibility(View.VISIBLE);
            if (mContainerShowListener != null) {
                mContainerShowListener.onShow();
            }
        }
    }

    public void toHalfscreen(int height) {
        if (mContentView == null) {
            return;
        }
        ViewGroup.LayoutParams params = mContentView.getLayoutParams();
        if (params != null) {
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = height;
            mContentView.setLayoutParams(params);
        }
    }

    public void toFullscreen() {
        if (mContentView == null) {
            return;
        }
        ViewGroup.LayoutParams params = mContentView.getLayoutParams();
        if (params != null) {
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            if (params instanceof ViewGroup.MarginLayoutParams) {
                ((ViewGroup.MarginLayoutParams) params).topMargin = 0;
            }
            mContentView.setLayoutParams(params);
        }
    }

    public void updateLayout(FrameLayout.LayoutParams params) {
        if (mContentView != null && params != null) {
            mContentView.setLayoutParams(params);
        }
    }

    public void disableSmallWindow(boolean disable) {
        mSmallWindowDisabled = disable;
    }

    /**
     * A linked live shows the link's own surface over the video, which pauses meanwhile.
     */
    public void changeToLinkLive(SurfaceView surfaceView) {
        mLinkLive = true;
        pausePlay();
        if (mContentView != null && surfaceView != null && surfaceView.getParent() == null) {
            mContentView.addView(surfaceView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    public void backFromLinkLive() {
        mLinkLive = false;
        if (mContentView != null) {
            for (int i = mContentView.getChildCount() - 1; i >= 0; i--) {
                if (mContentView.getChildAt(i) instanceof SurfaceView) {
                    mContentView.removeViewAt(i);
                }
            }
        }
        resumePlay();
    }

    public void updateLinkLiveState(Boolean linking) {
        mLinkLive = linking != null && linking;
    }

    public void setVideoErrorInfo(String bizCode, View cover) {
        if (mContentView == null) {
            return;
        }
        if (mErrorCover != null) {
            mContentView.removeView(mErrorCover);
        }
        mErrorCover = cover;
        if (cover != null) {
            cover.setVisibility(View.GONE);
            mContentView.addView(cover, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    public void showVideoError(boolean show, int errorCode) {
        if (!show) {
            hideVideoError();
            return;
        }
        if (mContentView == null) {
            return;
        }
        if (mErrorView == null) {
            mErrorView = new TextView(mContext);
            mErrorView.setGravity(Gravity.CENTER);
            mErrorView.setTextColor(Color.WHITE);
            mErrorView.setBackgroundColor(0x99000000);
            mErrorView.setText("视频加载失败，点击重试");
            mErrorView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mErrorClickListener != null) {
                        mErrorClickListener.onClick();
                    }
                }
            });
            mContentView.addView(mErrorView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        if (mErrorCover != null) {
            mErrorCover.setVisibility(View.VISIBLE);
            mErrorView.bringToFront();
        }
        mErrorView.setVisibility(View.VISIBLE);
    }

    private void hideVideoError() {
        if (mErrorView != null) {
            mErrorView.setVisibility(View.GONE);
        }
        if (mErrorCover != null) {
            mErrorCover.setVisibility(View.GONE);
        }
    }

    public void destroy() {
        if (mPlayerController != null) {
            mPlayerController.destroy();
        }
        if (mStatusListener != null) {
            VideoViewManager.getInstance().unRegisterListener(mStatusListener);
        }
        if (mPlayer != null) {
            mPlayer.destroy();
            mPlayer = null;
        }
    }
}
