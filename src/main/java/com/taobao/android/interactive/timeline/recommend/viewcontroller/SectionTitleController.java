/*
 * Inflates a title card and fills its TextView from the feed's sectionTitle, hiding the card when
 * no usable title exists.
 */
package com.taobao.android.interactive.timeline.recommend.viewcontroller;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.taobao.android.interactive.R;
import com.taobao.android.interactive.timeline.recommend.VideoContext;
import com.taobao.android.interactive.timeline.recommend.model.VideoFeed;

public class SectionTitleController extends BasicController {

    private VideoFeed mVideoFeed;
    private View mRootView;
    private TextView tvTitle;
    private VideoContext mVideoContext;

    /**
     * Fields are set before init() so rendering sees the feed.
     */
    public SectionTitleController(VideoContext videoContext, VideoFeed videoFeed) {
        mVideoFeed = videoFeed;
        mVideoContext = videoContext;
        init();
    }

    @Override
    public void initView() {
        mRootView = View.inflate(mVideoContext.mActivity, R.layout.ict_timeline_card_title, null);
        tvTitle = (TextView) mRootView.findViewById(R.id.tv_title);
        renderView();
    }

    /**
     * Returns early if initView has not run. The whole card is hidden when sectionTitle is null,
     * its fontSize is zero or less, or its text is empty. Otherwise the card is shown, the text is
     * set, and the TextInfo is passed to setTextInfoText for styling.
     */
    public void renderView() {
        if (tvTitle == null) {
            return;
        }

       if(mVideoFeed.sectionTitle == null || (mVideoFeed.sectionTitle.fontSize <= 0) || TextUtils.isEmpty(mVideoFeed.sectionTitle.text)){
            mRootView.setVisibility(View.GONE);
            return;
        }
        mRootView.setVisibility(View.VISIBLE);

        tvTitle.setVisibility(View.VISIBLE);
        tvTitle.setText(mVideoFeed.sectionTitle.text);
        CustomizedCardController.setTextInfoText(mVideoContext.mActivity, tvTitle, mVideoFeed.sectionTitle);

    }


    @Override
    public void refresh(VideoFeed videoFeed) {
        // Re-renders at once with the new feed.
        mVideoFeed = videoFeed;
        renderView();
    }

    @Override
    public View getView() {
        return mRootView;
    }

    @Override
    public void destroy() {

    }

    @Override
    public void initData() {

    }
}
