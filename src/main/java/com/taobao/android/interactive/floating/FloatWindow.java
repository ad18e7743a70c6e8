package com.taobao.android.interactive.floating;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.taobao.android.interactive.utils.DensityUtil;

/**
 * The small floating player: a video container with a close button, a play/pause button and a
 * thin progress bar at the bottom.
 */
public class FloatWindow extends FrameLayout {
    private final FrameLayout mVideoContainer;
    private final TextView mCloseView;
    private final TextView mPlayPauseView;
    private final ProgressBar mProgressBar;

    public FloatWindow(Context context) {
        super(context);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.BLACK);
        bg.setCornerRadius(DensityUtil.dip2px(context, 6));
        setBackground(bg);

        mVideoContainer = new FrameLayout(context);
        addView(mVideoContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        int button = DensityUtil.dip2px(context, 28);
        mCloseView = createButton(context, "✕");
        addView(mCloseView, new LayoutParams(button, button, Gravity.TOP | Gravity.END));

        mPlayPauseView = createButton(context, "▶");
        addView(mPlayPauseView, new LayoutParams(button, button, Gravity.BOTTOM | Gravity.START));

        mProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        mProgressBar.setMax(100);
        addView(mProgressBar, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(context, 2), Gravity.BOTTOM));
    }

    private static TextView createButton(Context context, String text) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(Color.WHITE);
        view.setGravity(Gravity.CENTER);
        return view;
    }

    /** Puts the player's view into the window, moving it out of its former parent. */
    public void setVideoView(View videoView) {
        mVideoContainer.removeAllViews();
        if (videoView == null) {
            return;
        }
        if (videoView.getParent() != null) {
            ((ViewGroup) videoView.getParent()).removeView(videoView);
        }
        mVideoContainer.addView(videoView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setCloseOnClickListener(OnClickListener listener) {
        mCloseView.setOnClickListener(listener);
    }

    public void setPlayPauseOnClickListener(OnClickListener listener) {
        mPlayPauseView.setOnClickListener(listener);
    }

    /** Shows the pause icon: the video plays. */
    public void play() {
        mPlayPauseView.setText("❚❚");
    }

    /** Shows the play icon: the video is paused. */
    public void pause() {
        mPlayPauseView.setText("▶");
    }

    /** Progress from the time left and the total time, both in seconds. */
    public void setProgress(int leftSecond, int durationSecond) {
        if (durationSecond <= 0) {
            mProgressBar.setProgress(0);
            return;
        }
        int played = Math.max(0, durationSecond - leftSecond);
        mProgressBar.setProgress(Math.min(100, played * 100 / durationSecond));
    }
}
