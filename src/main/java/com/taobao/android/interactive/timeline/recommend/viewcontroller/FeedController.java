/*
 * Builds and updates the card laid over a timeline video. The card holds interaction counters for
 * praise, dislike, comments, share and item count, a topic line, rich text, a publisher row with a
 * follow button, up to three tags and a single-product panel. initView finds every child view,
 * wires the clicks and calls refresh, which stores the feed and runs one refresh method per
 * section; each section hides itself when its data is missing. Praise and dislike clicks start
 * requests, and their success callbacks change mVideoFeed's states and counts locally, then redraw
 * the counters. Playback progress restyles and pulses the follow button once a fifth of the video
 * has played.
 */
package com.taobao.android.interactive.timeline.recommend.viewcontroller;

import android.animation.ValueAnimator;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.interactive.R;
import com.taobao.android.interactive.event.TBLiveEventCenter;
import com.taobao.android.interactive.timeline.IctOnProgressChangedListener;
import com.taobao.android.interactive.timeline.recommend.VideoContext;
import com.taobao.android.interactive.timeline.recommend.model.Item;
import com.taobao.android.interactive.timeline.recommend.model.ShareInfo;
import com.taobao.android.interactive.timeline.recommend.model.Tag;
import com.taobao.android.interactive.timeline.recommend.model.VideoFeed;
import com.taobao.android.interactive.timeline.recommend.util.FeedHelper;
import com.taobao.android.interactive.timeline.recommend.util.JumpHelper;
import com.taobao.android.interactive.timeline.recommend.util.TimeUtils;
import com.taobao.android.interactive.timeline.recommend.view.OceanRichText;
import com.taobao.android.interactive.timeline.recommend.view.ShowGoodListDialog;
import com.taobao.android.interactive.ui.view.TIconFontTextView;
import com.taobao.android.interactive.utils.ImageUtils;
import com.taobao.android.interactive.utils.StringUtils;
import com.taobao.android.interactive.utils.TrackUtils;
import com.taobao.android.interactive_sdk.LikeAdapter;
import com.taobao.android.interactive_sdk.adapter.ILikeAdapter;
import com.taobao.android.interactive_sdk.utils.Globals;
import com.taobao.android.interactive_sdk.utils.StringUtil;
import com.taobao.android.nav.Nav;
import com.taobao.avplayer.common.IDWNetworkListener;
import com.taobao.avplayer.core.model.DWResponse;
import com.taobao.avplayer.utils.DWViewUtil;
import com.taobao.phenix.intf.Phenix;
import com.taobao.phenix.intf.event.IPhenixListener;
import com.taobao.phenix.intf.event.SuccPhenixEvent;
import com.taobao.relationship.followinterface.FollowStateListener;
import com.taobao.relationship.module.FollowContext;
import com.taobao.relationship.module.FollowModule;
import com.taobao.relationship.module.config.FollowOperateConfig;
import com.taobao.relationship.module.config.FollowViewConfig;
import com.taobao.relationship.view.FollowButton;
import com.taobao.uikit.extend.feature.view.TUrlImageView;
import com.taobao.uikit.feature.features.RoundFeature;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mtopsdk.mtop.domain.MtopResponse;

/**
 * Registers itself as the click listener, the progress listener, the rich-text listener, and the
 * listener for both the like/follow module and the network callbacks. Callbacks from all of these
 * land on the same instance and share mVideoFeed. The two onSuccess and two onError overloads are
 * told apart by their parameter types.
 */
public class FeedController extends BasicController implements View.OnClickListener, IctOnProgressChangedListener, OceanRichText.OnOceanRichTextClickListener, ILikeAdapter.ISocialBusinessListener, IDWNetworkListener, FollowStateListener {
    private static final String SHARE_TIMELINE_BIZ_ID = "1212_shipin";
    private static final boolean isFeedCardTurnOffWhenPlay = false;


    private View mInteractContainer;
    private TextView commentText;
    private TIconFontTextView commentIcon;
    private TextView favText;
    private TIconFontTextView favIcon;
    private ImageView favIconAttitude;
    private TextView caiText;
    private ImageView caiIcon;
    private View commentHolderView;
    private View favHolderView;
    private View shareHodlerView;
    private View caiHolderView;
    private ViewGroup babyHolderview;
    private TextView babyTextView;

    private View mTagContainer;
    /**
     * Fixed pool of three tag slots. refreshTagView fills the first min(size, 3) slots and hides
     * the rest, so any tag past the third is never shown.
     */
    private TextView[] tagTextViews = new TextView[3];

    private View mRichTextContainer;
    private OceanRichText richLabel;
    private TextView titleLabel;

    private View mAccountContainer;
    private TUrlImageView accountLogo;
    private TextView accountName;
    private TextView accountTime;
    private TUrlImageView certPic;
    private View followBtn;

    // single item info
    private View mSingleItemContainer;
    private TUrlImageView itemImg;
    private TextView itemTitle;
    private TextView itemPrice;
    private ImageView itemBuy;
    private TUrlImageView itemPromotion;
    private TextView itemPriceName;

    private LinearLayout commentContainer;

    /**
     * One RoundFeature instance, shared by every call to setImage. It is attached to the account
     * logo only when the feed asks for a round shape.
     */
    private RoundFeature roundFeature = new RoundFeature();

    private VideoFeed mVideoFeed;
    /**
     * The last feed refresh rendered completely. refresh compares against it by reference so that
     * passing the same object again skips the redraw. It starts as null, so the first refresh
     * always runs.
     */
    private VideoFeed mRefreshedFeed;
    private VideoContext mVideoContext;

    /**
     * for show the layer view
     */
    private View mLayerView;
    /**
     * Re-shows the layer view with a fade when run. showLayoutView and hideLayoutView remove it
     * from the layer view's queue before they change visibility, so it cannot fire after them.
     */
    private Runnable mLayerViewRunnable;
    /**
     * Fade-in from 0.1 to full alpha over 400 ms. It is created lazily in onLayerClick, so
     * showLayoutView depends on onLayerClick having run first.
     */
    private AlphaAnimation mVisibleAnimation;

    // follow module
    private FollowModule module;
    //是否已经提示关注
    private boolean mbFollowHint;

    private TextView mTopicView;

    /**
     * init belongs to the base class; initView and refresh run from it, so the feed and context
     * must be assigned before init is called.
     */
    public FeedController(VideoContext videoContext, VideoFeed feed) {
        this.mVideoFeed = feed;
        this.mVideoContext = videoContext;
        init();
    }

