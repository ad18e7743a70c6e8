/*
 * Builds and refreshes one customized feed entry: a vertical stack of section title, video view
 * and a black bar holding a card on the left and a favor star on the right, with a full-size black
 * overlay drawn on top. initView creates the child controllers and the star model, and refresh
 * rebinds those same objects to another feed and re-renders the star. The overlay methods compare
 * this entry's feed with the video manager's current feed, so the current entry is not covered,
 * and switch the light or card state when visibility changes. destroy runs the parent teardown and
 * then releases the star item.
 */
package com.taobao.android.interactive.timeline.recommend.viewcontroller;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.taobao.android.interactive.R;
import com.taobao.android.interactive.adapter.IctUserTrackAdapter;
import com.taobao.android.interactive.timeline.recommend.VideoContext;
import com.taobao.android.interactive.timeline.recommend.model.VideoFeed;
import com.taobao.android.interactive.ui.ictcontainer.container.IctCommonContainer;
import com.taobao.android.interactive.ui.ictcontainer.model.IctContainerModel;
import com.taobao.android.interactive.ui.ictcontainer.model.IctStarModel;
import com.taobao.android.interactive.ui.ictcontainer.subitem.IctStarSubItem;
import com.taobao.android.interactive.utils.TrackUtils;
import com.taobao.avplayer.DWTBLikeAdapter;
import com.taobao.avplayer.utils.DWLogUtils;
import com.taobao.avplayer.utils.DWSystemUtils;
import com.taobao.avplayer.utils.DWViewUtil;

import java.util.HashMap;

public class CustomizedVideoFeedController extends VideoFeedController {

    private CustomizedCardController mCardController;
    private SectionTitleController mSectionTitleController;

    /**
     * Created in initView and set to null in destroy, so later calls must not assume it still
     * exists.
     */
    IctStarSubItem<IctCommonContainer.IctCommonContainerUtils> mIctStarSubItem;
    /**
     * One model instance is kept and its fields are overwritten on each refresh rather than
     * replaced.
     */
    private IctStarModel mIctStarModel;


    public CustomizedVideoFeedController(VideoContext videoContext, VideoFeed videoFeed) {
        super(videoContext,videoFeed);
    }

    @Override
    public void initView() {

        // Without an activity no view can be built, so the method returns with every view field
        // left unset.
        if (mVideoContext == null || mVideoContext.mActivity == null) {
            return;
        }

        mRootView = new FrameLayout(mVideoContext.mActivity);

        LinearLayout animatedView = new LinearLayout(mVideoContext.mActivity);
        animatedView.setOrientation(LinearLayout.VERTICAL);

        //默认包括视频区域和星椭球区域
        mSectionTitleController = new SectionTitleController(mVideoContext,mVideoFeed);
        animatedView.addView(mSectionTitleController.getView());
        // A show event is sent only for a non-empty section title, carrying the item id and title;
        // refresh repeats the same check for each new feed.
        if(mVideoFeed != null&&mVideoFeed.sectionTitle!=null&&!TextUtils.isEmpty(mVideoFeed.sectionTitle.text)){
            HashMap<String,String> map = new HashMap<>();
            map.put("item_id",mVideoFeed.itemId);
            map.put("title",mVideoFeed.sectionTitle.text);
            TrackUtils.commitClickEvent("Page_Detail","VideoDetail-Feeds-Show",map);
        }
        mVideoController = new VideoController(mVideoContext,mVideoFeed,null);
        // The back-reference lets the video controller reach this feed controller; the card
        // controller gets the same link below.
        mVideoController.mVideoFeedController = this;
        View videoView = mVideoController.getView();
        // When the video controller yields no view, the stack holds only the title and the bottom
        // bar.
        if(videoView != null) {
            animatedView.addView(videoView);
        }


        mCardController = new CustomizedCardController(mVideoContext,mVideoFeed);
        mCardController.mVideoFeedController = this;
        View cardView = mCardController.getView();

        mIctStarModel = new IctStarModel();
        mIctStarModel.parentModel = new IctContainerModel();
        mIctStarModel.namespace = mVideoFeed.mFavorNamespace;
        if(mVideoFeed.favor != null){
            mIctStarModel.count = mVideoFeed.favor.count;
            mIctStarModel.countNum = mVideoFeed.favor.countStr;
            mIctStarModel.status = mVideoFeed.favor.status;
        }else{
            // With no favor data the count becomes -1; in a new model countNum and status keep
            // their defaults.
            mIctStarModel.count = -1;
        }

        mIctStarSubItem = new IctStarSubItem<IctCommonContainer.IctCommonContainerUtils>(mVideoContext.mActivity);
        mIctStarSubItem.setUserTrackAdapter(new IctUserTrackAdapter());
        mIctStarSubItem.setTextToCustomizedStyle(true);
        mIctStarSubItem.updateStarIconDrawable(R.drawable.ict_new_light_on, R.drawable.ict_new_light_off);
        mIctStarSubItem.setOnGetStarResultCallback(new IctStarSubItem.OnGetStarResultCallback() {
            @Override
            public void onSuccess(boolean isLiked, int count) {
                // A successful star result is passed to the video manager as pre-like parameters;
                // failures are ignored.
                mVideoContext.getVideoManager().setPreLikeParams(isLiked,count);
            }

            @Override
            public void onFail() {

            }
        });
        mIctStarSubItem.setCustomizedMode(true,mVideoFeed.itemId,mVideoFeed.sellerId);
        mIctStarSubItem.setNoDWContextMode(mVideoContext.mActivity,new DWTBLikeAdapter(),mVideoFeed.mVId);
        View starView = mIctStarSubItem.getView();

        // The card is pinned to the left edge and centered vertically, while the star goes to the
        // right edge with margins of 12dp top, 5dp right and 19dp bottom, converted to pixels for
        // the activity's density.
        RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams1.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        layoutParams1.addRule(RelativeLayout.CENTER_VERTICAL);

        RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParams2.setMargins(0,DWViewUtil.dip2px(mVideoContext.mActivity,12),DWViewUtil.dip2px(mVideoContext.mActivity,5),DWViewUtil.dip2px(mVideoContext.mActivity,19));
        // The model is bound before render so that render draws the feed's count and status.
        mIctStarSubItem.bindModel(mIctStarModel);

        RelativeLayout linearLayout = new RelativeLayout(mVideoContext.mActivity);
        linearLayout.setBackgroundColor(Color.parseColor("#000000"));
        linearLayout.addView(cardView,layoutParams1);
        linearLayout.addView(starView,layoutParams2);
        mIctStarSubItem.render();
        LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);

