package com.taobao.avplayer;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.HashMap;

/**
 * The light player of the immersive video pages: a DWInstance without the interactive layers,
 * whose picture mode shows a poster view the caller supplies.
 */
public class TBHighPerformanceDWInstance extends DWInstance {

    protected TBHighPerformanceDWInstance(TBBuilder builder) {
        super(builder);
    }

    /** Uses the caller's poster view for picture mode, in place of one loaded from an address. */
    public void setPicImageView(ImageView picView) {
        if (picView == null) {
            return;
        }
        if (mPicView != null && mPicView != picView) {
            mRootView.removeView(mPicView);
        }
        if (picView.getParent() != mRootView) {
            if (picView.getParent() != null) {
                ((ViewGroup) picView.getParent()).removeView(picView);
            }
            mRootView.addView(picView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        mPicView = picView;
        mPicView.setVisibility(mInstanceType == DWInstanceType.PIC ? View.VISIBLE : View.GONE);
    }

    /** Adds tracking parameters to those given at build time. */
    public void addUtParams(HashMap<String, String> params) {
        if (params == null) {
            return;
        }
        if (mParams.mUTParams == null) {
            mParams.mUTParams = new HashMap<>();
        }
        mParams.mUTParams.putAll(params);
    }

    public static class TBBuilder extends Builder {
        protected boolean mBackgroundMode;
        protected boolean mBackgroundVideo;

        public TBBuilder(Activity activity) {
            super(activity);
        }

        /** Whether playback goes on while the page is in the background. */
        public TBBuilder setBackgroundMode(boolean backgroundMode) {
            mBackgroundMode = backgroundMode;
            return this;
        }

        /** Whether the video only serves as a page background (no controls). */
        public TBBuilder setBackgroundVideo(boolean backgroundVideo) {
            mBackgroundVideo = backgroundVideo;
            return this;
        }

        @Override
        public TBHighPerformanceDWInstance create() {
            return new TBHighPerformanceDWInstance(this);
        }
    }
}
