/*
 * A feed controller base class: init calls initData and then initView, and getView returns the
 * mRootView that subclasses build.
 */
package com.taobao.android.interactive.timeline.recommend.viewcontroller;

import android.view.View;

import com.taobao.android.interactive.timeline.recommend.model.VideoFeed;

public abstract class BasicController {

    public VideoFeedController mVideoFeedController;
    public View mRootView;
    public int mPosition;

    /**
     * This order lets initView read the data that initData prepared.
     */
    public void init() {
        initData();
        initView();
    }

    public abstract void initData();

    public abstract void initView();

    public abstract void refresh(VideoFeed videoFeed);

    public View getView() {
        return mRootView;
    }

    public abstract void destroy();
}