        linearLayout.setGravity(Gravity.RIGHT);
        // The bar fills the stack's width and wraps its height.
        animatedView.addView(linearLayout,layoutParams3);

        ((ViewGroup)mRootView).addView(animatedView);

        //遮罩层
        mLayerView = new View(mVideoContext.mActivity);
        mLayerView.setBackgroundColor(Color.parseColor("#000000"));
        // Setting the drawable's alpha to 0 leaves the overlay in place but fully transparent
        // until its alpha or visibility is changed elsewhere.
        mLayerView.getBackground().setAlpha(0);

        // Added after the stack, so the overlay draws above it inside the FrameLayout.
        FrameLayout.LayoutParams layoutParams =
                new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        ((ViewGroup)mRootView).addView(mLayerView,layoutParams);
    }

    @Override
    public void refresh(VideoFeed videoFeed) {
        // The star setup below reads the mVideoFeed field, while the tracking check further down
        // reads the videoFeed argument.
        super.refresh(videoFeed);
        mCardController.refresh(videoFeed);
        mSectionTitleController.refresh(videoFeed);

        // A new like adapter is made on every refresh, bound to the feed's mVId.
        mIctStarSubItem.setNoDWContextMode(mVideoContext.mActivity,new DWTBLikeAdapter(),mVideoFeed.mVId);
        mIctStarModel.namespace = mVideoFeed.mFavorNamespace;
        if(mVideoFeed.favor != null){
            mIctStarModel.count = mVideoFeed.favor.count;
            mIctStarModel.countNum = mVideoFeed.favor.countStr;
            mIctStarModel.status = mVideoFeed.favor.status;
        }else{
            // Here countNum and status are not reset, so they keep the values from the previously
            // bound feed.
            mIctStarModel.count = -1;
        }
        mIctStarSubItem.bindModel(mIctStarModel);
        mIctStarSubItem.render();

        if(videoFeed != null&&videoFeed.sectionTitle!=null&&!TextUtils.isEmpty(videoFeed.sectionTitle.text)){
            HashMap<String,String> map = new HashMap<>();
            map.put("item_id",videoFeed.itemId);
            map.put("title",videoFeed.sectionTitle.text);
            TrackUtils.commitClickEvent("Page_Detail","VideoDetail-Feeds-Show",map);
        }
    }


    @Override
    public void setLayerVisibility(int visibility) {
        VideoFeed videoFeed = mVideoContext.getVideoManager().getCurVideoFeed();
        // A request to show the overlay on the entry the manager is playing is dropped; hiding it
        // still goes ahead.
        if(mVideoFeed == videoFeed && visibility == View.VISIBLE)
            return;

        // When the overlay is already in the requested state it is only re-applied with a layout
        // pass, and the light switch and log are skipped.
        if (visibility == mLayerView.getVisibility()) {
            mLayerView.setVisibility(visibility);
            mLayerView.requestLayout();
            return;
        }

        // Logging runs only in debuggable builds.
        if (DWSystemUtils.isApkDebuggable())
            DWLogUtils.d("VideoManager",  "setLayerVisibility >>> videoId = " + mVideoFeed.mVId +", currentVisibility="+mLayerView.getVisibility());

        // Showing the overlay turns the light off and hiding it turns the light on, both before
        // the new visibility is applied.
        if(visibility == View.VISIBLE){
            turnOffLight();
        }else{
            turnOnLight();
        }
        mLayerView.setVisibility(visibility);

    }

    @Override
    public void setLayerVisibilitySpecialForBugfix(int visibility) {
        VideoFeed videoFeed = mVideoContext.getVideoManager().getCurVideoFeed();
        if(mVideoFeed == videoFeed && visibility == View.VISIBLE)
            return;

        if (visibility == mLayerView.getVisibility()) {
            mLayerView.setVisibility(visibility);
            mLayerView.requestLayout();
            return;
        }

        if (DWSystemUtils.isApkDebuggable())
            DWLogUtils.d("VideoManager",  "setLayerVisibility >>> videoId = " + mVideoFeed.mVId +", currentVisibility="+mLayerView.getVisibility());

        if(visibility == View.VISIBLE){
            mCardController.hideLayoutView();
        }else{
            turnOnLight();
            mCardController.onLayerClick();
        }

    }

    @Override
    public void destroy() {

        super.destroy();

        // The null check lets destroy run after initView returned early or after an earlier
        // destroy.
        if(mIctStarSubItem!=null){
            mIctStarSubItem.onDestroy();
            mIctStarSubItem = null;
        }

    }
}
