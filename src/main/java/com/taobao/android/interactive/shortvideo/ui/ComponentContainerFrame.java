/*
 * Builds and drives the control overlay drawn over a short video. It inflates one layout into a
 * ViewStub, creates child frames (top tools, favor, video info, and author and follow frames for
 * orientation 0) and registers them as components. It then binds each video's detail data to the
 * goods bag, the taopai entrance and the paste image. onCreateView must run before onBindData or
 * onScreenChanged, because initAll fills the view fields those methods use without null checks.
 * mDetailInfo, mActivityInfo, mOrientation and mContainer are inherited state read by nearly every
 * method, and event-center callbacks arrive only between onResume and onPause.
 */
package com.taobao.android.interactive.shortvideo.ui;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taobao.android.interactive.R;
import com.taobao.android.interactive.event.IEventObserver;
import com.taobao.android.interactive.event.TBLiveEventCenter;
import com.taobao.android.interactive.shortvideo.ShortVideoOrange;
import com.taobao.android.interactive.shortvideo.ShortVideoUtils;
import com.taobao.android.interactive.shortvideo.base.data.model.GoodItemInfo;
import com.taobao.android.interactive.shortvideo.base.data.model.ShortVideoDetailInfo;
import com.taobao.android.interactive.shortvideo.weex.IctWXDispatcher;
import com.taobao.android.interactive.utils.ImageUtils;
import com.taobao.android.interactive.utils.NavUtils;
import com.taobao.android.interactive.utils.TrackUtils;
import com.taobao.android.interactive_sdk.utils.StringUtil;
import com.taobao.avplayer.utils.DWViewUtil;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

import java.util.ArrayList;

/**
 * Works both as a frame inside the short video screen and as an event-center observer; the events
 * it reacts to are the strings returned by observeEvents.
 */
public class ComponentContainerFrame extends ShortVideoBaseFrame implements IEventObserver {
    /**
     * top info frame
     */
    private AuthorInfoFrame mAuthorInfoFrame;
    /**
     * Created once in initTopView; every showOrHide and call method below forwards to it and does
     * nothing while it is null.
     */
    private TopToolsFrame mTopToolsFrame;
    /**
     * right related fields
     */
    private RelativeLayout mRightView;
    /**
     * Receives every orientation change, reports the like state, and reports the follow state when
     * the orientation is not 0.
     */
    private FavorFrame mFavorFrame;
    
    /**
     * bottom related fields
     */
    private LinearLayout mBottomView;
    
    /**
     * Rebound with mDetailInfo on each screen change, and visible only when the orientation is not
     * 0.
     */
    private DetailVideoInfoFrame mDetailVideoInfoFrame;
    
    /**
     * A click posts the event that opens the barrage input; updateInputView, hideInfosByUrl,
     * hideButShowShare and showAll all set its visibility.
     */
    private View mInputView;
    /**
     * Shown in place of mInputView when the activity info flag hides the danmaku info; it is only
     * toggled when mInputView exists.
     */
    private View mViewWhenHiddenInput;
    /**
     * Set to GONE in both branches of updateInputView and never shown in this class.
     */
    private View mInputDegradation;
    /**
     * Goods bag button. A click either opens the single item's detail page or expands a goods list
     * popup, and shakeGoodsBag animates it.
     */
    private View mGoodsView;
    private TUrlImageView mGoodCoverImage;
    private TextView mGoodCoverInfo;
    private ImageView mGoodsUnderLayer;
    /**
     * Created lazily in onScreenChanged when the orientation is 0, and removed from the components
     * otherwise.
     */
    private FollowFrame mFollowFrame;
    
    /**
     * Holds at most one view handed over by the weex receiver under the tag item, and is emptied
     * on every bind.
     */
    private FrameLayout mItemBoxContainer;
    /**
     * The two popups are created on first expand, reused through updateData afterwards, and
     * released in onDestroy.
     */
    private GoodListPortraitPopUpWindow mGoodListPortraitPopUpWindow;
    private GoodListLandscapePopUpWindow mGoodListLandscapePopUpWindow;
    
    /**
     * Looked up in initAll; onScreenChanged and the update methods call into them without null
     * checks.
     */
    private TUrlImageView mTaopai;
    private TUrlImageView mPaste;
    
    public ComponentContainerFrame(Context context) {
        super(context);
    }
    