    @Override
    public void initView() {
        // Inflated with no parent; getView hands this root to the caller, who attaches it.
        mRootView = View.inflate(mVideoContext.mActivity, R.layout.ict_timeline_feed_card, null);

        initInteractView();
        initTagView();
        initTopicView();
        initRichTextView();
        initAccountView();
        initSingleItem();
        // bindClick runs after every init step because it dereferences the holders, the account
        // container and the layer view that those steps look up. refresh comes last so every
        // section view already exists.
        bindClick();
        refresh(mVideoFeed);
    }

    private void initInteractView() {
        mInteractContainer = mRootView.findViewById(R.id.dw_feed_wt_interact_container);
        commentText = (TextView) mInteractContainer.findViewById(R.id.dw_feed_wt_comment_count_num);
        commentIcon = (TIconFontTextView) mInteractContainer.findViewById(R.id.dw_feed_wt_comment_count_icon);
        favText = (TextView) mInteractContainer.findViewById(R.id.dw_feed_wt_fav_count_num);
        favIcon = (TIconFontTextView) mInteractContainer.findViewById(R.id.dw_feed_wt_fav_count_icon);
        favIconAttitude = (ImageView) mInteractContainer.findViewById(R.id.dw_feed_wt_fav_count_icon_attitude);
        caiText = (TextView) mInteractContainer.findViewById(R.id.dw_feed_wt_cai_count_num);
        caiIcon = (ImageView)mInteractContainer.findViewById(R.id.dw_feed_wt_cai_count_icon);
        commentHolderView = mInteractContainer.findViewById(R.id.dw_feed_wt_comment_count_holder);
        favHolderView = mInteractContainer.findViewById(R.id.dw_feed_wt_fav_count_holder);
        caiHolderView = mInteractContainer.findViewById(R.id.dw_feed_wt_cai_count_holder);
        shareHodlerView = mInteractContainer.findViewById(R.id.dw_feed_wt_share_holder);
        babyHolderview = (ViewGroup) mInteractContainer.findViewById(R.id.dw_feed_wt_baby_holder);
        babyTextView = (TextView) mInteractContainer.findViewById(R.id.ict_baby_icon_tv);
        mLayerView = mRootView.findViewById(R.id.layer_view);
    }

    private void initTagView() {
        mTagContainer = mRootView.findViewById(R.id.dw_feed_wt_tag_container);
        tagTextViews[0] = (TextView) mTagContainer.findViewById(R.id.dw_feed_wt_tag0);
        tagTextViews[1] = (TextView) mTagContainer.findViewById(R.id.dw_feed_wt_tag1);
        tagTextViews[2] = (TextView) mTagContainer.findViewById(R.id.dw_feed_wt_tag2);
    }

    private void initTopicView() {
        mTopicView = (TextView)mRootView.findViewById(R.id.dw_feed_wt_topic_text);
    }

    private void initRichTextView() {
        mRichTextContainer = mRootView.findViewById(R.id.dw_feed_wt_text_container);
        richLabel = (OceanRichText) mRichTextContainer.findViewById(R.id.dw_feed_wt_ocean_richtext);
        titleLabel = (TextView) mRichTextContainer.findViewById(R.id.dw_feed_wt_title_text);
        richLabel.setOceanRichTextClickListener(this);
    }

    private void initAccountView() {
        mAccountContainer = mRootView.findViewById(R.id.dw_feed_wt_account_container);
        accountLogo = (TUrlImageView) mAccountContainer.findViewById(R.id.dw_feed_wt_head_image);
        certPic = (TUrlImageView) mAccountContainer.findViewById(R.id.dw_feed_wt_cert_pic);
        accountName = (TextView) mAccountContainer.findViewById(R.id.dw_feed_wt_account_name);
        accountTime = (TextView) mAccountContainer.findViewById(R.id.dw_feed_wt_account_time_text);

        // The follow button is built here because initFollowBtn adds it to mAccountContainer,
        // which must already be found.
        initFollowBtn();
    }

    private void initSingleItem() {
        mSingleItemContainer = mRootView.findViewById(R.id.dw_single_item_container);

        itemImg = (TUrlImageView) mSingleItemContainer.findViewById(R.id.good_image_view);
        itemTitle = (TextView) mSingleItemContainer.findViewById(R.id.good_title);
        itemPrice = (TextView) mSingleItemContainer.findViewById(R.id.good_price);
        itemBuy = (ImageView) mSingleItemContainer.findViewById(R.id.good_add);
        itemPromotion = (TUrlImageView) mSingleItemContainer.findViewById(R.id.good_promotion);
        itemPriceName = (TextView) mSingleItemContainer.findViewById(R.id.good_price_name);
    }

    private void initFollowBtn() {
        // getFollowContext returns null while mVideoFeed is null. The module therefore starts with
        // whatever context the constructor's feed gives, and refreshFollowBtn replaces it on each
        // refresh.
        module = new FollowModule(mVideoContext.mActivity, getFollowContext());
        FollowOperateConfig config = new FollowOperateConfig();
        // Follow and unfollow happen immediately, with no animation and no confirmation dialog;
        // the result reaches afterStateChangedRefreshView through the state listener.
        config.hideFollowAnimation = true;
        config.hideUnFollowDialog = true;
        module.setOperateConfig(config);
        FollowViewConfig viewConfig = new FollowViewConfig();
        viewConfig.followBackgroundStrokeSize = 0;
        viewConfig.hasFollowIcon = true;
        viewConfig.unFollowViewColor = 0xFF666666;
        module.setViewConfig(viewConfig);
        module.setStateListener(this);
        // Starts in the not-followed state; refreshFollowBtn later applies the feed's real
        // mAccountFollowed.
        module.initWithState(false);
        followBtn = module.getView();

        // A fixed 60 x 24 dp box, vertically centred and pinned 12 dp from the right edge of the
        // account row. The cast requires the account container in the layout to be a
        // RelativeLayout.
        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(DWViewUtil.dip2px(mVideoContext.mActivity, 60), DWViewUtil.dip2px(mVideoContext.mActivity, 24));
        param.addRule(RelativeLayout.CENTER_VERTICAL);
        param.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        param.rightMargin = DWViewUtil.dip2px(mVideoContext.mActivity, 12);
        ((RelativeLayout) mAccountContainer).addView(followBtn, param);
    }

    /**
     * Every target goes to the single onClick below, which tells them apart by view id. Tag,
     * product and add-to-cart clicks get their own listeners inside the refresh methods.
     */
    private void bindClick() {
        favHolderView.setOnClickListener(this);
        caiHolderView.setOnClickListener(this);
        commentHolderView.setOnClickListener(this);
        shareHodlerView.setOnClickListener(this);
        babyHolderview.setOnClickListener(this);
        mAccountContainer.setOnClickListener(this);
        // The root and the layer view are registered too. A click on the layer view matches no id
        // branch in onClick, so its only effect is the onLayerClick call there.
        mRootView.setOnClickListener(this);
        mLayerView.setOnClickListener(this);
    }


