/*
 * Builds the view for one video card. It inflates the card layout, shows the feed's cover image,
 * and sizes the cover, the video container and the root to one height derived from the video's
 * aspect ratio. Playback starts through the inherited playVideoWithClick, either when the cover is
 * tapped or at once when the feed is flagged for first-item play. The cover width is fixed for
 * portrait videos and close to the screen width for landscape ones, and getCoverHeight scales that
 * width by the video's height-to-width ratio.
 */
package com.taobao.android.interactive.timeline.recommend.viewcontroller;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.taobao.android.interactive.R;
import com.taobao.android.interactive.timeline.recommend.VideoContext;
import com.taobao.android.interactive.timeline.recommend.model.VideoFeed;
import com.taobao.avplayer.utils.DWViewUtil;
import com.taobao.uikit.extend.feature.view.TUrlImageView;
import com.taobao.weex.utils.WXViewUtils;

import java.util.HashMap;

public class BlacklightVideoController extends VideoController {

    public BlacklightVideoController(VideoContext videoContext, VideoFeed videoFeed, HashMap<String, String> utParams) {
        super(videoContext, videoFeed, utParams);
    }

    @Override
    public void initView() {
        // Without a feed nothing is inflated and none of the view fields are assigned.
        if (mVideoFeed == null) {
            return;
        }
        //init view
        mRootView = (FrameLayout)View.inflate(mVideoContext.mActivity, R.layout.ict_blacklight_video_card, null);
        mVideoContainer = (FrameLayout)mRootView.findViewById(R.id.dw_video_container);
        mCoverContainer = (RelativeLayout)mRootView.findViewById(R.id.dw_video_cover_container);
        mPlayIcon = mRootView.findViewById(R.id.dw_video_play_icon);
        // The whole cover container takes the tap, so a click anywhere on the cover starts
        // playback.
        mCoverContainer.setClickable(true);
        mCoverContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                playVideoWithClick();
            }
        });
        mCoverImgView = (TUrlImageView)mRootView.findViewById(R.id.dw_video_cover_img);
        mCoverImgView.setImageUrl(mVideoFeed.mCoverUrl);

        //resize
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getCoverHeight());
        mCoverImgView.setLayoutParams(params);
        // The video container and the root view (plus any top padding) must match the cover height
        // so the player fills exactly the cover's area.
        FrameLayout.LayoutParams videoParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getCoverHeight());
        mVideoContainer.setLayoutParams(videoParams);
        mRootView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getCoverHeight()));

        // Feeds flagged for first-item play start playing as soon as the view is built, without a
        // tap.
        if (mVideoFeed.mFirstItemPlay) {
            playVideoWithClick();
        }

        // The top padding is added to the root's height rather than taken from it, so the cover
        // keeps its full height below the padding. requestLayout makes the changed height take
        // effect.
        if (mVideoFeed.firstNotXiDingFlag){
            mRootView.setPadding(0,NOT_XI_DING_PADDING,0,0);
            mRootView.getLayoutParams().height = getCoverHeight() + NOT_XI_DING_PADDING;
            mRootView.requestLayout();
        }
    }

    /***
     * 视频宽度：竖屏175dp，横屏为屏幕宽度减66dp
     */
    @Override
    public int getCoverWidth() {
        // Only a video strictly taller than it is wide counts as portrait, so a square video takes
        // the landscape width.
        if (mVideoFeed.mVWidth < mVideoFeed.mVHeight){
            //竖屏
            return DWViewUtil.dip2px(mVideoContext.mActivity, 175);
        }else{
            //横屏
            return WXViewUtils.getScreenWidth() - DWViewUtil.dip2px(mVideoContext.mActivity,66);
        }
    }

    /***
     * 视频高度按照视频宽高比设置
     */
    @Override
    public int getCoverHeight(){
        // Integer arithmetic with the multiplication done first, so precision is lost only once,
        // and mVWidth must be nonzero. Example: a 1920x1080 video on a 1080 px screen where 66dp
        // is 198 px gives a width of 882 and a height of 882*1080/1920 = 496.
        return getCoverWidth() * mVideoFeed.mVHeight / mVideoFeed.mVWidth;
    }
}