    @Override
    public void setIctWXDispatcher(IctWXDispatcher dispatcher) {
        super.setIctWXDispatcher(dispatcher);

        dispatcher.addIctWXReceiver(new IctWXDispatcher.IctWXReceiver(new String[]{"item"}) {
            @Override
            public boolean addView(View view, String tag, String position) {
                // Only the item tag at position NORMAL is handled; for any other tag or position
                // both callbacks return false, reporting the view as not handled.
                if ("item".equals(tag) && "NORMAL".equals(position)) {
                    // Clearing the box first keeps exactly one item view in it, so a new view
                    // replaces the previous one.
                    mItemBoxContainer.removeAllViews();
                    mItemBoxContainer.addView(view);
                    // The layout params are set after addView, so the view is sized to its own
                    // content inside the box.
                    view.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
                    return true;
                }
                return false;
            }

            @Override
            public boolean removeView(View view, String tag, String position) {
                if ("item".equals(tag) && "NORMAL".equals(position)) {
                    mItemBoxContainer.removeView(view);
                    return true;
                }
                return false;
            }
        });
    }
    
    /**
     * The steps after super read mDetailInfo and mActivityInfo rather than data itself.
     */
    @Override
    public void onBindData(ShortVideoDetailInfo data) {
        super.onBindData(data);
        // The share and danmaku buttons in the top tools are hidden again on every bind.
        showOrHideTopShareBtn(false);
        showOrHideTopDanmakuBtn(false);
        show();
        updateGoodView();
        // Removes the item view left over from the previous video; the null check covers a bind
        // that happens before onCreateView.
        if (mItemBoxContainer != null) {
            mItemBoxContainer.removeAllViews();
        }
        hideInfosByUrl();

        // The taopai and paste views are set up here on bind, while onScreenChanged only toggles
        // their visibility.
        updateTaopaiEntrance();
        updatePaste();
    }
    
