/*
 * Builds a vertical feed card that stacks a section title, an account row, a rich-text block, a
 * rounded video view, and a bottom bar with a play count and a like button. Each block has an init
 * method, which creates its views once and adds them to the container, and a render method, which
 * fills them from mVideoFeed. initView runs these in display order, while refresh reruns only the
 * render steps after the base class has taken the new feed. The like button reads its state from
 * mIctStarModel, which is rebuilt from the feed's favor data on init and on refresh. A successful
 * like writes the new count and status back into the feed.
 */
package com.taobao.android.interactive.timeline.recommend.viewcontroller;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taobao.android.interactive.R;
import com.taobao.android.interactive.adapter.IctUserTrackAdapter;
import com.taobao.android.interactive.timeline.recommend.VideoContext;
import com.taobao.android.interactive.timeline.recommend.model.VideoFeed;
import com.taobao.android.interactive.timeline.recommend.util.FeedHelper;
import com.taobao.android.interactive.timeline.recommend.view.LikeBtn;
import com.taobao.android.interactive.timeline.recommend.view.RoundRelativeLayout;
import com.taobao.android.interactive.ui.ictcontainer.model.IctContainerModel;
import com.taobao.android.interactive.ui.ictcontainer.model.IctStarModel;
import com.taobao.android.interactive.utils.AndroidUtils;
import com.taobao.android.interactive.utils.NavUtils;
import com.taobao.avplayer.DWTBLikeAdapter;
import com.taobao.avplayer.utils.DWViewUtil;
import com.taobao.uikit.extend.feature.view.TUrlImageView;
import com.taobao.uikit.feature.features.RoundFeature;

public class BlacklightVideoFeedController extends VideoFeedController {

    /**
     * Like-button state shared by initBottomView, refresh and renderBottomView. It is created in
     * initBottomView, so refresh relies on initView having run first.
     */
    private IctStarModel mIctStarModel;
    private TUrlImageView tivHeadImage;
    private TUrlImageView tivVLogo;
    private TUrlImageView tivRankPic;
    private TextView tvAccountName;
    private TextView tvRichTextTitle;
    private TextView tvRichTextSubTitle;
    private TextView tvPlayCount;
    private LikeBtn tvLikeBtn;


    private LinearLayout llAccountView;
    private LinearLayout llRichText;
    private LinearLayout llBottomView;

    private SectionTitleController mSectionTitleController;
    /**
     * Created for the first round image and reused for every later one.
     */
    private RoundFeature roundFeature;

    public BlacklightVideoFeedController(VideoContext videoContext, VideoFeed videoFeed) {
        super(videoContext, videoFeed);
    }


    @Override
    public void initView() {
        // With no activity nothing is built, and mRootView and all the block views stay
        // unassigned.
        if (mVideoContext == null || mVideoContext.mActivity == null) {
            return;
        }
        // The FrameLayout only wraps the vertical container that is added at the end of this
        // method.
        mRootView = new FrameLayout(mVideoContext.mActivity);

        LinearLayout llContainer = new LinearLayout(mVideoContext.mActivity);
        llContainer.setOrientation(LinearLayout.VERTICAL);
        mSectionTitleController = new SectionTitleController(mVideoContext, mVideoFeed);
        llContainer.addView(mSectionTitleController.getView());

        // Each init must run before its render, because the render methods use the view fields
        // that init assigns. Adding the blocks to llContainer in this order fixes their
        // top-to-bottom order on the card.
        initAccount(llContainer);
        renderAccount();

        initRichText(llContainer);
        renderRichText();

        initVideoView(llContainer);

        initBottomView(llContainer);
        renderBottomView();
        ((ViewGroup)mRootView).addView(llContainer);
    }

    @Override
    public View getView(){
        return mRootView;
    }

    @Override
    public void refresh(VideoFeed videoFeed) {
        super.refresh(videoFeed);
        // The star model is updated before renderBottomView binds it. With no favor data the count
        // is set to -1, and the previous countNum and status are left in place.
        mIctStarModel.namespace = mVideoFeed.mFavorNamespace;
        if(mVideoFeed.favor != null){
            mIctStarModel.count = mVideoFeed.favor.count;
            mIctStarModel.countNum = mVideoFeed.favor.countStr;
            mIctStarModel.status = mVideoFeed.favor.status;
        }else{
            mIctStarModel.count = -1;
        }
        // Only the render steps run here and the views from initView are reused, so no block is
        // added twice.
        mSectionTitleController.refresh(videoFeed);
        renderAccount();
        renderRichText();
        renderVideoView();
        renderBottomView();
    }