    @Override
    public void initData() {
        if (mVideoFeed == null) {
            return;
        }
    }

    @Override
    public View getView() {
        return mRootView;
    }

    @Override
    public void destroy() {
        // Releases the follow module. The context is then cleared, and the pending image and
        // dialog callbacks check for that.
        if (module != null) {
            module.onDestroy();
        }
        mVideoContext = null;
    }

    /**
     * Each section method checks mVideoFeed for null on its own, so refresh(null) hides the
     * interaction, topic, rich-text, account, tag and product sections.
     */
    public void refresh(VideoFeed feed) {
        // Only a non-null feed that is the same object as the last one rendered is skipped. A
        // different object with equal content, or a null feed, is always redrawn.
        if(feed != null && feed == mRefreshedFeed){
            return;
        }
        mVideoFeed = feed;
        refreshInteractView();
        refreshTopicView();
        refreshRichTextView();
        refreshAccountView();
        refreshTagView();
        refreshSingleItemView();

        // Recorded only after every section has been drawn, so the skip check above never treats a
        // half-drawn feed as done.
        mRefreshedFeed = mVideoFeed;
    }

    private void refreshInteractView() {
        // If the container itself was never found, hideView ignores the null, and the method stops
        // before touching any counter view.
        if (mVideoFeed == null || mInteractContainer == null) {
            hideView(mInteractContainer);
            return;
        }

        // praise
        String praise = "0";
        // An empty or null count hides the praise holder but leaves praise at "0". The attitude
        // and plain branches below still set favText, and the holder hides it.
        if (StringUtil.isEmpty(mVideoFeed.mVPraiseCount)) {
            hideView(favHolderView);
        }else{
            showView(favHolderView);

            // A count of exactly "0" is shown as-is; any other value goes through
            // FeedHelper.formatNum, for example "12" becomes whatever that formatter returns for
            // 12.
            if (!mVideoFeed.mVPraiseCount.equals("0")) {
                praise = FeedHelper.formatNum(mVideoFeed.mVPraiseCount);
            }

            // Attitude mode "1" swaps the icon-font heart for the image icon. The same mode value
            // also decides below whether the dislike holder can appear and which icons get their
            // pressed state.
            if("1".equals(mVideoFeed.mAttitudeMode)){
                favIcon.setVisibility(View.GONE);
                favIconAttitude.setVisibility(View.VISIBLE);
            }else{
                favIcon.setVisibility(View.VISIBLE);
                favIconAttitude.setVisibility(View.GONE);
            }
        }

        // dislike
        String dislike = "0";
        // Dislike is only offered in attitude mode "1" and only when a count string is present; in
        // every other mode the holder stays hidden even if a count exists.
        if ("1".equals(mVideoFeed.mAttitudeMode) && !StringUtil.isEmpty(mVideoFeed.mVDislikeCount)) {
            showView(caiHolderView);
            if (!mVideoFeed.mVDislikeCount.equals("0")) {
                dislike = FeedHelper.formatNum(mVideoFeed.mVDislikeCount);
            }
        }else{
            hideView(caiHolderView);
        }

        // comment
        String comment = "0";
        if (StringUtil.isEmpty(mVideoFeed.mVCommentCount)) {
            hideView(commentHolderView);
        }else{
            showView(commentHolderView);

            if (!mVideoFeed.mVCommentCount.equals("0")) {
                comment = FeedHelper.formatNum(mVideoFeed.mVCommentCount);
            }
        }
        // The comment count is written even when its holder is hidden, so the text is current if a
        // later refresh shows the holder again.
        setText(commentText, comment);

        // Attitude mode uses image drawables for the pressed or unpressed look, while the other
        // mode recolours the icon font and text and swaps the glyph string. Either way, state "1"
        // means the user has already acted.
        if("1".equals(mVideoFeed.mAttitudeMode)){
            if (TextUtils.equals(mVideoFeed.mVPrasiseState, "1")) {
                favIconAttitude.setImageResource(R.drawable.ict_timeline_ding_pressed);
            } else {
                favIconAttitude.setImageResource(R.drawable.ict_timeline_ding);
            }
            setText(favText, praise);

            if (TextUtils.equals(mVideoFeed.mVDislikeState,"1")) {
                caiIcon.setImageResource(R.drawable.ict_timeline_cai_pressed);
            }else{
                caiIcon.setImageResource(R.drawable.ict_timeline_cai);
            }
            setText(caiText, dislike);
        }else{
            // Only praise is drawn in this branch; the dislike icon and text are left as they
            // were, since the dislike holder is hidden outside attitude mode.
            if (TextUtils.equals(mVideoFeed.mVPrasiseState, "1")) {
                favIcon.setTextColor(Globals.getApplication().getResources().getColor(R.color.ict_praised_text_color));
                setText(favIcon, Globals.getApplication().getString(R.string.uik_icon_appreciated_fill));

                favText.setTextColor(Globals.getApplication().getResources().getColor(R.color.ict_praised_text_color));
                setText(favText, praise);
            } else {
                favIcon.setTextColor(Globals.getApplication().getResources().getColor(R.color.ict_praise_text_color));
                setText(favIcon, Globals.getApplication().getString(R.string.uik_icon_appreciate));

                favText.setTextColor(Globals.getApplication().getResources().getColor(R.color.ict_praise_text_color));
                setText(favText, praise);
            }
        }

        // Baby and share must be refreshed before the check below, which reads their visibility to
        // decide whether the whole row collapses.
        refreshBabyView();
        refreshShareView();

        // Collapses the row only when all five holders are gone; one visible holder keeps the row
        // shown.
        if((favHolderView.getVisibility() == View.GONE)
                && (commentHolderView.getVisibility() == View.GONE)
                && (shareHodlerView.getVisibility() == View.GONE)
                && (babyHolderview.getVisibility() == View.GONE)
                && (caiHolderView.getVisibility() == View.GONE)){
            hideView(mInteractContainer);
        }else{
            showView(mInteractContainer);
        }
    }


    private void refreshShareView() {
        if(mVideoFeed==null ||  shareHodlerView == null){
            hideView(shareHodlerView);
            return;
        }
        // The share holder depends only on a non-empty share URL. The share action itself is
        // posted as an event in onClick.
        if(!StringUtil.isEmpty(mVideoFeed.mShareUrl)){
            showView(shareHodlerView);
        }else{
            hideView(shareHodlerView);
        }
    }