    /**
     * Only the exact string "1" in either flag counts. A null mActivityInfo leaves the header
     * frames alone and takes the branch that shows the input view. This method only removes the
     * header frames; adding them back is left to onScreenChanged.
     */
    private void hideInfosByUrl() {
        // hide the header info
        if (mActivityInfo != null && "1".equals(mActivityInfo.mHideHeadIcon)) {
            if (mAuthorInfoFrame != null) {
                mAuthorInfoFrame.hide();
                this.deleteComponent(mAuthorInfoFrame);
            }
            if (mFollowFrame != null) {
                mFollowFrame.hide();
                this.deleteComponent(mFollowFrame);
            }
        }
        // hide the input text view
        if (mActivityInfo != null && "1".equals(mActivityInfo.mHideDanmakuInfo)) {
            // Exactly one of the input view and its replacement ends up visible, and neither is
            // touched when mInputView is null.
            if (mInputView != null) {
                mInputView.setVisibility(View.GONE);
                if (mViewWhenHiddenInput != null) {
                    mViewWhenHiddenInput.setVisibility(View.VISIBLE);
                }
            }
        } else {
            if (mInputView != null) {
                mInputView.setVisibility(View.VISIBLE);
                if (mViewWhenHiddenInput != null) {
                    mViewWhenHiddenInput.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * mItemBoxContainer is used without a null check, so this must only be called after
     * onCreateView.
     */
    public void showOrHideItemBox(boolean b){
        if (b){
            mItemBoxContainer.setVisibility(View.VISIBLE);
        }else {
            mItemBoxContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCreateView(ViewStub parent) {
        if (parent != null) {
            // A ViewStub needs its layout resource set before inflate, and inflate returns the new
            // root view that mContainer keeps.
            parent.setLayoutResource(R.layout.ict_fullscreen_content);
            mContainer = parent.inflate();
            initAll();
            // Applies the stored orientation right away, so the first layout matches the screen
            // state before any rotation event.
            onScreenChanged(mOrientation);
        }
    }

    /**
     * Stores the orientation before anything else, because isOpFollow and expandGoodListFrame read
     * mOrientation later to pick a frame or popup.
     */
    public void onScreenChanged(int newOrientation) {
        mOrientation = newOrientation;
        if (null != mFavorFrame) {
            mFavorFrame.onScreenChanged(newOrientation);
        }
        //Refresh the video info
        if (null != mDetailVideoInfoFrame && null != mDetailInfo) {
            // Rebinding the same data lets the video info frame refresh its layout for the new
            // orientation.
            mDetailVideoInfoFrame.onBindData(mDetailInfo);
        }
        // Orientation 0 shifts the goods label 30 dp right and the right column 30 dp down, hides
        // the video info, and brings in the author and follow frames. Any other value reverses
        // each of these steps.
        if (mOrientation == 0) {
            if (mGoodsView != null) {
                // mGoodCoverInfo is only checked through mGoodsView, since initGoodsView looks it
                // up inside that view.
                mGoodCoverInfo.setTranslationX(DWViewUtil.dip2px(mContext, 30.0f));
            }
            if (mRightView != null) {
                mRightView.setTranslationY(DWViewUtil.dip2px(mContext, 30.0f));
            }
            if (mDetailVideoInfoFrame != null) {
                mDetailVideoInfoFrame.hide();
            }
            // Skipped when the header flag is "1". A ViewStub can only be inflated once, so each
            // frame is created and inflated on first use and only shown again on later calls.
            if (null == mActivityInfo || !"1".equals(mActivityInfo.mHideHeadIcon)) {
                if (mAuthorInfoFrame == null) {
                    mAuthorInfoFrame = new AuthorInfoFrame(mContext);
                    mAuthorInfoFrame.onCreateView((ViewStub) mContainer.findViewById(R.id.top_left_view));
                } else {
                    mAuthorInfoFrame.show();
                }
                this.addComponent(mAuthorInfoFrame);
                // Each frame is rebound with the current detail data every time it is brought
                // back.
                mAuthorInfoFrame.onBindData(mDetailInfo);

                if (mFollowFrame == null) {
                    mFollowFrame = new FollowFrame(mContext);
                    mFollowFrame.onCreateView((ViewStub) mContainer.findViewById(R.id.follow_component_stub));
                } else {
                    mFollowFrame.show();
                }
                this.addComponent(mFollowFrame);
                mFollowFrame.onBindData(mDetailInfo);
            }
            // In orientation 0 the taopai and paste views are always hidden, even when the data
            // carries them.
            mTaopai.setVisibility(View.GONE);
            mPaste.setVisibility(View.GONE);
        } else {
            if (mGoodsView != null) {
                // Clears any horizontal offset left on the goods bag and pulls the label 3 dp
                // left.
                mGoodsView.setTranslationX(0.0f);
                mGoodCoverInfo.setTranslationX(-DWViewUtil.dip2px(mContext, 3.0f));
            }
            if (mRightView != null) {
                // dip2px of 0 dp gives 0, so the right column returns to its untranslated
                // position.
                mRightView.setTranslationY(DWViewUtil.dip2px(mContext, 0.0f));
            }
            if (null != mDetailVideoInfoFrame) {
                mDetailVideoInfoFrame.show();
            }
            // When the header flag is "1", hideInfosByUrl has already removed both frames, so this
            // guard skips a second removal.
            if (null == mActivityInfo || !"1".equals(mActivityInfo.mHideHeadIcon)) {
                if (mAuthorInfoFrame != null) {
                    mAuthorInfoFrame.hide();
                    this.deleteComponent(mAuthorInfoFrame);
                }
                if (mFollowFrame != null) {
                    mFollowFrame.hide();
                    this.deleteComponent(mFollowFrame);
                }
            }
            // Only visibility is restored here; the images and click listeners were set by
            // updateTaopaiEntrance and updatePaste during bind.
            if (null != mDetailInfo) {
                if (mDetailInfo.taopai != null) {
                    mTaopai.setVisibility(View.VISIBLE);
                }
                if (mDetailInfo.paster != null) {
                    mPaste.setVisibility(View.VISIBLE);
                }
            }
        }
    }
    
    /**
     * The bottom bar returns only for the MINI status and while no goods popup is open, so a
     * progress bar change never shows it behind an expanded list. The popup's dismiss listener
     * shows it again later.
     */
    public void onProgressBarStatusChanged(ProgressBarFrame.Status newStatus) {
        if (newStatus == ProgressBarFrame.Status.MINI) {
            if(!goodsListPopUpWindowIsShowing()) {
                showBottomView();
            }
        } else {
            hideBottomView();
        }
    }

    /**
     * True when either popup exists and is showing; popups that were never created count as not
     * showing.
     */
    private boolean goodsListPopUpWindowIsShowing(){
        if (null != mGoodListPortraitPopUpWindow && mGoodListPortraitPopUpWindow.isShowing()) {
            return true;
        } else if (null != mGoodListLandscapePopUpWindow && mGoodListLandscapePopUpWindow.isShowing()) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        TBLiveEventCenter.getInstance().unregisterObserver(mContext, this);
    }
    
    @Override
    public void onResume() {
        super.onResume();

        TBLiveEventCenter.getInstance().registerObserver(mContext, this);
    }
    
    /**
     * The item box, taopai and paste views are looked up after the three sections, and all of them
     * are set before onCreateView calls onScreenChanged.
     */
    private void initAll() {
        initTopView();
        initRightView();
        initBottomView();

        mItemBoxContainer = (FrameLayout) mContainer.findViewById(R.id.item_box_container);
        mTaopai = (TUrlImageView) mContainer.findViewById(R.id.ict_taopai_entrance);
        mPaste = (TUrlImageView) mContainer.findViewById(R.id.ict_paste);
    }

    /**
     * Every init method checks mContainer again, although initAll is only reached after a
     * successful inflate.
     */
    private void initTopView() {
        if (mContainer != null) {
            mTopToolsFrame = new TopToolsFrame(mContext);
            mTopToolsFrame.onCreateView((ViewStub) mContainer.findViewById(R.id.top_right_view));
            addComponent(mTopToolsFrame);
        }
    }
    
    private void initRightView() {
        if (mContainer != null) {
            mRightView = (RelativeLayout) mContainer.findViewById(R.id.right_view);
            initFavorFrame();
        }
    }
    
    private void initFavorFrame() {
        if (mContainer != null) {
            mFavorFrame = new FavorFrame(mContext);
            mFavorFrame.onCreateView((ViewStub) mContainer.findViewById(R.id.favor_stub));
            addComponent(mFavorFrame);
        }
    }
    
    /**
     * The input views must be found before initInputView, because updateInputView uses mInputView
     * and mInputDegradation unchecked. mGoodsView must be found before initGoodsView for the same
     * reason.
     */
    private void initBottomView() {
        if (mContainer != null) {
            mBottomView = (LinearLayout) mContainer.findViewById(R.id.bottom_view);
            mInputView = mContainer.findViewById(R.id.barrage_input_text_view);
            mViewWhenHiddenInput = mContainer.findViewById(R.id.view_when_hidden_input);
            mInputDegradation = mContainer.findViewById(R.id.input_degradation);
            initInputView();
            mGoodsView = mContainer.findViewById(R.id.goods_view);
            initGoodsView();
            initVideoInfoFrame();
        }
    }
    
    /**
     * Runs four animators together for 500 ms. The bag grows to 1.2 times its size and back while
     * moving about 13.2 dp up and left and back. Every animator ends on its starting value, so the
     * bag comes to rest where it began.
     */
    private void shakeGoodsBag() {
        if (null == mGoodsView) {
            return;
        }
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(mGoodsView, "scaleX", 1.0f, 1.2f, 1.0f);
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(mGoodsView, "scaleY", 1.0f, 1.2f, 1.0f);
        ObjectAnimator animator3 = ObjectAnimator.ofFloat(mGoodsView, "translationX", 0f,
                DWViewUtil.dip2px(mContext, -13.2f), 0f);
        ObjectAnimator animator4 = ObjectAnimator.ofFloat(mGoodsView, "translationY", 0f,
                DWViewUtil.dip2px(mContext, -13.2f), 0f);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(500);
        animatorSet.playTogether(animator1, animator2, animator3, animator4);
        animatorSet.start();
    }
    
    public void showBottomView() {
        if (null != mBottomView) {
            mBottomView.setVisibility(View.VISIBLE);
        }
    }
    
    /**
     * INVISIBLE keeps the bottom bar's layout space, while hideRightView uses GONE and gives its
     * space up.
     */
    public void hideBottomView() {
        if (null != mBottomView) {
            mBottomView.setVisibility(View.INVISIBLE);
        }
    }
    
    public void showRightView() {
        if (null != mRightView) {
            mRightView.setVisibility(View.VISIBLE);
        }
    }
    
    public void hideRightView() {
        if (null != mRightView) {
            mRightView.setVisibility(View.GONE);
        }
    }
    
    /**
     * Returns false until the favor frame exists.
     */
    public boolean isOpLike() {
        if(null != mFavorFrame) {
            return mFavorFrame.isOpLike();
        } else {
            return false;
        }
    }

    /**
     * The follow state comes from FollowFrame when the orientation is 0 and from FavorFrame
     * otherwise, and false is returned when that frame is missing.
     */
    public boolean isOpFollow() {
        if(mOrientation == 0) {
            if (null != mFollowFrame) {
                return mFollowFrame.isOpFollow();
            } else {
                return false;
            }
        } else {
            if (mFavorFrame != null) {
                return mFavorFrame.isOpFollow();
            } else {
                return false;
            }
        }
    }
    
    /**
     * A click posts the show-barrage event with null data; onEvent posts the same event with
     * Boolean.TRUE for the fragment shake event.
     */
    private void initInputView() {
        if (mInputView != null) {
            mInputView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // post event to show the input frame
                    TBLiveEventCenter.getInstance().postEvent(mContext, "com.taobao.android.interactive.shortvideo.showBarrageFrameChild", null);
                }
            });
            // Sets the first visibility as soon as the listener is attached; hideInfosByUrl can
            // change it again on bind.
            updateInputView();
        }
    }
    
    /**
     * With at least one good, the first good drives the cover, the id and the tracking. For
     * example, 3 goods with maxItemNum 2 show the under-layer, track a multi-goods view with
     * item_num 3, and show the count 2. One good with maxItemNum 0 hides the bag but still sets
     * the price label and tracks a single-goods view.
     */
    private void updateGoodView() {
        if (mDetailInfo != null && mDetailInfo.goodList!= null && mDetailInfo.goodList.size() > 0) {
            // 如果不显示商品box,那么隐藏这个框
            if (mDetailInfo.maxItemNum <= 0) {
                mGoodsView.setVisibility(View.INVISIBLE);
            } else {
                mGoodsView.setVisibility(View.VISIBLE);
            }
            // Only the first good supplies the cover image and the tracked item id.
            GoodItemInfo goods = mDetailInfo.goodList.get(0);
            if (mGoodCoverImage != null) {
                mGoodCoverImage.asyncSetImageUrl(goods.coverUrl);
            }
            if (mDetailInfo.goodList.size() > 1) {
                // The stacked under-layer appears only when there is more than one good.
                mGoodsUnderLayer.setVisibility(View.VISIBLE);
            } else {
                mGoodsUnderLayer.setVisibility(View.GONE);
            }
            
            // With a single good the label shows the price after a yuan sign, and an empty or null
            // price hides the label.
            if (mDetailInfo.goodList.size() == 1) {
                if (!TextUtils.isEmpty(goods.price)) {
                    mGoodCoverInfo.setText("¥" + goods.price);
                    mGoodCoverInfo.setVisibility(View.VISIBLE);
                } else {
                    mGoodCoverInfo.setVisibility(View.GONE);
                }
                
                // 单个商品曝光点
                TrackUtils.TrackParams tp = new TrackUtils.TrackParams(mDetailInfo);
                tp.put("itemid", "" + goods.goodId);
                tp.put("source", mActivityInfo.mSource);
                tp.put("videoid",""+mDetailInfo.videoId);
                tp.put("cid",""+mDetailInfo.contentId);
                tp.put("mid",""+mDetailInfo.mediaId);
                tp.put("trackInfo",""+mDetailInfo.trackInfo);
                TrackUtils.singleGoodsView(tp);
            } else {
                // 多个商品曝光点
                TrackUtils.TrackParams tp = new TrackUtils.TrackParams(mDetailInfo);
                tp.put("itemid", "" + goods.goodId);
                tp.put("source", mActivityInfo.mSource);
                tp.put("videoid",""+mDetailInfo.videoId);
                tp.put("cid",""+mDetailInfo.contentId);
                tp.put("mid",""+mDetailInfo.mediaId);
                tp.put("item_num", "" + mDetailInfo.goodList.size());
                tp.put("trackInfo",""+mDetailInfo.trackInfo);
                TrackUtils.multiGoodsView(tp);
                
                // number is the smaller of the list size and maxItemNum: 5 goods with maxItemNum 3
                // gives 3, and 2 goods with maxItemNum 3 gives 2.
                int number;
                if (mDetailInfo.goodList.size() > mDetailInfo.maxItemNum) {
                    number = mDetailInfo.maxItemNum;
                } else {
                    number = mDetailInfo.goodList.size();
                }
                mGoodCoverInfo.setText(mContext.getString(R.string.ict_fullscreen_goods_number_info, number));
            }
        } else {
            // A null or empty goods list hides the bag with INVISIBLE, so its layout space is
            // kept.
            mGoodsView.setVisibility(View.INVISIBLE);
        }
    }
    
    /**
     * The click listener reads mDetailInfo when the click happens, so after a later bind it uses
     * the newest video's data. The tracked extras always include product_type and add topid only
     * when a topic is present.
     */
    private void updateTaopaiEntrance() {
        if (mContainer != null && mDetailInfo != null) {
            if (mDetailInfo.taopai != null) {
                mTaopai.setVisibility(View.VISIBLE);
                mTaopai.asyncSetImageUrl(mDetailInfo.taopai.imgUrl);
                
                mTaopai.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ArrayList<String> params = new ArrayList<>();
                        if (mDetailInfo.topic != null) {
                            params.add("topid=" + mDetailInfo.topic.topicId);
                        }
                        params.add("product_type=videointeract");

                        TrackUtils.trackBtnWithExtras("shot", params, mDetailInfo, mActivityInfo);
                        // Navigation happens only for a non-empty target URL, while the click is
                        // tracked either way.
                        if (!StringUtil.isEmpty(mDetailInfo.taopai.targetUrl)) {
                            NavUtils.nav(mContext, mDetailInfo.taopai.targetUrl);
                        }
                    }
                });
            } else {
                mTaopai.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Same pattern as the taopai entrance, with two differences: the image is sized from the
     * paster's width and height, and a sponsorship exposure is tracked on every bind that carries
     * a paster.
     */
    private void updatePaste() {
        if (mContainer != null && mDetailInfo != null) {
            if (mDetailInfo.paster != null) {
                mPaste.setVisibility(View.VISIBLE);
                ImageUtils.resizeShow(mPaste, mDetailInfo.paster.imgUrl, mDetailInfo.paster.width, mDetailInfo.paster.height);
                mPaste.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        TrackUtils.trackBtnWithExtras("sponsorshipclick", new ArrayList<String>(), mDetailInfo, mActivityInfo);
                        if (!StringUtil.isEmpty(mDetailInfo.paster.targetUrl)) {
                            NavUtils.nav(mContext, mDetailInfo.paster.targetUrl);
                        }
                    }
                });
                TrackUtils.TrackParams tp = new TrackUtils.TrackParams(mDetailInfo);
                tp.put("source", mActivityInfo.mSource);
                tp.put("videoid",""+mDetailInfo.videoId);
                tp.put("cid",""+mDetailInfo.contentId);
                tp.put("mid",""+mDetailInfo.mediaId);
                tp.put("trackInfo",""+mDetailInfo.trackInfo);
                TrackUtils.sponsorship(tp);
            } else {
                mPaste.setVisibility(View.GONE);
            }
        }

    }
    
