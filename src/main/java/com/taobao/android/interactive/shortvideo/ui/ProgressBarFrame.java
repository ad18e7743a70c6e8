/*
 * Drives the video progress bar in two modes: a thin MINI bar, and a NORMAL bar with a seek bar,
 * time labels and a rotate button. The player calls onVideoProgressChanged to update both bars,
 * user drags go to ISeekBarChangeListener.seekTo, and each mode change is sent to the registered
 * IProgressBarStatusListeners. Switching to NORMAL schedules a handler message that falls back to
 * MINI after five seconds if playback is PLAYING. onCreateView must run before any call that
 * touches views, and onDestroy stops the handler.
 */
package com.taobao.android.interactive.shortvideo.ui;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.taobao.android.interactive.R;
import com.taobao.android.interactive.shortvideo.TimeUtils;
import com.taobao.android.interactive.utils.TrackUtils;
import com.taobao.avplayer.IDWVideoLifecycleListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProgressBarFrame extends ShortVideoBaseFrame
        implements Handler.Callback, SeekBar.OnSeekBarChangeListener, IDWVideoLifecycleListener {
    /**
     * Duration last applied as the max of both bars; 0 makes the next progress update set the max
     * again.
     */
    private int mTotalTime = 0;
    private ImageView mRotationScreenImg;

    public void hideRotationScreenImg() {
        if(mRotationScreenImg!=null){
            mRotationScreenImg.setVisibility(View.GONE);
        }
    }

    public enum Status {
        /**
         * 迷你模式
         */
        MINI,
        /**
         * 普通模式
         */
        NORMAL
    }

    /**
     * Starts as MINI; changeProgressBarStatus toggles it and the auto-hide timer sets it back to
     * MINI.
     */
    private Status mCurrentStatus = Status.MINI;
    private ProgressBar mMinBar;
    private LinearLayout mNormalBar;
    private SeekBar mSeekBar;

    private TextView mTotalProgressTv;
    private TextView mCurrentProgressTv;

    /**
     * Handler on this frame's own callback that runs the five-second auto-hide; once onDestroy
     * nulls it, switches to NORMAL are ignored.
     */
    private Handler mHandler = new Handler(this);
    private VideoViewFrame.PlayStatus mPlayStatus;
    private List<IProgressBarStatusListener> mIProgressBarStatusListeners = new ArrayList<>();

    /**
     * True while the user holds the seek thumb, so player updates don't overwrite the dragged
     * position.
     */
    private boolean mIsTracking;
    private int mNewProgress;
    private ISeekBarChangeListener mSeekBarChangeListener;

    public ProgressBarFrame(Context context) {
        super(context);
    }

    @Override
    public void onCreateView(ViewStub viewStub) {
        if (viewStub != null) {
            viewStub.setLayoutResource(R.layout.ict_fullscreen_progress_bar);
            mContainer = viewStub.inflate();
            mMinBar = (ProgressBar) mContainer.findViewById(R.id.mini_progress);
            mNormalBar = (LinearLayout) mContainer.findViewById(R.id.normal_progress);
            mSeekBar = (SeekBar) mContainer.findViewById(R.id.seek_bar);
            mSeekBar.setOnSeekBarChangeListener(this);
            mTotalProgressTv = (TextView) mContainer.findViewById(R.id.total_progress);
            mCurrentProgressTv = (TextView) mContainer.findViewById(R.id.current_progress);
            mRotationScreenImg = (ImageView) mContainer.findViewById(R.id.rotation_screen);
            mRotationScreenImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((Activity) mContext).setRequestedOrientation(mOrientation == 0 ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

                    Map<String,Object> rotateParams = new HashMap<>();

                    rotateParams.put("orientation", (mOrientation == 0 ? "landscape" : "portrait"));
                    if (mIProgressBarStatusListeners != null) {
                        int len = mIProgressBarStatusListeners.size();
                        for (int i = 0; i < len; i++) {
                            mIProgressBarStatusListeners.get(i).onRotate(rotateParams);
                        }
                    }
                    // 顺时针旋转90度或逆时针旋转90度
                    mRotationScreenImg.setBackgroundDrawable(mContext.getResources().getDrawable(mOrientation == 0 ? R.drawable.ict_fullscreen_progress_bar_change_screen_right : R.drawable.ict_fullscreen_progress_bar_change_screen_left));
                    ArrayList<String> extras = new ArrayList<>();
                    extras.add("type=" + (mOrientation == 0 ? 0 : 1));
                    extras.add("orientation=" + (mOrientation == 0 ? "portrait" : "landscape"));
                    TrackUtils.trackBtnWithExtras("Cross", extras, mDetailInfo, mActivityInfo);
                }
            });
        }
    }

    public void onScreenChanged(int orientation) {
        mOrientation = orientation;
    }

    public void setISeekBarChangeListener(ISeekBarChangeListener seekBarChangeListener) {
        mSeekBarChangeListener = seekBarChangeListener;
    }

    public void registerProgressBarStatusListener(IProgressBarStatusListener progressBarStatusListener) {
        mIProgressBarStatusListeners.add(progressBarStatusListener);
    }

    /**
     * Stores the play status for the auto-hide check and re-applies the current mode, which
     * restarts the five-second timer when the bar is NORMAL.
     */
    public void onPlayStatusChanged(VideoViewFrame.PlayStatus playStatus) {
        mPlayStatus = playStatus;
        changeStatus(mCurrentStatus);
    }

    public void changeProgressBarStatus() {
        if (mCurrentStatus == Status.MINI) {
            mCurrentStatus = Status.NORMAL;
        } else {
            mCurrentStatus = Status.MINI;
        }
        changeStatus(mCurrentStatus);
    }

    private void changeStatus(Status status) {
        if (status == Status.MINI) {
            mNormalBar.setVisibility(View.GONE);
            mMinBar.setVisibility(View.VISIBLE);
        } else {
            if (mHandler == null) {
                return;
            }
            // Removing pending messages first means each switch to NORMAL restarts the countdown
            // instead of stacking timers.
            mHandler.removeCallbacksAndMessages(null);

            mNormalBar.setVisibility(View.VISIBLE);
            mMinBar.setVisibility(View.GONE);

            mHandler.sendEmptyMessageDelayed(0, 5000);
        }
        // Listeners receive mCurrentStatus rather than the argument; every caller sets the two
        // equal first.
        if (mIProgressBarStatusListeners != null) {
            int len = mIProgressBarStatusListeners.size();
            for (int i = 0; i < len; i++) {
                mIProgressBarStatusListeners.get(i).progressBarStatusChanged(mCurrentStatus);
            }
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == 0) {
            // If the timer fires while playback is not PLAYING, the bar stays NORMAL and no new
            // timer is set, so it remains until the next mode change.
            if (mPlayStatus == VideoViewFrame.PlayStatus.PLAYING) {
                mCurrentStatus = Status.MINI;
                changeStatus(mCurrentStatus);
            }
        }
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user drags update the label here; the player's own setProgress calls are labelled
        // in onVideoProgressChanged.
        if (fromUser) {
            mNewProgress = progress;
            mCurrentProgressTv.setText(TimeUtils.msStringForTime(progress));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        mIsTracking = true;
        mNewProgress = seekBar.getProgress();
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        mIsTracking = false;
        if (mSeekBarChangeListener != null) {
            // Seeks to the last user-moved value, which is the position at touch if the user has
            // not moved the thumb.
            mSeekBarChangeListener.seekTo(mNewProgress);
        }
        // After a drag the bar switches to NORMAL, which restarts the auto-hide countdown.
        mCurrentStatus = Status.NORMAL;
        changeStatus(mCurrentStatus);
    }

    // 通过此接口传递进度等信息到进度条展示出来
    @Override
    public void onVideoProgressChanged(int currentPosition, int bufferPercentage, int duration) {
        if (mIsTracking) {
            return;
        }

        // The max is reset only when the duration changes: a first update with duration 15000 sets
        // both maxes and the total label, and later updates with 15000 only move progress.
        if (mTotalTime == 0 || mTotalTime != duration) {
            mTotalTime = duration;
            mMinBar.setMax(mTotalTime);
            mSeekBar.setMax(mTotalTime);
            mTotalProgressTv.setText(TimeUtils.msStringForTime(duration));
        }
        mCurrentProgressTv.setText(TimeUtils.msStringForTime(currentPosition));
        mMinBar.setProgress(currentPosition);
        mSeekBar.setProgress(currentPosition);
    }

    /**
     * The remaining player lifecycle callbacks are not used by this frame.
     */
    @Override
    public void onVideoStart() {

    }

    @Override
    public void onVideoPause(boolean isComplition) {

    }

    @Override
    public void onVideoPlay() {

    }

    @Override
    public void onVideoPrepared(Object mediaplayer) {

    }

    @Override
    public void onVideoInfo(Object mediaplayer, int what, int extra) {

    }

    @Override
    public void onVideoComplete() {

    }

    @Override
    public void onVideoSeekTo(int msec) {

    }

    @Override
    public void onVideoError(Object mediaplayer, int what, int extra) {

    }

    @Override
    public void onVideoFullScreen() {

    }

    @Override
    public void onVideoNormalScreen() {

    }

    @Override
    public void onVideoClose() {

    }

    /**
     * Zeroing the cached duration makes the next progress update apply the new video's length.
     */
    public void initForOpenNewVideo() {
        mTotalTime = 0;
    }

    public void reset() {
        // Only the mini bar is reset; the seek bar and the labels keep their values until the next
        // progress update.
        mMinBar.setProgress(0);
    }

    /**
     * Receives every mode change and each rotate tap; this frame never removes a registered
     * listener.
     */
    public interface IProgressBarStatusListener {
        void progressBarStatusChanged(Status status);
        void onRotate(Map<String,Object> params);
    }

    /**
     * Receives the seek bar value, in the player's position units, when a drag ends.
     */
    interface ISeekBarChangeListener {
        void seekTo(int progress);
    }

}