    /**
     * Both layer-visibility overrides have empty bodies, so these calls leave this card unchanged.
     */
    @Override
    public void setLayerVisibility(int visibility) {
    }

    @Override
    public void setLayerVisibilitySpecialForBugfix(int visibility) {
    }

    private void initAccount(ViewGroup container){
        llAccountView= (LinearLayout)View.inflate(mVideoContext.mActivity, R.layout.ict_blacklight_card_account, null);
        tivHeadImage = (TUrlImageView)llAccountView.findViewById(R.id.tiv_head_image);
        tivVLogo = (TUrlImageView)llAccountView.findViewById(R.id.tiv_v_logo);
        tivRankPic = (TUrlImageView)llAccountView.findViewById(R.id.tiv_rank_pic);
        tvAccountName = (TextView)llAccountView.findViewById(R.id.tv_account_name);
        container.addView(llAccountView);
    }

    private void renderAccount(){
        // A feed without account data hides the whole row. Otherwise the row is shown again,
        // because an earlier render may have hidden it.
        if(mVideoFeed.account == null){
            llAccountView.setVisibility(View.GONE);
            return;
        }

        llAccountView.setVisibility(View.VISIBLE);

        if(!TextUtils.isEmpty(mVideoFeed.account.headPic)){
            // The feed's headPicShape decides whether the avatar is drawn round.
            setImage(tivHeadImage, mVideoFeed.account.headPic, mVideoFeed.account.headPicShape);
        }

        // The certification logo is shown only when a non-empty picture URL exists, and it is
        // hidden otherwise.
        if(mVideoFeed.account.certPicInfo == null || TextUtils.isEmpty(mVideoFeed.account.certPicInfo.pic)){
            tivVLogo.setVisibility(View.GONE);
        }else{
            setImage(tivVLogo, mVideoFeed.account.certPicInfo.pic, null);
            tivVLogo.setVisibility(View.VISIBLE);
        }

        if(!TextUtils.isEmpty(mVideoFeed.account.rankPic)){
            // Passing "normal" means the rank picture never gets the round feature.
            setImage(tivRankPic, mVideoFeed.account.rankPic, "normal");
        }

        AndroidUtils.setText(tvAccountName, mVideoFeed.account.accountNick);

        // The listener opens the account's target URL through NavUtils. It reads mVideoFeed when
        // the click happens, so it follows the current feed.
        if (!TextUtils.isEmpty(mVideoFeed.account.targetUrl)) {
            tvAccountName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NavUtils.nav(mVideoContext.mActivity, mVideoFeed.account.targetUrl);
                }
            });
        }
    }


    private void initRichText(ViewGroup container){
        llRichText = (LinearLayout)View.inflate(mVideoContext.mActivity, R.layout.ict_blacklight_card_description, null);
        tvRichTextTitle = (TextView)llRichText.findViewById(R.id.tv_title);
        tvRichTextSubTitle = (TextView)llRichText.findViewById(R.id.tv_sub_title);
        container.addView(llRichText);
    }

    private void renderRichText(){
        // A null richText hides the block. When richText is present the block is shown, and
        // setTextInfoText hides each line whose text info is missing, has a non-positive font
        // size, or has empty text.
        if(mVideoFeed.richText == null){
            llRichText.setVisibility(View.GONE);
            return;
        }

        llRichText.setVisibility(View.VISIBLE);

        // The title falls back to content, and the subtitle falls back to desc, only when the
        // first field is null, not when it is empty.
        CustomizedCardController.setTextInfoText(mVideoContext.mActivity, tvRichTextTitle,
                mVideoFeed.richText.title!=null?mVideoFeed.richText.title:mVideoFeed.richText.content);

        CustomizedCardController.setTextInfoText(mVideoContext.mActivity, tvRichTextSubTitle,
                mVideoFeed.richText.subTitle!=null?mVideoFeed.richText.subTitle:mVideoFeed.richText.desc);
    }

    private void initVideoView(ViewGroup container){
        // The rounded layout clips the video view to 5dp corners.
        RoundRelativeLayout layout = new RoundRelativeLayout(mVideoContext.mActivity);
        layout.setRadius(DWViewUtil.dip2px(mVideoContext.mActivity, 5));

        // The video controller gets a null utParams map and a back-reference to this card.
        mVideoController = new BlacklightVideoController(mVideoContext, mVideoFeed, null);
        mVideoController.mVideoFeedController = this;

        android.view.View view = mVideoController.getView();
        if(view != null){
            // The video view is sized to the controller's cover size, so its shape matches the
            // video. The rounded wrapper wraps that size and is indented 54dp from the left.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(mVideoController.getCoverWidth(), mVideoController.getCoverHeight());

            layout.addView(view, layoutParams);
            LinearLayout.LayoutParams videoViewParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
            videoViewParams.leftMargin = DWViewUtil.dip2px(mVideoContext.mActivity, 54);
            container.addView(layout, videoViewParams);
        }
    }

    private void renderVideoView(){
        // Reuses the RelativeLayout.LayoutParams set in initVideoView and resizes them to whatever
        // getCoverWidth and getCoverHeight return now.
        android.view.View view = mVideoController.getView();
        if(view != null){
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)view.getLayoutParams();
            layoutParams.width = mVideoController.getCoverWidth();
            layoutParams.height = mVideoController.getCoverHeight();
            view.setLayoutParams(layoutParams);
        }
    }

    private void initBottomView(ViewGroup container){
        llBottomView = (LinearLayout)View.inflate(mVideoContext.mActivity, R.layout.ict_blacklight_card_bottom, null);
        tvPlayCount = (TextView)llBottomView.findViewById(R.id.tv_play_count);
        tvLikeBtn = (LikeBtn)llBottomView.findViewById(R.id.tv_like_btn);
        // The star model gets an empty parent container model and the feed's favor namespace. A
        // count of -1 marks missing favor data.
        mIctStarModel = new IctStarModel();
        mIctStarModel.parentModel = new IctContainerModel();
        mIctStarModel.namespace = mVideoFeed.mFavorNamespace;
        if(mVideoFeed.favor != null){
            mIctStarModel.count = mVideoFeed.favor.count;
            mIctStarModel.countNum = mVideoFeed.favor.countStr;
            mIctStarModel.status = mVideoFeed.favor.status;
        }else{
            mIctStarModel.count = -1;
        }
        // The like button is initialised with the video, item and seller ids of the feed present
        // at build time.
        tvLikeBtn.init(new DWTBLikeAdapter(), mVideoFeed.mVId, mVideoFeed.itemId, mVideoFeed.sellerId);
        tvLikeBtn.setUserTrackAdapter(new IctUserTrackAdapter());
        tvLikeBtn.setOnGetstarResultCallback(new LikeBtn.OnGetStarResultCallback() {
            @Override
            public void onSuccess(boolean status, int count) {
                // A successful like result is copied into the feed's favor data, with countStr
                // reformatted from the new count, so the next refresh rebuilds the star model from
                // it. Feeds without favor data ignore the result.
                if (mVideoFeed.favor!=null){
                    mVideoFeed.favor.count = count;
                    mVideoFeed.favor.countStr = FeedHelper.formatNum(String.valueOf(count));
                    mVideoFeed.favor.status = status;
                }
            }

            @Override
            public void onFail() {

            }
        });
        container.addView(llBottomView);
    }

    private void renderBottomView(){
        // The play count string gets a fixed suffix, and the like button is rebound to the star
        // model on every render.
        AndroidUtils.setText(tvPlayCount, mVideoFeed.playCount.countStr + "次浏览");
        tvLikeBtn.bindModel(mIctStarModel);
    }

    private void setImage(TUrlImageView imageView, String url, String shape) {
        if(imageView == null){
            return;
        }
        // Any RoundFeature is removed first, so an image does not stay round after a refresh
        // changes its shape.
        imageView.removeFeature(RoundFeature.class);
        if (shape != null && shape.equals("round")) {
            if(roundFeature == null){
                roundFeature = new RoundFeature();
            }
            imageView.addFeature(roundFeature);
        }
        if (!TextUtils.isEmpty(url)) {
            // A URL that starts with // gets an https: scheme, so a protocol-relative address
            // loads over HTTPS. A null or empty URL clears the image with an empty string.
            if(url.startsWith("//")){
                url = "https:" + url;
            }
            imageView.setImageUrl(url);
        } else {
            imageView.setImageUrl("");
        }
    }
}