    /**
     * With danmaku disabled the input view becomes INVISIBLE rather than GONE, so it keeps its
     * space; the degradation view is GONE in both branches.
     */
    private void updateInputView() {
        if (ShortVideoOrange.isDanmakuEnable()) {
            mInputView.setVisibility(View.VISIBLE);
            mInputDegradation.setVisibility(View.GONE);
        } else {
            mInputView.setVisibility(View.INVISIBLE);
            mInputDegradation.setVisibility(View.GONE);
        }
    }
    
    /**
     * Looks up the cover image, label and under-layer inside the bag; updateGoodView and
     * onScreenChanged use them without checks.
     */
    private void initGoodsView() {
        if (null != mGoodsView) {
            mGoodCoverImage = (TUrlImageView) mGoodsView.findViewById(R.id.goods_cover_image);
            mGoodCoverInfo = (TextView) mGoodsView.findViewById(R.id.goods_info);
            mGoodsUnderLayer = (ImageView) mGoodsView.findViewById(R.id.iv_bag_underlayer);
            mGoodsView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Every click on a non-empty list is tracked with the first good's id and the
                    // full list size before any navigation happens.
                    if (mDetailInfo != null && mDetailInfo.goodList != null && mDetailInfo.goodList.size() > 0) {
                        GoodItemInfo goods = mDetailInfo.goodList.get(0);
                        if (goods != null) {
                            ArrayList<String> list = new ArrayList<String>();
                            list.add("itemid" + "=" + goods.goodId);
                            list.add("item_num" + "=" + mDetailInfo.goodList.size());
                            TrackUtils.trackBtnWithExtras("itemclick", list, mDetailInfo, mActivityInfo);
                        }
                        
                        // A direct jump happens when the list holds one good or maxItemNum is 1.
                        // For example, 4 goods with maxItemNum 1 open the first good's detail. The
                        // taoke URL is preferred and the other URL is the fallback. mContext must
                        // be an Activity for this cast.
                        if (mDetailInfo.goodList.size() == 1 || mDetailInfo.maxItemNum == 1) {
                            if (goods != null) {
                                if (!TextUtils.isEmpty(goods.taokeDetailUrl)) {
                                    ShortVideoUtils.goToDetail((Activity) mContext, goods.taokeDetailUrl);
                                } else if (!TextUtils.isEmpty(goods.nonTaokeDetailUrl)) {
                                    ShortVideoUtils.goToDetail((Activity) mContext, goods.nonTaokeDetailUrl);
                                }
                            }
                        } else {
                            // The right and bottom views are hidden before the list expands, and
                            // the popup's dismiss listener shows them again.
                            hideRightView();
                            hideBottomView();
                            expandGoodListFrame();
                        }
                    }
                }
            });
        }
    }

    private void initVideoInfoFrame() {
        if (mContainer != null) {
            mDetailVideoInfoFrame = new DetailVideoInfoFrame(mContext);
            mDetailVideoInfoFrame.onCreateView((ViewStub)mContainer.findViewById(R.id.video_info_stub));
            addComponent(mDetailVideoInfoFrame);
        }
    }
    
    /**
     * Orientation 0 uses the landscape popup and any other value uses the portrait one. Each popup
     * is built once with the current list and refreshed through updateData on later expands, and
     * both restore the right and bottom views when dismissed.
     */
    private void expandGoodListFrame() {
        if (mDetailInfo != null && mDetailInfo.goodList != null) {
            if (mOrientation == 0) {
                if (mGoodListLandscapePopUpWindow == null) {
                    mGoodListLandscapePopUpWindow = new GoodListLandscapePopUpWindow(mContext, mDetailInfo.goodList, mDetailInfo, mActivityInfo);
                    mGoodListLandscapePopUpWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            showRightView();
                            showBottomView();
                        }
                    });
                } else {
                    mGoodListLandscapePopUpWindow.updateData(mDetailInfo.goodList);
                }
                mGoodListLandscapePopUpWindow.showAtLocation(mContainer);
            } else {
                if (mGoodListPortraitPopUpWindow == null) {
                    mGoodListPortraitPopUpWindow = new GoodListPortraitPopUpWindow(mContext, mDetailInfo.goodList, mDetailInfo, mActivityInfo);
                    mGoodListPortraitPopUpWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            showRightView();
                            showBottomView();
                        }
                    });
                } else {
                    mGoodListPortraitPopUpWindow.updateData(mDetailInfo.goodList);
                }
                mGoodListPortraitPopUpWindow.showAtLocation(mContainer);
            }
        }
    }
    
    @Override
    public void onEvent(String eventName, Object eventData) {
        if ("com.taobao.android.interactive.shortvideo.toFullScreen".equals(eventName)) {
            if (mGoodListPortraitPopUpWindow != null && mGoodListPortraitPopUpWindow.isShowing()) {
                mGoodListPortraitPopUpWindow.dismiss();
            }
        } else if ("com.taobao.android.interactive.shortvideo.shakebag".equals(eventName)) {
            shakeGoodsBag();
        } else if ("com.taobao.android.interactive.shortvideo.shakebag.for.fragment".equals(eventName) ) {
            if (mInputView != null) {
                TBLiveEventCenter.getInstance().postEvent(mContext, "com.taobao.android.interactive.shortvideo.showBarrageFrameChild", Boolean.TRUE);
            }
        } else if ("com.shrink.goods.list.frame".equals(eventName)) {
            // Both popups are dismissed whenever they exist, without checking isShowing first.
            if (null != mGoodListPortraitPopUpWindow) {
                mGoodListPortraitPopUpWindow.dismiss();
            }
            if (null != mGoodListLandscapePopUpWindow) {
                mGoodListLandscapePopUpWindow.dismiss();
            }
        } else if ("com.track.btn.for.no.detail.info".equals(eventName) && eventData instanceof BarrageInputFrame.NoInfoTrackModel) {
            BarrageInputFrame.NoInfoTrackModel model = (BarrageInputFrame.NoInfoTrackModel)eventData;
            TrackUtils.trackBtnWithExtras(model.btnName,  model.param, mDetailInfo, mActivityInfo);
        }
    }

    @Override
    public String[] observeEvents() {
        return new String[] {
                "com.taobao.android.interactive.shortvideo.toFullScreen",
                "com.taobao.android.interactive.shortvideo.shakebag",
                "com.track.btn.for.no.detail.info",
                "com.taobao.android.interactive.shortvideo.shakebag.for.fragment",
                "com.shrink.goods.list.frame"
        };
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        TBLiveEventCenter.getInstance().unregisterObserver(mContext, this);
        if (null != mInputView) {
            // Clearing the click listeners releases the anonymous listeners, which hold a
            // reference to this frame.
            mInputView.setOnClickListener(null);
        }
        if (null != mGoodsView) {
            mGoodsView.setOnClickListener(null);
        }
        // Each window is dismissed before destroy, and its reference is then dropped so it is
        // never reused.
        if (null != mGoodListPortraitPopUpWindow) {
            mGoodListPortraitPopUpWindow.dismiss();
            mGoodListPortraitPopUpWindow.destroy();
        }
        mGoodListPortraitPopUpWindow = null;
        if (null != mGoodListLandscapePopUpWindow) {
            mGoodListLandscapePopUpWindow.dismiss();
            mGoodListLandscapePopUpWindow.destroy();
        }
        mGoodListLandscapePopUpWindow = null;
    }

    /**
     * This and the following show, hide and call methods forward to the top tools frame, and do
     * nothing before initTopView has created it.
     */
    public void showOrHideTopMoreBtn(boolean b){
        if (mTopToolsFrame != null) {
            mTopToolsFrame.showOrHideTopMoreBtn(b);
        }
    }

    public void showOrHideTopDanmakuBtn(boolean b){
        if (mTopToolsFrame != null) {
            mTopToolsFrame.showOrHideTopDanmakuBtn(b);
        }
    }

    public void showOrHideTopShareBtn(boolean b){
        if (mTopToolsFrame != null) {
            mTopToolsFrame.showOrHideTopShareBtn(b);
        }
    }

    public void showOrHideAutoScroll(boolean b){
        if (mTopToolsFrame != null) {
            mTopToolsFrame.showOrHideAutoScroll(b);
        }
    }

    public void callReportBtn(){
        if (mTopToolsFrame != null) {
            mTopToolsFrame.callReportBtn();
        }
    }

    public void callDanmakuBtn(){
        if (mTopToolsFrame != null) {
            mTopToolsFrame.callDanmakuBtn();
        }
    }

    public void callShareBtn(){
        if (mTopToolsFrame != null) {
            mTopToolsFrame.callShareBtn();
        }
    }

    /**
     * Overload that passes a progress value through to the top tools frame's share action.
     */
    public void callShareBtn(int finalProgress) {
        if (mTopToolsFrame != null) {
            mTopToolsFrame.callShareBtn(finalProgress);
        }
    }

    public void callEnableAutoScroll(boolean autoScroll) {
        if (mTopToolsFrame != null) {
            mTopToolsFrame.callEnableAutoScroll(autoScroll);
        }
    }

    /**
     * The top tools frame is left alone, so its share button stays on screen while the right
     * column, bottom bar and input view are hidden.
     */
    public void hideButShowShare(){
        if (null != mRightView) {
            mRightView.setVisibility(View.GONE);
        }
        if (null != mBottomView) {
            mBottomView.setVisibility(View.INVISIBLE);
        }
        if(mInputView != null) {
            mInputView.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the input view even when updateInputView or hideInfosByUrl had hidden it earlier.
     */
    public void showAll(){
        if (null != mRightView) {
            mRightView.setVisibility(View.VISIBLE);
        }
        if (null != mBottomView) {
            mBottomView.setVisibility(View.VISIBLE);
        }
        if(mInputView != null) {
            mInputView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Does nothing until initFavorFrame has created the favor frame.
     */
    public void addFollow(String contentId, String mediaId) {
        if (mFavorFrame != null) {
            mFavorFrame.addFollow(contentId, mediaId);
        }
    }
}
