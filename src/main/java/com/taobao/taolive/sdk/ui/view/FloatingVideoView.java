/*
 * Shows a video player in a small draggable window: the constructor moves the
 * MediaPlayController's view out of its current parent into this FrameLayout, sized to a third of
 * the screen's short edge, with an optional close button and a text hint on top. The view is
 * positioned through WindowManager layout params, so a drag calls updateViewLayout, and a release
 * away from the press point animates the window to the left or right edge. An anonymous
 * VideoStatusImpl, registered with the VideoViewManager singleton in init and unregistered in
 * destroy, shows or hides the hint on player and anchor events.
 */
package com.taobao.taolive.sdk.ui.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.taobao.etao.R;
import com.taobao.taolive.sdk.core.TBLiveVideoEngine;
import com.taobao.taolive.sdk.model.common.VideoInfo;
import com.taobao.taolive.sdk.ui.media.IMediaPlayer;
import com.taobao.taolive.sdk.ui.media.MediaPlayController;
import com.taobao.taolive.sdk.ui.media.VideoStatusImpl;
import com.taobao.taolive.sdk.utils.AndroidUtils;
import com.taobao.taolive.sdk.utils.DensityUtil;
import com.taobao.taolive.sdk.utils.VideoStatus;

public class FloatingVideoView extends FrameLayout {
    private static final String TAG = "FloatingVideoView";
    public TextView mStatusHint;

    private WindowManager windowManager;
    private WindowManager.LayoutParams mWM;
    private FrameLayout.LayoutParams mViedoViewParams;
    private MediaPlayController mVideoView;
    /**
     * Touch point inside this view at ACTION_DOWN, used both as the drag offset and to tell a tap
     * from a drag; reset to 0 on ACTION_UP.
     */
    private float mTouchX;
    private float mTouchY;
    /**
     * Latest raw touch position, with y shifted by the offset computed in onTouchEvent.
     */
    private float x;
    private float y;

    /**
     * Width from the last layout pass; pullToBoundary uses it to find the view's centre.
     */
    private int mWidth;

    /**
     * Video height set in init, used to keep the window's bottom above mMaxHeight.
     */
    private int mVideoHeight;

    private OnClickListener mClickListener;
    /**
     * Short and long screen edges, so these values do not depend on the current orientation.
     */
    private int mScreenWidth;
    private int mScreenHeight;


    private boolean mEnalbeCloseSmallWindow;

    public FloatingVideoView(Context context, MediaPlayController videoView, boolean enalbeCloseSmallWindow) {
        super(context);
        windowManager = (WindowManager) getContext().getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        // The window params come from VideoViewManager, and drags write new positions into this
        // same object.
        mWM = VideoViewManager.getInstance().getLayoutParams();
        mVideoView = videoView;
        int screenLongEdge = AndroidUtils.getScreenWidth(context);
        int screenShortEdge = AndroidUtils.getScreenHeight(context);
        // Sorts the two sizes so mScreenWidth holds the smaller one; 1920 and 1080 give
        // mScreenWidth 1080 and mScreenHeight 1920 in either orientation.
        if (screenShortEdge > screenLongEdge) {
            mScreenWidth = screenLongEdge;
            mScreenHeight = screenShortEdge;
        } else {
            mScreenWidth = screenShortEdge;
            mScreenHeight = screenLongEdge;
        }
        // Lowest allowed bottom for the window: the long edge minus 84dp (7 x 12dp); at density 3
        // a 1920 edge gives 1920 - 252 = 1668.
        mMaxHeight = mScreenHeight - DensityUtil.dip2px(context, 12) * 7;
        mEnalbeCloseSmallWindow = enalbeCloseSmallWindow;
        // mVideoStatusImpl already exists here because Java runs field initializers before the
        // constructor body, wherever the fields are declared.
        init(context);
    }

    private int mMaxHeight;
    public int mType = 0;//0 - 在直播间回看视频   1 - 在别的页面观看视频


    public void setType(int type) {
        mType = type;
    }

    //是否掉线了
    public void setAnchorLeave(boolean isOffline) {
        // Only type 0 shows the offline text; every other case, including type 1 while offline,
        // hides the hint.
        if (mStatusHint != null) {
            if (isOffline && mType == 0) {
                mStatusHint.setVisibility(VISIBLE);
                mStatusHint.setText(getResources().getString(R.string.agk));
            } else {
                mStatusHint.setVisibility(GONE);
            }
        }
    }

    private VideoInfo getVideoInfo() {
        if (TBLiveVideoEngine.getInstance().getLiveDataModel() != null) {
            return TBLiveVideoEngine.getInstance().getLiveDataModel().mVideoInfo;
        }
        return null;
    }