    private void refreshBabyView() {
        if (mVideoFeed == null || babyHolderview == null) {
            hideView(babyHolderview);
            return;
        }

        // The badge shows the item count, for example three items show "3". A null or empty list
        // hides the holder.
        List<Item> items = mVideoFeed.mItemList;
        if (items == null || items.size() == 0) {
            hideView(babyHolderview);
        }else{
            showView(babyHolderview);
            babyTextView.setText(String.valueOf(mVideoFeed.mItemList.size()));
        }
    }

    private void refreshTagView() {
        if (mVideoFeed == null || mTagContainer == null) {
            hideView(mTagContainer);
            return;
        }
        List<Tag> tags = mVideoFeed.mTagList;

        // No tags hides the whole tag row; the slot visibility below is only reached when at least
        // one tag exists.
        if (tags == null || tags.size() <= 0) {
            hideView(mTagContainer);
            return;
        }

        showView(mTagContainer);

        // With five tags tagNum is 3, so slots 0 to 2 are filled; with one tag only slot 0 is
        // filled and the loop below hides slots 1 and 2.
        int tagNum = Math.min(tags.size(), 3);
        for (int i=0; i<tagNum; i++) {
            final Tag tag= tags.get(i);
            tagTextViews[i].setVisibility(View.VISIBLE);
            tagTextViews[i].setText(tag.tagName);
            // A new listener replaces the previous one on each refresh. It captures this tag, but
            // it reads mVideoFeed at click time for tracking, then routes to the tag's URL.
            tagTextViews[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TrackUtils.doClickUTTag(mVideoFeed, "Label" , tag.tagName);
                    Nav.from(Globals.getApplication()).toUri(tag.tagUrl);
                }
            });
        }
        for (int i = tagNum; i < tagTextViews.length; i++) {
            tagTextViews[i].setVisibility(View.GONE);
        }
    }

    /**
     * 单品信息
     */
    private void refreshSingleItemView() {
        // The panel needs a single mItem. The item list used by the baby badge is a separate field
        // and does not affect it.
        if (mVideoFeed == null || mSingleItemContainer == null || mVideoFeed.mItem == null) {
            hideView(mSingleItemContainer);
            return;
        }
        showView(mSingleItemContainer);

        final Item item = mVideoFeed.mItem;
        itemImg.setImageUrl(item.picUrl);
        itemTitle.setText(item.itemName);
        itemPrice.setText(item.price);
        // A non-empty promotion price overrides the regular price in the same text view.
        if(TextUtils.isEmpty(item.promotionPrice)){
            itemPrice.setText(item.price);
        }else{
            itemPrice.setText(item.promotionPrice);
        }
        itemPromotion.setImageUrl(item.promotionPic);

        if (TextUtils.isEmpty(item.promotionTitle)) {
            itemPriceName.setVisibility(View.GONE);
        } else {
            itemPriceName.setVisibility(View.VISIBLE);
            itemPriceName.setText(item.promotionTitle);
        }

        // Held in a final local so the asynchronous image callback can write to the title view.
        final TextView innerTV = itemTitle;
            // An inline promotion icon is drawn only when the icon object and its picture URL are
            // both present. Otherwise the title stays plain text from itemTitle.setText above.
            if (item.promotionIcon != null && !TextUtils.isEmpty(item.promotionIcon.pic)) {
                View tempView = new View(mVideoContext.mActivity);

                // Missing sizes fall back to 26 high and 46 wide. Halved with integer division,
                // they give a 23 x 13 dp decode limit; an odd size such as 45 halves to 22.
                if(item.promotionIcon.picHeight==0){
                    item.promotionIcon.picHeight = 26;
                }
                if(item.promotionIcon.picWidth==0){
                    item.promotionIcon.picWidth = 46;
                }

                // The temporary view is never attached. Its layout params only serve as the size
                // limit Phenix uses when decoding the icon.
                tempView.setLayoutParams(new ViewGroup.LayoutParams(
                        DWViewUtil.dip2px(mVideoContext.mActivity, item.promotionIcon.picWidth/2),
                        DWViewUtil.dip2px(mVideoContext.mActivity, item.promotionIcon.picHeight/2)));

                Phenix.instance().load(item.promotionIcon.pic)
                        .limitSize(tempView)
                        .succListener(new IPhenixListener<SuccPhenixEvent>() {
                            @Override
                            public boolean onHappen(SuccPhenixEvent succPhenixEvent) {
                                // Drops a late result when the card has moved on to a feed whose
                                // item is a different object, so an old icon is not prepended to a
                                // new title.
                                if (mVideoFeed == null || mVideoFeed.mItem != item) {
                                    return true;
                                }
                                // Two leading spaces: the image span covers only index 0, and the
                                // second space separates the icon from the item name.
                                SpannableString spanString = new SpannableString("  " + item.itemName);
                                Drawable d = succPhenixEvent.getDrawable();
                                d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
                                ImageSpan span = new ImageSpan(d, ImageSpan.ALIGN_BASELINE);
                                // SPAN_EXCLUSIVE_EXCLUSIVE keeps the span from growing over text
                                // inserted at its edges.
                                spanString.setSpan(span, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                innerTV.setText(spanString);
                                return true;
                            }
                        }).fetch();
            }
        // Both click listeners capture this item, so a click always targets the product that was
        // shown when the panel was drawn.
        mSingleItemContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Nav.from(Globals.getApplication()).toUri(item.targetUrl);
                TrackUtils.doClickUTItem(mVideoFeed, "ItemDetail", item.itemId);
            }
        });

        // The add-to-cart button has its own listener, so a tap on it does not also trigger the
        // panel's detail navigation.
        itemBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /*增加加入购物车按钮*/
                JumpHelper.addToCart(item,mVideoFeed);
                TrackUtils.doClickUTItem(mVideoFeed, "ItemAddinCart", item.itemId);
            }
        });
    }

    // topic
    private void refreshTopicView() {
        if (mVideoFeed == null || mTopicView == null) {
            hideView(mTopicView);
            return;
        }
        // The topic line shows only for topic type "6" with a name. That same type hides the
        // rich-text block in refreshRichTextView, so the two never show together.
        if(!TextUtils.isEmpty(mVideoFeed.mTopicName) && "6".equals(mVideoFeed.mTopicType)){
            showView(mTopicView);
            setText(mTopicView, mVideoFeed.mTopicName);
        } else {
            hideView(mTopicView);
        }
    }

    // free text
    private void refreshRichTextView() {
        // The block is hidden when there is no feed or container, when both the title and the
        // summary are absent, or when the topic type is "6". A present title with a null summary
        // still shows the plain title.
        if (mVideoFeed == null || mRichTextContainer == null || (StringUtil.isEmpty(mVideoFeed.mRichTextTitle) && mVideoFeed.mRichTextSummary == null) || "6".equals(mVideoFeed.mTopicType)) {
            hideView(mRichTextContainer);
            return;
        }
        // The summary is turned into a string and parsed again as a fastjson object, so any object
        // whose toString yields JSON is accepted.
        JSONObject jsonObject = mVideoFeed.mRichTextSummary == null ? null : JSONObject.parseObject(mVideoFeed.mRichTextSummary.toString());

        // Both labels start hidden and are made visible only by the branches below that actually
        // fill them. Stale content from a previous feed therefore stays hidden.
        richLabel.setVisibility(View.GONE);
        titleLabel.setVisibility(View.GONE);

        showView(mRichTextContainer);
        JSONArray oceanObj = jsonObject == null ? null : jsonObject.getJSONArray("oceanRichTexts");

        // Without an "oceanRichTexts" array the rich label stays hidden, and only the title below
        // can appear.
        if (richLabel != null && oceanObj != null) {
            richLabel.reset();
            for (int i = 0; i < oceanObj.size(); i++) {
                JSONObject o = (JSONObject) oceanObj.get(i);
                String type = o.getString("type");
                if (type != null && "text".equals(type)) {
                    String text = o.getString("text");
                    if (!StringUtil.isEmpty(text)) {
                        OceanRichText.Piece.Builder builder = new OceanRichText.Piece.Builder(text);
                        // A missing colour uses the gray theme colour. A colour string that
                        // Color.parseColor cannot read makes it throw IllegalArgumentException out
                        // of this method.
                        if (o.getString("color") != null) {
                            builder.textColor(Color.parseColor(o.getString("color")));
                        } else {
                            builder.textColor(Globals.getApplication().getResources().getColor(R.color.tf_gray));
                        }

                        // A missing, zero or negative fontSize falls back to 14, passed with the
                        // same second argument as a given size.
                        if (o.getIntValue("fontSize") > 0) {
                            builder.textSize(o.getIntValue("fontSize"), true);
                        } else {
                            builder.textSize(14, true);
                        }

                        if(o.getBoolean("bold")!=null && o.getBooleanValue("bold")){
                            builder.style(Typeface.BOLD);
                        }

                        // Only linked text carries a tagType. Unlinked pieces get an empty target
                        // URL rather than none.
                        String targetUrl = o.getString("targetUrl");
                        if (!TextUtils.isEmpty(targetUrl)) {
                            builder.targetUrl(targetUrl);
                            builder.tagType(o.getString("tagType"));
                        } else {
                            builder.targetUrl("");
                        }
                        richLabel.addPiece(builder.build());
                    }
                } else if (type != null && "pic".equals(type)) {
                    final int width = o.getIntValue("width");
                    final int height = o.getIntValue("height");
                    // The piece index is captured before the placeholders are added, so it points
                    // at the "[img]" piece. For example, after two text pieces position is 2, the
                    // placeholder sits at 2 and the trailing space at 3.
                    final int position = richLabel.getPieceSize();
                    final VideoFeed boundFeed = mVideoFeed;

                    // A text placeholder holds the slot until the picture loads, and the following
                    // space keeps later text off the image.
                    OceanRichText.Piece.Builder builder = new OceanRichText.Piece.Builder("[img]");
                    richLabel.addPiece(builder.build());
                    builder = new OceanRichText.Piece.Builder(" ");
                    richLabel.addPiece(builder.build());
                    Phenix.instance().with(Globals.getApplication()).load(o.getString("path")).succListener(new IPhenixListener<SuccPhenixEvent>() {
                        @Override
                        public boolean onHappen(SuccPhenixEvent succPhenixEvent) {
                            // Intermediate frames are ignored. The result is also dropped once
                            // destroy has cleared the context, or once the card has been refreshed
                            // to another feed object, since position would then index the wrong
                            // piece list.
                            if (succPhenixEvent.getDrawable() != null && !succPhenixEvent.isIntermediate()
                                    && mVideoContext != null && boundFeed == mVideoFeed) {
                                OceanRichText.Piece.Builder builder = new OceanRichText.Piece.Builder("[img]");
                                BitmapDrawable bitmapDrawable = succPhenixEvent.getDrawable();
                                // Width and height from the JSON are treated as dp. When either
                                // one is missing or not positive, the bitmap's own size is used.
                                if (width > 0 && height > 0) {
                                    bitmapDrawable.setBounds(0, 0, DWViewUtil.dip2px(mVideoContext.mActivity, width), DWViewUtil.dip2px(mVideoContext.mActivity, height));
                                } else {
                                    bitmapDrawable.setBounds(0, 0, bitmapDrawable.getIntrinsicWidth(), bitmapDrawable.getIntrinsicHeight());
                                }
                                builder.image(bitmapDrawable, ImageSpan.ALIGN_BOTTOM);
                                richLabel.replacePieceAt(position, builder.build());
                                richLabel.display();
                            }
                            return true;
                        }
                    }).fetch();
                }
            }

            // Displays the pieces built so far at once. Each picture that arrives later replaces
            // its placeholder and calls display again.
            richLabel.display();
            richLabel.setVisibility(View.VISIBLE);
        }
        // The title is independent of the rich pieces and can appear alone or together with them.
        if(!StringUtil.isEmpty(mVideoFeed.mRichTextTitle)){
            titleLabel.setText(mVideoFeed.mRichTextTitle);
            titleLabel.setVisibility(View.VISIBLE);
        }
    }

    private void refreshAccountView() {
        if (mVideoFeed == null || mAccountContainer == null) {
            hideView(mAccountContainer);
            return;
        }
        // The row needs a logo URL and at least one of nick or title; otherwise it hides, and the
        // follow button is not refreshed.
        if (StringUtil.isEmpty(mVideoFeed.mVPublisherLogoUrl)
                || (StringUtil.isEmpty(mVideoFeed.mVPublisherNick)
                && StringUtil.isEmpty(mVideoFeed.mVPublisherTitle))) {
            hideView(mAccountContainer);
            return;
        }

        showView(mAccountContainer);
        String time = "";
        if (!TextUtils.isEmpty(mVideoFeed.mVPublishTime)) {
            // A publish time that parses to zero or less leaves the time text empty.
            long timestamp = StringUtils.parseLong(mVideoFeed.mVPublishTime);
            if (timestamp > 0) {
                time = TimeUtils.formatFeedTime(timestamp);
            }
        }
        setImage(accountLogo, mVideoFeed.mVPublisherLogoUrl, mVideoFeed.mVPublisherLogoShape);

        if(mVideoFeed.mCertPicInfo != null){
            certPic.setVisibility(View.VISIBLE);
            ImageUtils.resizeShow(certPic, mVideoFeed.mCertPicInfo.pic, mVideoFeed.mCertPicInfo.picWidth, mVideoFeed.mCertPicInfo.picHeight);
        }else{
            certPic.setVisibility(View.GONE);
        }

        String nickName = "";
        // User type 1 prefers the title and falls back to the nick; every other type does the
        // reverse.
        if(mVideoFeed.mUserType == 1){
            nickName = mVideoFeed.mVPublisherTitle;
            if(StringUtil.isEmpty(nickName)){
                nickName = mVideoFeed.mVPublisherNick;
            }
        }else{
            nickName = mVideoFeed.mVPublisherNick;
            if(StringUtil.isEmpty(nickName)){
                nickName = mVideoFeed.mVPublisherTitle;
            }
        }
        setText(accountName, nickName);
        setText(accountTime, time);

        refreshFollowBtn();
    }


    private void refreshFollowBtn() {
        // Only reached from refreshAccountView after its null checks, so mVideoFeed is non-null
        // here.
        module.updateDataWithState(getFollowContext(), mVideoFeed.mAccountFollowed);
        // Clearing the flag lets the progress callback restyle and pulse the button again for the
        // newly shown feed.
        mbFollowHint = false;
        FollowViewConfig config = new FollowViewConfig();
        config.followBackgroundStrokeSize = 0;
        config.hasFollowIcon = true;
        config.unFollowViewColor = 0xFF666666;
        module.setViewConfig(config);
        if (followBtn != null && followBtn instanceof FollowButton) {
            ((FollowButton) followBtn).initWithConfig(config);
        }
    }

    /**
     * Builds the follow request context from the current feed and stores tracking fields as a JSON
     * string in originFlag.
     */
    private FollowContext getFollowContext() {
        if (mVideoFeed == null) {
            return null;
        }
        FollowContext context = new FollowContext();
        context.accountId = mVideoFeed.mUserId;
        context.accountType = mVideoFeed.mUserType;
        context.originBiz = "tbduanshipin";
        context.originPage = "Page_VideoTimeline";

        Map<String, String> map = new HashMap<>();
        // Concatenating with "" turns a null field into the string "null" rather than leaving the
        // key out.
        map.put("videoId", "" + mVideoFeed.mVId);
        map.put("source", "" + mVideoFeed.mBizCode);
        map.put("cid", "" + mVideoFeed.mContentId);
        map.put("mid", "" + mVideoFeed.mFId);
        map.put("playId", "");

        // Falls back to a fixed spm when the feed carries none.
        if (TextUtils.isEmpty(mVideoFeed.businessSpm)) {
            map.put("spm", "a211cv.10011575");
        } else {
            map.put("spm", mVideoFeed.businessSpm);
        }
        context.originFlag = JSON.toJSONString(map);
        return context;
    }

    /**
     * Null-tolerant, so callers can pass views that were never found.
     */
    private void showView(View view) {
        if (view == null) return;
        view.setVisibility(View.VISIBLE);
    }

    private void hideView(View view) {
        if (view == null)
            return;
        view.setVisibility(View.GONE);
    }


    /**
     * Null or empty text clears the view instead of leaving the previous feed's text.
     */
    private void setText(TextView pTextView, CharSequence pText) {
        if (pTextView == null) {
            return;
        }
        if (!TextUtils.isEmpty(pText)) {
            pTextView.setText(pText);
        } else {
            pTextView.setText("");
        }

    }

    /**
     * The shape is applied before the URL, so a recycled view never keeps rounding from an earlier
     * feed.
     */
    private void setImage(TUrlImageView pUrlImage, String pImageURL, String pShape) {
        if (pUrlImage == null) {
            return;
        }
        // Removed every time, because the shared roundFeature may have been added on an earlier
        // refresh.
        pUrlImage.removeFeature(RoundFeature.class);
        if (pShape != null && pShape.equals("round")) {
            pUrlImage.addFeature(roundFeature);
        }
        if (!TextUtils.isEmpty(pImageURL)) {
            if (pImageURL.startsWith("//")) {
                pImageURL = "http:" + pImageURL;
            }
            pUrlImage.setImageUrl(pImageURL);
        } else {
            pUrlImage.setImageUrl("");
        }
    }

    /**
     * Updates the stored follow state only when the event is for this card's publisher, so later
     * refreshFollowBtn calls start from the new state. Events for other accounts are ignored.
     */
    public void afterStateChangedRefreshView(boolean change, long userId, long flag){
        if(mVideoFeed!=null && mVideoFeed.mUserId == userId){
            mVideoFeed.mAccountFollowed = change;
            if(change){
                TrackUtils.doClickUT(mVideoFeed, "Follow");
            } else {
                TrackUtils.doClickUT(mVideoFeed, "FollowCancel");
            }
        }
    }

    /**
     * These two state callbacks are required by the listener interface and do nothing here.
     */
    public void beforeStateChangedRefreshView(boolean change, long userId, long flag){
    }
    public void onCheckedState(boolean change, long userId, long flag){

    }

    /**
     * Every click first hides the layer view and registers this card for progress updates through
     * onLayerClick, and only then acts on the view id.
     */
    @Override
    public void onClick(View v) {
        if(mVideoFeed == null){
            return;
        }

        onLayerClick();

        // Praise failures thrown while the request starts are caught and printed. The holders stay
        // unclickable in that case, because only the result callbacks re-enable them.
        if (v.getId() == R.id.dw_feed_wt_fav_count_holder) {
            //赞
            try {
                doPraiseSDK();
            }catch (Exception e){
                e.printStackTrace();
            }
        } else if (v.getId() == R.id.dw_feed_wt_cai_count_holder) {
            doDislikeSDK();
        } else if (v.getId() == R.id.dw_feed_wt_comment_count_holder) {
            // 评论
            TrackUtils.doClickUT(mVideoFeed, "Comment");

            // The comment page receives the share cover, title and URL so it can offer sharing
            // itself.
            ShareInfo shareItem = new ShareInfo();
            shareItem.shareCover = mVideoFeed.mShareCover;
            shareItem.shareTitle = mVideoFeed.mShareTitle;
            shareItem.shareUrl = mVideoFeed.mShareUrl;
            JumpHelper.jumpToComments(mVideoFeed, shareItem);
        } else if (v.getId() == R.id.dw_feed_wt_account_container) {
            // 头像
            TrackUtils.doClickUT(mVideoFeed, "Head");
            Nav.from(Globals.getApplication()).toUri(mVideoFeed.mAccountUrl);
        } else if(v.getId() == R.id.dw_feed_wt_root){
            TrackUtils.doClickUT(mVideoFeed, "WeiTaoFeedContent");
        } else if(v.getId() == R.id.dw_feed_wt_share_holder) {
            // 分享
            TrackUtils.doClickUT(mVideoFeed, "Share");

            // Sharing is posted as an event carrying the feed; whatever handles that event name
            // builds the share panel.
            TBLiveEventCenter.getInstance().postEvent(
                    mVideoContext.mActivity, "com.taobao.android.interactive.timeline.shareVideo", mVideoFeed);
        } else if (v.getId() == R.id.dw_feed_wt_baby_holder) {
            // Reads mItemList.size(); the holder is only visible when the list is non-empty, so a
            // click normally comes with a list.
            TrackUtils.doClickUTItem(mVideoFeed, "Item", mVideoFeed.mItemList.size());

            // pushToTop is called on the video controller here, and the dialog opens 10 ms later
            // on the next posted run; resetView undoes this when the dialog closes.
            mVideoFeedController.getVideoController().pushToTop();
            // The runnable checks the context again, because destroy may clear it during the
            // delay.
            v.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mVideoContext != null && mVideoContext.mActivity != null) {
                        ShowGoodListDialog showGoodListDialog = new ShowGoodListDialog(mVideoContext.mActivity, mVideoFeed.mItemList,
                                mVideoFeed);
                        // Cancel and dismiss both reset the video view, clear the manager's
                        // isShowGoodView flag and hide the layer view again.
                        showGoodListDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                mVideoFeedController.getVideoController().resetView();
                                mVideoContext.getVideoManager().isShowGoodView = false;
                                onLayerClick();
                            }
                        });

                        showGoodListDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                mVideoFeedController.getVideoController().resetView();
                                mVideoContext.getVideoManager().isShowGoodView = false;
                                onLayerClick();
                            }
                        });

                        // isShowGoodView is set after show so the manager knows the item list is
                        // open. The layer view is faded in under the dialog.
                        showGoodListDialog.show();
                        mVideoContext.getVideoManager().isShowGoodView = true;
                        showLayoutView();
                    }
                }
            }, 10);
        }
    }

    /**
     * Cancels any pending re-show of the layer view before hiding it.
     */
    public void hideLayoutView() {
        mLayerView.removeCallbacks(mLayerViewRunnable);

        if (mLayerView.getVisibility() == View.VISIBLE)
            mLayerView.setVisibility(View.GONE);
    }

    /**
     * Uses mVisibleAnimation, which exists only after onLayerClick has run once. The item-list
     * path above guarantees that, because onClick calls onLayerClick first.
     */
    public void showLayoutView() {
        mLayerView.removeCallbacks(mLayerViewRunnable);
        if (mLayerView != null) {
            mLayerView.setVisibility(View.VISIBLE);
            mLayerView.startAnimation(mVisibleAnimation);
        }
    }

    /**
     * Lazily creates the fade animation and the re-show runnable, hides the layer view, then
     * registers this card as the manager's progress listener. It needs a live context.
     */
    public void onLayerClick() {
        if (mVisibleAnimation == null) {
            mVisibleAnimation = new AlphaAnimation(0.1f, 1.0f);
            mVisibleAnimation.setDuration(400);
        }
        if (mLayerViewRunnable == null) {
            mLayerViewRunnable = new Runnable() {
                @Override
                public void run() {
                    if (mLayerView != null) {
                        mLayerView.setVisibility(View.VISIBLE);
                        mLayerView.startAnimation(mVisibleAnimation);
                    }
                }
            };
        }
        // Only visibility is changed here; pending runnables are not removed, unlike
        // hideLayoutView.
        if (mLayerView.getVisibility() == View.VISIBLE) {
            mLayerView.setVisibility(View.GONE);
        }

        mVideoContext.getVideoManager().setIctOnProgressChangedListener(this);
    }

    /**
     * Toggles praise. Both holders become unclickable until onSuccess or onError for this request
     * runs, which stops a second tap from sending another request.
     */
    private void doPraiseSDK() {
        if(mVideoFeed == null){
            return;
        }
        favHolderView.setClickable(false);
        caiHolderView.setClickable(false);

        // Already praised: only a cancel is sent, and this card receives its result.
        if (TextUtils.equals(mVideoFeed.mVPrasiseState, "1")) {
            TrackUtils.doClickUTAttitude(mVideoFeed, "LikeCancel", mVideoFeed.mAttitudeMode);

            LikeAdapter.INSTANCE.cancelLike(StringUtils.parseLong(mVideoFeed.mFavorNamespace),
                    StringUtils.parseLong(mVideoFeed.mFavorTargetId), this);
        } else {
            // An existing dislike is cancelled first with no listener, so its result never reaches
            // this card. The local dislike state is cleared in onSuccess when the like succeeds.
            if (TextUtils.equals(mVideoFeed.mVDislikeState,"1")) {
                TrackUtils.doClickUTAttitude(mVideoFeed, "CancelDislike", mVideoFeed.mAttitudeMode);

                LikeAdapter.INSTANCE.cancelDislike(mVideoFeed.mDislikeNamespace, mVideoFeed.mDislikeTargetId, null);
            }
            TrackUtils.doClickUTAttitude(mVideoFeed, "Like", mVideoFeed.mAttitudeMode);

            // Tracking payload for the like, serialised into the extra string below.
            Map<String, String> map = new HashMap<>();
            map.put("contentId", mVideoFeed.mContentId);
            map.put("videoId", mVideoFeed.mVId);
            map.put("page", "Page_VideoTimeline");

            map.put("product_type", "timeline");
            // The extra string is the fixed biz name and page name joined by "|" with the JSON
            // map, for example "tbduanshipin|Page_VideoTimeline|{...}".
            String extra = "tbduanshipin|Page_VideoTimeline|" + JSON.toJSONString(map);
            LikeAdapter.INSTANCE.like(StringUtils.parseLong(mVideoFeed.mFavorNamespace),
                    StringUtils.parseLong(mVideoFeed.mFavorTargetId), extra, this);
        }
    }

    /**
     * Mirror of doPraiseSDK for dislike. Its result arrives through the DWResponse callbacks.
     */
    private void doDislikeSDK() {
        if(mVideoFeed == null){
            return;
        }
        favHolderView.setClickable(false);
        caiHolderView.setClickable(false);
        // Unlike the like path, the dislike namespace and target id are passed as they are,
        // without parsing to long.
        if (TextUtils.equals(mVideoFeed.mVDislikeState, "1")) {
            TrackUtils.doClickUTAttitude(mVideoFeed, "CancelDislike", mVideoFeed.mAttitudeMode);
            LikeAdapter.INSTANCE.cancelDislike(mVideoFeed.mDislikeNamespace, mVideoFeed.mDislikeTargetId, this);
        } else {
            // An existing praise is cancelled with no listener first, and onSuccess(DWResponse)
            // clears the local praise state.
            if (TextUtils.equals(mVideoFeed.mVPrasiseState,"1")) {
                TrackUtils.doClickUTAttitude(mVideoFeed, "LikeCancel", mVideoFeed.mAttitudeMode);

                LikeAdapter.INSTANCE.cancelLike(StringUtils.parseLong(mVideoFeed.mFavorNamespace),
                        StringUtils.parseLong(mVideoFeed.mFavorTargetId), null);
            }
            TrackUtils.doClickUTAttitude(mVideoFeed, "Dislike", mVideoFeed.mAttitudeMode);
            LikeAdapter.INSTANCE.dislike(mVideoFeed.mDislikeNamespace, mVideoFeed.mDislikeTargetId, null, this);
        }
    }

    /**
     * Result of a like or cancel-like request. The action is inferred by toggling the current
     * state, so a call that does not match the last request would invert it.
     */
    @Override
    public void onSuccess(MtopResponse response, Object object) {
        favHolderView.setClickable(true);
        caiHolderView.setClickable(true);
        if(mVideoFeed == null){
            return;
        }
        // Counts are updated locally rather than refetched. For example, state "0" with count "12"
        // becomes "1" with "13"; a dislike in state "1" with count "4" becomes "0" with "3".
        if (TextUtils.equals(mVideoFeed.mVPrasiseState, "1")) {
            //取消赞
            mVideoFeed.mVPrasiseState = "0";
            mVideoFeed.mVPraiseCount = "" + (StringUtils.parseLong(mVideoFeed.mVPraiseCount) - 1);
        } else {
            //赞
            mVideoFeed.mVPrasiseState = "1";
            mVideoFeed.mVPraiseCount = "" + (StringUtils.parseLong(mVideoFeed.mVPraiseCount) + 1);

            // Mirrors the cancel-dislike request that doPraiseSDK sent with no listener.
            if (TextUtils.equals(mVideoFeed.mVDislikeState,"1")) {
                mVideoFeed.mVDislikeState = "0";
                mVideoFeed.mVDislikeCount = "" + (StringUtils.parseLong(mVideoFeed.mVDislikeCount) - 1);
            }
        }
        refreshInteractView();
    }

    /**
     * A failed like request only makes both holders clickable again; the state and counts stay
     * unchanged.
     */
    @Override
    public void onError(ILikeAdapter.ErrorType errorType, String errorCode, String errorMsg) {
        if(favHolderView != null){
            favHolderView.setClickable(true);
        }
        caiHolderView.setClickable(true);
    }

    /**
     * Tracks the expand action of the rich text; the expansion itself happens in OceanRichText.
     */
    @Override
    public void onExtendClick() {
        TrackUtils.doClickUT(mVideoFeed, "Open");
    }

    @Override
    public void onTagClick(String tagName) {

    }

    @Override
    public void onTitleClick() {
    }

    /**
     * Public entry point that plays the scale pulse on the item holder.
     */
    public void doBabyViewAnim() {
        doViewAnimation(babyHolderview);
    }

    /**
     * Scales both axes on every frame around the view's pivot, which by default is its centre.
     */
    private void doViewAnimation(final View view){
        if(view != null){
            // Keyframes over 500 ms: shrink to 0.65, overshoot to 1.15, then settle at full size.
            ValueAnimator valueAnimator = ValueAnimator.ofFloat(1, 0.65f, 1.15f, 1f);
            valueAnimator.setDuration(500);
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = (float) animation.getAnimatedValue(); //动画过程中不断获取 最新的属性值
                    view.setScaleX(value);
                    view.setScaleY(value);
                }
            });
            valueAnimator.start();
        }
    }

    /**
     * Fires at most once until refreshFollowBtn clears mbFollowHint. It needs this card to have
     * been registered as the progress listener through onLayerClick.
     */
    @Override
    public void onProgressChangedListener(int currentTime, int bufferedProgress, int totalTime) {
        // Triggers after more than a fifth of the video has played. With totalTime 30000 it fires
        // at currentTime 6001, because 30005 > 30000, but not at 6000.
        if (!mbFollowHint && currentTime * 5 > totalTime) {
            mbFollowHint = true;
            // 满足条件显示关注按钮
            if(module != null){
                // Switches to the highlighted style: a gradient unfollowed background with white
                // text and no strokes. refreshFollowBtn restores the grey style.
                FollowViewConfig config = new FollowViewConfig();
                config.followBackgroundStrokeSize = 0;
                config.unfollowBackgroundStrokeSize = 0;
                config.isUnFollowGradientBackground = true;
                config.hasFollowIcon = true;
                config.unFollowViewColor = 0xFFFFFFFF;
                module.setViewConfig(config);
                if (followBtn != null && followBtn instanceof FollowButton) {
                    ((FollowButton) followBtn).initWithConfig(config);

                    // Pulses the button only when the publisher is not yet followed.
                    if(mVideoFeed != null && !mVideoFeed.mAccountFollowed) {
                        //添加动画
                        doViewAnimation(followBtn);
                    }
                }
            }
        }
    }

    /**
     * Result of a dislike or cancel-dislike request. Like the like callback, it infers the action
     * from the current dislike state and updates the counts locally.
     */
    @Override
    public void onSuccess(DWResponse dwResponse) {
        favHolderView.setClickable(true);
        caiHolderView.setClickable(true);
        if(mVideoFeed == null){
            return;
        }

        // For example, dislike state "0" with count "2" becomes "1" with "3", and an active praise
        // with count "13" drops to "0" with "12".
        if (TextUtils.equals(mVideoFeed.mVDislikeState, "1")) {
            //取消踩
            mVideoFeed.mVDislikeState = "0";
            mVideoFeed.mVDislikeCount= "" + (StringUtils.parseLong(mVideoFeed.mVDislikeCount) - 1);
        } else {
            //踩
            mVideoFeed.mVDislikeState = "1";
            mVideoFeed.mVDislikeCount = "" + (StringUtils.parseLong(mVideoFeed.mVDislikeCount) + 1);

            if (TextUtils.equals(mVideoFeed.mVPrasiseState, "1")) {
                mVideoFeed.mVPrasiseState="0";
                mVideoFeed.mVPraiseCount = "" + (StringUtils.parseLong(mVideoFeed.mVPraiseCount) - 1);
            }
        }

        refreshInteractView();
    }

    /**
     * A failed dislike request only makes the holders clickable again; the local state and counts
     * are left as they were.
     */
    @Override
    public void onError(DWResponse dwResponse) {
        favHolderView.setClickable(true);
        caiHolderView.setClickable(true);
    }
}