    /**
     * Each callback returns early when mStatusHint is null, which can happen if creating it in
     * init threw.
     */
    private VideoStatusImpl mVideoStatusImpl = new VideoStatusImpl() {
        public boolean onInfo(IMediaPlayer mp, long what, long extra, Object obj) {
            if (mStatusHint == null) {
                return true;
            }
            // The info code is cast from long to int; 3 and 301 hide the hint, 300 shows the agl
            // text, and any other code leaves it as it is.
            switch ((int) what) {
                case 3:
                    // 第一帧图像渲染出来啦
                    mStatusHint.setVisibility(GONE);
                    break;
                case 300:
                    mStatusHint.setVisibility(VISIBLE);
                    mStatusHint.setText(getResources().getString(R.string.agl));
                    break;
                case 301:
                    mStatusHint.setVisibility(GONE);
                    break;
                default:
                    break;
            }
            // Returns true for every code, including when the hint is missing.
            return true;
        }

        public void onCompletion(IMediaPlayer mp) {
            if (mType == 1) {//小窗在别的页面播放的时候
                if (mStatusHint == null) {
                    return;
                }
                mStatusHint.setVisibility(VISIBLE);
                mStatusHint.setText(getResources().getString(R.string.ags));
            }
        }

        public void onEnd() {
            if (mStatusHint == null) {
                return;
            }
            // The end, anchor-leave and anchor-back callbacks change the hint only while
            // VideoViewManager reports VIDEO_NORMAL_STATUS.
            if (VideoViewManager.getInstance().videoStatus() == VideoStatus.VIDEO_NORMAL_STATUS) {
                mStatusHint.setVisibility(VISIBLE);
                mStatusHint.setText(getResources().getString(R.string.agm));
            }
        }

        public void onAnchorLeave() {
            if (mStatusHint == null) {
                return;
            }
            if (VideoViewManager.getInstance().videoStatus() == VideoStatus.VIDEO_NORMAL_STATUS) {
                mStatusHint.setVisibility(VISIBLE);
                mStatusHint.setText(getResources().getString(R.string.agk));
            }
        }

        public void onAnchorBack() {
            if (mStatusHint == null) {
                return;
            }
            if (VideoViewManager.getInstance().videoStatus() == VideoStatus.VIDEO_NORMAL_STATUS) {
                mStatusHint.setVisibility(GONE);
            }
        }
    };

    /**
     * 连麦主播
     *
     * @param isLinkLive
     */
    public void updateLinkLiveState(boolean isLinkLive) {
        showLinkLive(isLinkLive);
    }

    public void showLinkLive(boolean isLinkLive) {
        // Inflating with the video view as root attaches the xd layout to it; the false branch
        // removes the view with id bk1, which destroy also removes.
        if (isLinkLive) {
            if (mVideoView != null) {
                LayoutInflater.from(getContext()).inflate(R.layout.xd, mVideoView.getView());
            }
        } else {
            View view = mVideoView.getView().findViewById(R.id.bk1);
            if (view != null) {
                view.setVisibility(View.GONE);
                mVideoView.getView().removeView(view);
            }
        }
    }

    private void init(Context context) {
        if (mVideoView == null) {
            return;
        }

        // A view can have only one parent, so the video view is detached before it is added to the
        // container below.
        ViewGroup parentView = (ViewGroup) mVideoView.getView().getParent();
        if (parentView != null) {
            parentView.removeView(mVideoView.getView());
        }

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER_HORIZONTAL);
        int w = mVideoView.getVideoWidth();
        int h = mVideoView.getVideoHeight();
        // Height is a third of the short edge and width follows the video's aspect ratio; with a
        // 1080 edge and a 1280x720 video that is 360 by 640, and with no size known yet it falls
        // back to 9:16, 360 by 202.
        if (w > 0 && h > 0) {
            layoutParams.height = mScreenWidth / 3;
            layoutParams.width = layoutParams.height * w / h;
        } else {
            layoutParams.height = mScreenWidth / 3;
            layoutParams.width = layoutParams.height * 9 / 16;
        }
        mVideoHeight = layoutParams.height;

        View root = LayoutInflater.from(context).inflate(R.layout.xe, this, false);

        // The inflated root and the video view share these same params.
        addView(root, layoutParams);

        FrameLayout containerLayout = (FrameLayout) findViewById(R.id.c7p);
        // Index 0 puts the video below any other children of the c7p container.
        containerLayout.addView(mVideoView.getView(), 0, layoutParams);

        // The close button is added after root, so it draws above the video in the top right
        // corner; tapping it asks VideoViewManager to destroy the small window.
        if (mEnalbeCloseSmallWindow) {
            ImageView closeBtn = new ImageView(context);
            closeBtn.setBackgroundResource(R.drawable.rm);
            closeBtn.setScaleType(ImageView.ScaleType.FIT_CENTER);
            closeBtn.setImageResource(R.drawable.a97);
            int padding = DensityUtil.dip2px(context, 3);
            closeBtn.setPadding(padding, padding, padding, padding);
            closeBtn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    VideoViewManager.getInstance().destroySmallVideoView();
                }
            });
            int width = DensityUtil.dip2px(context, 20);
            FrameLayout.LayoutParams closeBtnParam = new FrameLayout.LayoutParams(width, width);
            closeBtnParam.gravity = Gravity.RIGHT | Gravity.TOP;
            closeBtnParam.topMargin = DensityUtil.dip2px(getContext(), 6);
            closeBtnParam.rightMargin = DensityUtil.dip2px(getContext(), 18);
            addView(closeBtn, closeBtnParam);

        }
        // 开启悬浮窗的硬件加速
        if (mWM != null) {
            mWM.flags = mWM.flags | WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED;
        }

        // The hint is added last, so it covers the video area at the same size, and it starts
        // hidden; if building it throws, mStatusHint may stay null or never be added to this view.
        try {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(layoutParams.width, layoutParams.height, Gravity.CENTER_HORIZONTAL);
            mStatusHint = new TextView(context);
            mStatusHint.setTextColor(getResources().getColor(android.R.color.white));
            mStatusHint.setGravity(Gravity.CENTER);
            mStatusHint.setBackgroundColor(getResources().getColor(R.color.a1g));
            mStatusHint.setTextSize(12);
            mStatusHint.setSingleLine();
            mStatusHint.setFocusable(false);
            mStatusHint.setFocusableInTouchMode(false);
            mStatusHint.setVisibility(View.GONE);
            addView(mStatusHint, params);
        } catch (Exception e) {
        }
        VideoViewManager.getInstance().registerListener(mVideoStatusImpl);
    }

    private void pullToBoundary() {
        final WindowManager.LayoutParams lp = (WindowManager.LayoutParams) getLayoutParams();
        // Snaps to whichever side the view's centre is nearer; with mScreenWidth 1080, mWidth 360
        // and lp.x 300 the centre is 480 < 540, so it goes to 0, while lp.x 400 gives 580 and goes
        // to 1080.
        final int start = lp.x + mWidth / 2 < mScreenWidth / 2 ? 0 : mScreenWidth;
        ValueAnimator valueAnimator = ValueAnimator.ofInt(lp.x, start);
        valueAnimator.setDuration(200);
        valueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int vaule = (int) animation.getAnimatedValue();
                // Only x animates over 200 ms; y stays at the value read when the animation
                // started.
                updateViewPosition(vaule, lp.y);
            }
        });
        valueAnimator.start();
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        mWidth = r - l;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Rect frame = new Rect();
        getWindowVisibleDisplayFrame(frame);
        // Raw y is shifted by the visible frame top minus 48 before it is used as a window
        // position.
        int statusBarHeight = frame.top - 48;
        x = event.getRawX();
        y = event.getRawY() - statusBarHeight;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mTouchX = event.getX();
                mTouchY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // A move starts dragging only once the pointer is more than 10 px from the press
                // point in this view's coordinates.
                if (Math.abs(event.getX() - mTouchX) > 10 || Math.abs(event.getY() - mTouchY) > 10) {
                    updateViewPosition();
                }
                break;
            case MotionEvent.ACTION_UP:
                // A release within 10 px on both axes counts as a tap and goes to the stored click
                // listener; anything else, including exactly 10 px, snaps the window to an edge.
                if (Math.abs(event.getX() - mTouchX) < 10 && Math.abs(event.getY() - mTouchY) < 10) {
                    if (mClickListener != null) {
                        mClickListener.onClick(this);
                    }
                } else {
                    pullToBoundary();
                }
                mTouchX = mTouchY = 0;
                break;
        }
        // Returning true keeps the rest of the gesture coming to this method after ACTION_DOWN.
        return true;
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        // The listener is stored here instead of being passed to View, so clicks come only from
        // the tap check on ACTION_UP.
        mClickListener = l;
    }

    private void updateViewPosition() {
        //更新浮动窗口位置参数
        mWM.x = (int) (x - mTouchX);
        mWM.y = (int) (y - mTouchY);
        if (mWM.x < 0) {
            mWM.x = 0;
        }
        if (mWM.y < 0) {
            mWM.y = 0;
        }
        if (mWM.y + mVideoHeight > mMaxHeight) {
            mWM.y = mMaxHeight - mVideoHeight;
        }
        // Errors from updateViewLayout, such as the view not being attached to the window manager,
        // are swallowed.
        try {
            windowManager.updateViewLayout(this, mWM);  //刷新显示
        } catch (Exception e) {
        }
    }

    /**
     * Sets the window position without clamping, using this view's own layout params rather than
     * the shared mWM.
     */
    public void updateViewPosition(int x, int y) {
        WindowManager.LayoutParams lp = (WindowManager.LayoutParams) getLayoutParams();
        lp.x = x;
        lp.y = y;
        try {
            windowManager.updateViewLayout(this, lp);  //刷新显示
        } catch (Exception e) {
        }
    }

    /**
     * Unregisters the status listener so it stops updating this view, and removes the link-live
     * overlay if present.
     */
    public void destroy() {
        VideoViewManager.getInstance().unRegisterListener(mVideoStatusImpl);
        if (null != mVideoView) {
            View view = mVideoView.getView().findViewById(R.id.bk1);
            if (view != null) {
                mVideoView.getView().removeView(view);
            }
        }
    }
}
