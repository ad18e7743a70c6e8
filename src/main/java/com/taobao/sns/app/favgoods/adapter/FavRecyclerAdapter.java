/*
 * Backs a RecyclerView that shows, in this order, an optional header banner, the user's favourite
 * items, an indicator row, a second list of guess items whose margins alternate by even and odd
 * index, and a load-more footer. Callers feed data through setConfigData and the two setResult
 * overloads. getItemCount and getItemViewType then derive each row's type from the list sizes and
 * mBannerCount, and onBindViewHolder maps the adapter position back to an index in the matching
 * list. Long-pressing a favourite opens a confirmation dialog whose confirm button posts a
 * FavDeleteReqEvent; the adapter does not remove the item itself. Most methods first check the
 * static $ipChange field and, when it is set, hand the call to it instead of running their own
 * body.
 */
package com.taobao.sns.app.favgoods.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telnenor.uicomponents.renderer.CouponRenderer;
import com.telnenor.uicomponents.renderer.StyleRenderer;
import com.telnenor.uicomponents.renderer.TextRenderer;
import com.telnenor.uicomponents.viewmodel.CouponModel;
import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.facebook.drawee.drawable.ScalingUtils;
import com.taobao.EtaoComponentManager;
import com.taobao.etao.R;
import com.taobao.sns.Constants;
import com.taobao.sns.ISApplication;
import com.taobao.sns.app.favgoods.dao.FavConfigDataController;
import com.taobao.sns.app.favgoods.dao.FavGuessDataModel;
import com.taobao.sns.app.favgoods.data.FavCollectResultHandler;
import com.taobao.sns.app.favgoods.event.FavDeleteReqEvent;
import com.taobao.sns.event.EventCenter;
import com.taobao.sns.headerbanner.HeaderBannerDataModel;
import com.taobao.sns.model.tag.TagData;
import com.taobao.sns.usertrack.AutoUserTrack;
import com.taobao.sns.utils.LocalDisplay;
import com.taobao.sns.views.base.ISLoadMoreFooterView;
import com.taobao.sns.views.image.EtaoDraweeView;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements OnLongClickListener itself, so every favourite row shares this one listener; each
 * row's index into mFavItems travels on its view tag.
 */
public class FavRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View
        .OnLongClickListener {

    /**
     * When non-null, each method that checks it passes a method descriptor string and its
     * arguments to ipc$dispatch and returns whatever that yields, skipping the body that follows.
     */
    public static transient volatile IpChange $ipChange;

    //猜你喜欢超过该数量后不再加载更多
    public static int GUESS_TOTAL = 50;

    //从1开始
    public static int ITEM_TYPE = 1;

    /**
     * Drives the footer row: true shows the finished state, false the loading state. Both
     * setResult overloads overwrite it, so the most recent call decides.
     */
    private boolean isFinish;

    /**
     * Rows are bound straight from this list, and getFavItems returns this same object, so any
     * change made through it shows only after the adapter is notified.
     */
    public List<FavCollectResultHandler.FavItem> mFavItems = new ArrayList<FavCollectResultHandler
            .FavItem>();

    private List<FavGuessDataModel.FavGuessItem> mGuessItemList = new ArrayList<FavGuessDataModel
            .FavGuessItem>();

    private FavConfigDataController.FavConfigDataModel mConfigDataModel;

    private StyleRenderer mStyleRenderer;

    /**
     * Count of rows that sit before the first guess row apart from the favourites: the banner, if
     * any, plus the indicator. getItemCount writes it and the guess-row binding reads it, so it
     * relies on RecyclerView calling getItemCount before it binds.
     */
    private int mPreCount = 0;

    /**
     * Title color for favourites that are still valid; mNoGoodsColor is used for invalid ones.
     */
    private int mHaveGoodsColor;

    private int mNoGoodsColor;

    /**
     * Either 0 or 1. When it is 1, the banner is always position 0 and every favourite's adapter
     * position is its list index plus one.
     */
    private int mBannerCount;

    public FavRecyclerAdapter(boolean hasGuess, boolean hasBanner) {
        // Colors come from the application-wide context, so that context must be set before this
        // adapter is built.
        mHaveGoodsColor = ISApplication.context.getResources().getColor(R.color.rh);
        mNoGoodsColor = ISApplication.context.getResources().getColor(R.color.ri);
        if (hasBanner) {
            mBannerCount = 1;
        }

        // Created once per adapter and reused to render every favourite row's estimated-price
        // text, after its TYPE_EST_BUY_PRICE text renderer is registered.
        mStyleRenderer = new StyleRenderer();
        mStyleRenderer.registerTextRenderer("TYPE_EST_BUY_PRICE", TextRenderer
                .estBuyPriceRender(11, 16));
    }

    public void setConfigData(FavConfigDataController.FavConfigDataModel configDataModel) {
        final IpChange $ipChange = FavRecyclerAdapter.$ipChange;
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("setConfigData.(Lcom/taobao/sns/app/favgoods/dao/FavConfigDataController$FavConfigDataModel;)V", new Object[]{this, configDataModel});
            return;
        }

        // The value is only stored; the banner row reads it the next time it is bound, and nothing
        // here triggers a rebind.
        this.mConfigDataModel = configDataModel;
    }

    public void setResult(boolean hasError, boolean hasNext, FavCollectResultHandler.FavResult result) {
        final IpChange $ipChange = FavRecyclerAdapter.$ipChange;
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("setResult.(ZZLcom/taobao/sns/app/favgoods/data/FavCollectResultHandler$FavResult;)V", new Object[]{this, new Boolean(hasError), new Boolean(hasNext), result});
            return;
        }

        // An error response clears both lists before appending, so afterwards only the items
        // carried by result remain. result must be non-null, because its mFavItems is read
        // unconditionally.
        if (hasError) {
            mFavItems.clear();
            mGuessItemList.clear();
        }

        // The favourite list and the guess list share this one paging flag.
        isFinish = !hasNext;
        // Appends to the existing list rather than replacing it, and does not notify the adapter.
        mFavItems.addAll(result.mFavItems);
    }

    public void setResult(boolean hasError, boolean hasNext, FavGuessDataModel.FavGuessResult result) {
        final IpChange $ipChange = FavRecyclerAdapter.$ipChange;
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("setResult.(ZZLcom/taobao/sns/app/favgoods/dao/FavGuessDataModel$FavGuessResult;)V", new Object[]{this, new Boolean(hasError), new Boolean(hasNext), result});
            return;
        }

        // Unlike the favourite overload, an error here clears only the guess list.
        if (hasError) {
            mGuessItemList.clear();
        }

        isFinish = !hasNext;
        mGuessItemList.addAll(result.favGuessItemList);

        //检查是否达到一个总量
        if (!isFinish && mGuessItemList.size() > GUESS_TOTAL) {
            isFinish = true;
        }
    }

    public List<FavCollectResultHandler.FavItem> getFavItems() {
        final IpChange $ipChange = FavRecyclerAdapter.$ipChange;
        if ($ipChange != null && $ipChange instanceof IpChange) {
            return (List) $ipChange.ipc$dispatch("getFavItems.()Ljava/util/List;", new Object[]{this});
        }

        // Returns the backing list itself, not a copy.
        return mFavItems;
    }

    public List<FavGuessDataModel.FavGuessItem> getGuessItemList() {
        final IpChange $ipChange = FavRecyclerAdapter.$ipChange;
        if ($ipChange != null && $ipChange instanceof IpChange) {
            return (List) $ipChange.ipc$dispatch("getGuessItemList.()Ljava/util/List;", new Object[]{this});
        }

        return mGuessItemList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final IpChange $ipChange = FavRecyclerAdapter.$ipChange;
        if ($ipChange != null && $ipChange instanceof IpChange) {
            return (RecyclerView.ViewHolder) $ipChange.ipc$dispatch("onCreateViewHolder.(Landroid/view/ViewGroup;I)Landroidx/recyclerview/widget/RecyclerView$ViewHolder;", new Object[]{this, parent, new Integer(viewType)});
        }

        RecyclerView.ViewHolder holder;

        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        // Picks the layout by comparing viewType with each holder's counter-assigned constant.
        if (viewType == FootViewHolder.FOOT_TYPE) {
            View footItemView = layoutInflater.inflate(R.layout.wh, parent, false);
            holder = new FootViewHolder(footItemView);

        } else if (viewType == FavItemViewHolder.ITEM_TYPE) {
            View favItemView = layoutInflater.inflate(R.layout.ml, parent, false);
            holder = new FavItemViewHolder(favItemView);

        } else if (viewType == FavGuessIndicatorViewHolder.ITEM_TYPE) {
            View favGuessIndicator = layoutInflater.inflate(R.layout.mm, parent, false);
            holder = new FavGuessIndicatorViewHolder(favGuessIndicator);

        } else if (viewType == FavGuessItemViewHolder.ITEM_TYPE) {
            View favGuessItemView = layoutInflater.inflate(R.layout.mn, parent, false);
            FavGuessItemViewHolder guessItemViewHolder = new
                    FavGuessItemViewHolder(favGuessItemView);

            // Half the screen width minus the 20dp of horizontal margin that binding gives a pair
            // of cells (8dp on each outer side plus 4dp between them). For example, 1080px at
            // density 3 gives (1080 - 60) / 2 = 510px, used for both width and height so the image
            // is square.
            int imgWidth = (LocalDisplay.SCREEN_WIDTH_PIXELS - LocalDisplay.dp2px(8 * 2 + 4)) / 2;
            int radius = LocalDisplay.dp2px(5);
            // Only the top two corners of the image are rounded, each by 5dp.
            guessItemViewHolder.mRebateImg.setRoundedCorners(radius, radius, 0, 0);
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)guessItemViewHolder
                    .mRebateImg.getLayoutParams();
            lp.width = imgWidth;
            lp.height = imgWidth;
            guessItemViewHolder.mRebateImg.setLayoutParams(lp);
            holder = guessItemViewHolder;
        } else if (viewType == FavHeaderBannerViewHolder.ITEM_TYPE) {
            View headerBannerView = layoutInflater.inflate(R.layout.vp, parent, false);
            holder = new FavHeaderBannerViewHolder(headerBannerView);
        } else {
            // getItemViewType returns only the five types handled above.
            holder = null;
        }

        return holder;

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final IpChange $ipChange = FavRecyclerAdapter.$ipChange;
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("onBindViewHolder.(Landroidx/recyclerview/widget/RecyclerView$ViewHolder;I)V", new Object[]{this, holder, new Integer(position)});
            return;
        }

        // The footer is rebound whenever it scrolls into view, and each bind reflects the current
        // isFinish.
        if (holder instanceof FootViewHolder) {
            FootViewHolder footViewHolder = (FootViewHolder)holder;
            if (isFinish) {
                footViewHolder.mFooterView.notifyLoadFinish();
            } else {
                footViewHolder.mFooterView.onLoading();
            }
        } else if (holder instanceof FavItemViewHolder) {
            // Subtracts the banner row to get the index into mFavItems; positions past the end of
            // the list bind nothing.
            int realPosition = position - mBannerCount;
            if (realPosition >= mFavItems.size()) {
                return;
            }

            FavItemViewHolder favHolder = (FavItemViewHolder) holder;
            setFavItemCorner(favHolder.mTopView, position);

            // The spacer below a row is 10dp high only on the last favourite row and 0 on all
            // others, so the gap appears once, beneath the whole favourite block.
            ViewGroup.LayoutParams layoutParams = favHolder.mBottomHolder.getLayoutParams();
            if (layoutParams == null) {
                layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, LocalDisplay.dp2px(10));
            }

            // Both branches test for the last favourite row. With a banner it sits at position
            // mFavItems.size(), without one at mFavItems.size() - 1; for example, a banner plus 3
            // favourites puts it at position 3.
            if ((mBannerCount == 1 && position == mFavItems.size()) || (mBannerCount == 0 && position == mFavItems.size() - 1)) {
                layoutParams.height = LocalDisplay.dp2px(10);
            } else {
                layoutParams.height = 0;
            }

            final FavCollectResultHandler.FavItem item = mFavItems.get(realPosition);

            Uri picUri = Uri.parse(item.pic);
            favHolder.mFeedImg.setImageURI(picUri);
            // A zero flagWidth hides the flag view. Otherwise the view gets exactly that width,
            // loads flagUrl and scales the image to fit inside it.
            if (item.flagWidth == 0) {
                favHolder.mDoubule11Title.setVisibility(View.GONE);
            } else {
                favHolder.mDoubule11Title.setVisibility(View.VISIBLE);
                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) favHolder.mDoubule11Title.getLayoutParams();
                lp.width = item.flagWidth;
                favHolder.mDoubule11Title.setLayoutParams(lp);
                favHolder.mDoubule11Title.setAnyImageURI(Uri.parse(item.flagUrl));
                favHolder.mDoubule11Title.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.CENTER_INSIDE);
            }
            // The similar-items button is wired for every row, valid or invalid.
            favHolder.mSimilar.setOnClickListener(new OnSimilarClickListner(item.similarUrl));

            // Invalid items are greyed, masked and stripped of coupon and price, and their click
            // action is removed. They keep the long-press, so they can still be deleted.
            if (item.isInvalid) {
                favHolder.mTitle.setTextColor(mNoGoodsColor);
                favHolder.mTitle.setText(item.title);
                favHolder.mImgMask.setVisibility(View.VISIBLE);
                favHolder.mCouponContainer.setVisibility(View.GONE);
                favHolder.mEstBuyPrice.setVisibility(View.GONE);
                favHolder.mItemInvalid.setVisibility(View.VISIBLE);

                //label section
                favHolder.mTopView.setOnClickListener(null);
                // Stores the list index under the key R.string.vq; onLongClick reads it back to
                // know which item to delete.
                favHolder.mTopView.setTag(R.string.vq, realPosition);
                favHolder.mTopView.setLongClickable(true);
                favHolder.mTopView.setOnLongClickListener(this);
            } else {
                // Each view is reset explicitly because a recycled holder may still show an
                // invalid item's state. Mask and label become INVISIBLE, which keeps their space,
                // rather than GONE.
                favHolder.mTitle.setTextColor(mHaveGoodsColor);
                favHolder.mTitle.setVisibility(View.VISIBLE);
                favHolder.mTitle.setText(item.title);
                favHolder.mImgMask.setVisibility(View.INVISIBLE);
                favHolder.mItemInvalid.setVisibility(View.INVISIBLE);

                // label section
                favHolder.mTopView.setTag(item.jumpTo);
                favHolder.mTopView.setTag(R.string.vq, realPosition);

                // The chip container is hidden only when both couponValue and rebateSavingMoney
                // are empty. Otherwise chips are built with the coupon first and the rebate
                // second, so the rendered list has one or two entries.
                if (TextUtils.isEmpty(item.couponValue) && TextUtils.isEmpty(item.rebateSavingMoney)) {
                    favHolder.mCouponContainer.setVisibility(View.GONE);
                } else {
                    favHolder.mCouponContainer.setVisibility(View.VISIBLE);
                    List<CouponModel> coupons = new ArrayList<>();
                    if (!TextUtils.isEmpty(item.couponValue)) {
                        coupons.add(new CouponModel("coupon", item.couponValue,
                                Color.parseColor("#FFFFFF"), R.drawable.adn));
                    }
                    if (!TextUtils.isEmpty(item.rebateSavingMoney)) {
                        // A reduceItemType of "1" selects the first color pair for the rebate
                        // chip; any other value, including null, takes the second pair.
                        if ("1".equals(item.reduceItemType)) {
                            coupons.add(new CouponModel("rectangle", item.rebateSavingMoney,
                                    Color.parseColor("#FF0033"),
                                    Color.parseColor("#fff0f0"), 0));
                        } else {
                            coupons.add(new CouponModel("rectangle", item.rebateSavingMoney,
                                    Color.parseColor("#ff4400"),
                                    Color.parseColor("#fff6e3"), 0));
                        }

                    }
                    CouponRenderer.sDefaultRenderer.render(favHolder.mCouponContainer, coupons);
                }

                // An empty estBuyPrice hides the price view; otherwise the style renderer formats
                // the text into it.
                if (!TextUtils.isEmpty(item.estBuyPrice)) {
                    favHolder.mEstBuyPrice.setVisibility(View.VISIBLE);
                    mStyleRenderer.renderEstBuyPrice(favHolder.mEstBuyPrice, item.estBuyPrice);
                } else {
                    favHolder.mEstBuyPrice.setVisibility(View.GONE);
                }

                // A new listener is created on each bind and captures this row's item, so a
                // recycled row opens the item it currently shows.
                favHolder.mTopView.setOnClickListener(new OnItemClickListener(item));
                favHolder.mTopView.setLongClickable(true);
                favHolder.mTopView.setOnLongClickListener(this);
            }
        } else if (holder instanceof FavGuessIndicatorViewHolder) {

            FavGuessIndicatorViewHolder favGuessIndicatorViewHolder = (FavGuessIndicatorViewHolder) holder;
            // The indicator row always exists in the count; it is only hidden while there are no
            // guess items.
            if (mGuessItemList.size() != 0) {
                favGuessIndicatorViewHolder.itemView.setVisibility(View.VISIBLE);
            } else {
                favGuessIndicatorViewHolder.itemView.setVisibility(View.GONE);
            }
        } else if (holder instanceof FavGuessItemViewHolder) {
            FavGuessItemViewHolder favGuessItemViewHolder = (FavGuessItemViewHolder) holder;
            // The guess index is the position minus the favourite rows and mPreCount. For example,
            // with a banner and 3 favourites the indicator is at 4 and the first guess row at 5,
            // and 5 - 3 - 2 = 0.
            int realPosition = position - mFavItems.size() - mPreCount;
            if (realPosition >= mGuessItemList.size()) {
                return;
            }
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) favGuessItemViewHolder.mContainer
                    .getLayoutParams();
            // Even guess indices get an 8dp left margin and no right margin; odd ones get 4dp left
            // and 8dp right. This matches the 20dp subtracted from the image width, and the parity
            // is taken from the guess index, not the adapter position.
            if (realPosition % 2 == 0) {
                layoutParams.leftMargin = LocalDisplay.dp2px(8);
                layoutParams.rightMargin = 0;
                favGuessItemViewHolder.mContainer.setLayoutParams(layoutParams);
            } else {
                layoutParams.leftMargin = LocalDisplay.dp2px(4);
                layoutParams.rightMargin = LocalDisplay.dp2px(8);
                favGuessItemViewHolder.mContainer.setLayoutParams(layoutParams);

            }


            FavGuessDataModel.FavGuessItem item = mGuessItemList.get(realPosition);

            String title = item.name;
            TagData tag = item.tagData;

            // Hidden first so that a recycled holder does not keep a previous item's flag.
            favGuessItemViewHolder.mFlag.setVisibility(View.GONE);
            if (tag != null) {
                favGuessItemViewHolder.mFlag.setVisibility(View.VISIBLE);
                favGuessItemViewHolder.mFlag.setAnyImageURI(Uri.parse(tag.img));
                // Sizes the flag to a 12dp height while keeping its aspect ratio, using integer
                // math: a 60 x 30 tag gives 60 * 12 / 30 = 24dp. tag.height must be non-zero, and
                // the title is then prefixed with the string Constants.getFlagBlank returns for
                // that pixel width.
                int dp = LocalDisplay.dp2px(tag.width * 12 / tag.height);
                favGuessItemViewHolder.mFlag.getLayoutParams().width = dp;
                title = Constants.getFlagBlank(dp) + title;
            }
            favGuessItemViewHolder.mTitle.setText(title);

            Uri picUri = Uri.parse(item.img);
            favGuessItemViewHolder.mRebateImg.setAnyImageURI(picUri);

            favGuessItemViewHolder.mCurPrice.setText(item.rebatePrice);

            // An empty rebate text leaves its view INVISIBLE, so the row layout keeps its space.
            if (TextUtils.isEmpty(item.dispayRebate)) {
                favGuessItemViewHolder.mDisplayRebate.setVisibility(View.INVISIBLE);
            } else {
                favGuessItemViewHolder.mDisplayRebate.setVisibility(View.VISIBLE);
                favGuessItemViewHolder.mDisplayRebate.setText(item.dispayRebate);
            }

            favGuessItemViewHolder.mOriPrice.setText(item.sourcePrice);
            // setFlags replaces all of the paint's flags with strike-through plus anti-aliasing,
            // and this is reapplied on every bind.
            favGuessItemViewHolder.mOriPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint
                    .ANTI_ALIAS_FLAG);
            favGuessItemViewHolder.mDisplaySales.setText(item.displaySales);
            // Only rebateType 2 shows the rebate tag; every other value hides it.
            if (item.rebateType == 2) {
                favGuessItemViewHolder.mRebateTag.setVisibility(View.VISIBLE);
            } else {
                favGuessItemViewHolder.mRebateTag.setVisibility(View.GONE);
            }
            //label section
            favGuessItemViewHolder.mTopView.setOnClickListener(new OnGuessItemClickListener(item));
        } else if (holder instanceof FavHeaderBannerViewHolder) {
            FavHeaderBannerViewHolder favHeaderBannerViewHolder = (FavHeaderBannerViewHolder) holder;
            // Nothing is updated unless the config, its banner model and needShow are all present.
            // mFirst, mTip and mButton are then read without null checks, so they must be
            // non-null. Title and description keep their inflated text when the config strings are
            // empty, while the rebate total is always refreshed.
            if (mConfigDataModel != null) {
                final HeaderBannerDataModel headerData = mConfigDataModel.mHeaderBanner;
                if (headerData != null) {
                    if (headerData.needShow) {
                        if (!TextUtils.isEmpty(headerData.mFirst.mText)) {
                            favHeaderBannerViewHolder.mHeaderTitle.setText(headerData.mFirst.mText);
                        }
                        favHeaderBannerViewHolder.mRebateCount.setText(getTotalRebate());
                        if (!TextUtils.isEmpty(headerData.mTip.mText)) {
                            favHeaderBannerViewHolder.mHeaderDesc.setText(headerData.mTip.mText);
                        }
                        // The click listener is attached only when a jump URL exists; it captures
                        // headerData, so a click routes to the URL held at bind time.
                        if (!TextUtils.isEmpty(headerData.mButton.mJumpUrl)) {
                            favHeaderBannerViewHolder.mHeaderTips.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    AutoUserTrack.CollectPage.triggerTopTips();
                                    EtaoComponentManager.getInstance().getPageRouter().gotoPage(headerData.mButton.mJumpUrl);
                                }
                            });
                        }
                    }
                }
            }
        }
    }

    /**
     * Gives a favourite row a fresh background each bind. The radii are x/y pairs for the
     * top-left, top-right, bottom-right and bottom-left corners, so the first row rounds its top
     * corners, the last row its bottom ones, a single-item list gets all four, and middle rows
     * stay square.
     */
    private void setFavItemCorner(View v, int position) {
        final IpChange $ipChange = FavRecyclerAdapter.$ipChange;
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("setFavItemCorner.(Landroid/view/View;I)V", new Object[]{this, v, new Integer(position)});
            return;
        }

        // With no favourites there is no first or last row, so the background is left unchanged.
        if (mFavItems.size() <= 0) {
            return;
        }

        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(v.getResources().getColor(R.color.t2));
        float[] radiusArray = {0, 0, 0, 0, 0, 0, 0, 0};
        int radius = LocalDisplay.dp2px(12);
        int realPosition = position - mBannerCount;
        if (realPosition == 0) {
            radiusArray[0] = radiusArray[1] = radiusArray[2] = radiusArray[3] = radius;
        }
        if (realPosition == mFavItems.size() - 1) {
            radiusArray[4] = radiusArray[5] = radiusArray[6] = radiusArray[7] = radius;
        }

        gradientDrawable.setCornerRadii(radiusArray);
        v.setBackgroundDrawable(gradientDrawable);

    }

    /**
     * Sums every favourite's rebateSaving and formats the total as a figure in hundredths. 12345
     * becomes "123.45", 1205 becomes "12.05" because the inner branch pads a single digit, and
     * 1200 becomes "12" with no fraction. A total of zero or less yields an empty string.
     */
    private String getTotalRebate() {
        final IpChange $ipChange = FavRecyclerAdapter.$ipChange;
        if ($ipChange != null && $ipChange instanceof IpChange) {
            return (String) $ipChange.ipc$dispatch("getTotalRebate.()Ljava/lang/String;", new Object[]{this});
        }

        int totalSavings = 0;
        for (int i = 0; i < mFavItems.size(); i++) {
            totalSavings += mFavItems.get(i).rebateSaving;
        }
        if (totalSavings > 0) {
            return "" + totalSavings / 100 + (totalSavings % 100 != 0 ? "." + ((totalSavings % 100 < 10) ? ("0" + (totalSavings % 100)) : (totalSavings % 100)) : "");
        }
        return "";
    }

    @Override
    public int getItemViewType(int position) {
        final IpChange $ipChange = FavRecyclerAdapter.$ipChange;
        if ($ipChange != null && $ipChange instanceof IpChange) {
            return ((Number) $ipChange.ipc$dispatch("getItemViewType.(I)I", new Object[]{this, new Integer(position)})).intValue();
        }

        // Checked first, so the last position is always the footer whatever the lists hold.
        if (position == getItemCount() - 1) {
            return FootViewHolder.FOOT_TYPE;
        }

        // True only for position 0, and only when mBannerCount is 1.
        if (position <= mBannerCount - 1) {
            return FavHeaderBannerViewHolder.ITEM_TYPE;
        }


        // The indicator follows the last favourite. Every later position up to the footer is a
        // guess row; with no banner and no favourites the indicator is position 0.
        if (position == mFavItems.size() + mBannerCount) {
            return FavGuessIndicatorViewHolder.ITEM_TYPE;
        }

        if (position > mFavItems.size() + mBannerCount) {
            return FavGuessItemViewHolder.ITEM_TYPE;
        }

        // All remaining positions lie between the banner and the indicator, and these are
        // favourites.
        return FavItemViewHolder.ITEM_TYPE;
    }


    @Override
    public int getItemCount() {
        final IpChange $ipChange = FavRecyclerAdapter.$ipChange;
        if ($ipChange != null && $ipChange instanceof IpChange) {
            return ((Number) $ipChange.ipc$dispatch("getItemCount.()I", new Object[]{this})).intValue();
        }

        // Both branches count banner + favourites + indicator + guesses + footer and give the same
        // numbers. For example, a banner, 3 favourites and 4 guesses make 10 rows: 0 banner, 1 to
        // 3 favourites, 4 indicator, 5 to 8 guesses, 9 footer. mPreCount is refreshed here as a
        // side effect.
        if (mFavItems.size() == 0) {
            mPreCount = mBannerCount + 1;
            return mGuessItemList.size() + 2 + mBannerCount;
        } else {
            mPreCount = 1 + mBannerCount;
            return mFavItems.size() + mGuessItemList.size() + 2 + mBannerCount;
        }
    }

    @Override
    public boolean onLongClick(View v) {
        final IpChange $ipChange = FavRecyclerAdapter.$ipChange;
        if ($ipChange != null && $ipChange instanceof IpChange) {
            return (boolean) $ipChange.ipc$dispatch("onLongClick.(Landroid/view/View;)Z", new Object[]{this, v});
        }

        // The tag set while binding holds the row's index into mFavItems, and the cast unboxes it,
        // so a view without that tag would throw here.
        int pos = (int) v.getTag(R.string.vq);

        //delete
        deleteFavItem(v.getContext(), pos);

        // Returning true consumes the long press, so no click follows it.
        return true;
    }

    /**
     * Asks for confirmation and, on confirm, posts a request event; mFavItems is left unchanged by
     * this method and its dialog.
     */
    private void deleteFavItem(Context context, final int pos) {
        final IpChange $ipChange = FavRecyclerAdapter.$ipChange;
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("deleteFavItem.(Landroid/content/Context;I)V", new Object[]{this, context, new Integer(pos)});
            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage("确认删除吗");
        builder.setTitle("删除");
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Rechecked at confirm time because the list may have changed while the dialog was
                // open; an out-of-range index posts nothing.
                if (mFavItems != null && pos < mFavItems.size()) {
                    FavCollectResultHandler.FavItem item = mFavItems.get(pos);
                    FavDeleteReqEvent mFavDeleteReqEvent = new FavDeleteReqEvent();
                    // The event carries both the item's nid and its index in mFavItems.
                    mFavDeleteReqEvent.nid = item.nid;
                    mFavDeleteReqEvent.mPos = pos;
                    // ut
                    AutoUserTrack.CollectPage.triggerDelete(item.nid);
                    EventCenter.getInstance().post(mFavDeleteReqEvent);
                }
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * Every call throws. The message names the requested method, its hash code and this class, and
     * rethrow$ passes the exception on unchecked.
     */
    public static Object ipc$super(FavRecyclerAdapter adapter, String methodName, Object... args) {
        try {
            methodName.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/sns/app/favgoods/adapter/FavRecyclerAdapter"));
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original throwable object is thrown while the
        // compiler needs no checked-exception declaration.
        throw (T) thrown;
    }


    /**
     * Holds the load-more footer view, which onBindViewHolder switches between loading and
     * finished states according to isFinish.
     */
    public static class FootViewHolder extends RecyclerView.ViewHolder {
        public static transient volatile IpChange $ipChange;

        /**
         * Draws its view type from the same shared counter as the other holders.
         */
        public static final int FOOT_TYPE = ++ITEM_TYPE;

        public ISLoadMoreFooterView mFooterView;

        public FootViewHolder(View itemView) {
            super(itemView);
            mFooterView = (ISLoadMoreFooterView) itemView.findViewById(R.id.bda);
        }

        public static Object ipc$super(FootViewHolder holder, String methodName, Object... args) {
            try {
                methodName.hashCode();
                throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                        methodName, Integer.valueOf(methodName.hashCode()),
                        "com/taobao/sns/app/favgoods/adapter/FavRecyclerAdapter$FootViewHolder"));
            } catch (Throwable undeclared$) {
                throw rethrow$(undeclared$);
            }
        }

        private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }

    /**
     * Caches a favourite row's subviews. mTopView is the row root, which carries the click
     * listener, long-click listener, tags and rounded background.
     */
    public static class FavItemViewHolder extends RecyclerView.ViewHolder {
        public static transient volatile IpChange $ipChange;

        public static final int ITEM_TYPE = ++FavRecyclerAdapter.ITEM_TYPE;

        public View mTopView;
        public EtaoDraweeView mFeedImg;
        public EtaoDraweeView mDoubule11Title;
        public TextView mTitle;
        public LinearLayout mCouponContainer;
        public TextView mEstBuyPrice;
        public View mImgMask;
        public View mBottomHolder;
        public TextView mItemInvalid;
        public View mSimilar;

        public FavItemViewHolder(View itemView) {
            super(itemView);
            mTopView = itemView;
            mItemInvalid = (TextView) itemView.findViewById(R.id.a6h);
            mFeedImg = (EtaoDraweeView) itemView.findViewById(R.id.a6a);
            mImgMask = itemView.findViewById(R.id.a6b);
            mDoubule11Title = (EtaoDraweeView) itemView.findViewById(R.id.a6_);
            mTitle = (TextView) itemView.findViewById(R.id.a6d);
            mSimilar = itemView.findViewById(R.id.a6c);
            mCouponContainer = (LinearLayout) itemView.findViewById(R.id.vh);
            mEstBuyPrice = (TextView) itemView.findViewById(R.id.a4r);
            mBottomHolder = itemView.findViewById(R.id.a69);
        }

        public static Object ipc$super(FavItemViewHolder holder, String methodName, Object... args) {
            try {
                methodName.hashCode();
                throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                        methodName, Integer.valueOf(methodName.hashCode()),
                        "com/taobao/sns/app/favgoods/adapter/FavRecyclerAdapter$FavItemViewHolder"));
            } catch (Throwable undeclared$) {
                throw rethrow$(undeclared$);
            }
        }

        private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }

    /**
     * Has no subviews; binding only toggles the root's visibility according to whether guess items
     * exist.
     */
    public static class FavGuessIndicatorViewHolder extends RecyclerView.ViewHolder {
        public static transient volatile IpChange $ipChange;

        public static final int ITEM_TYPE = ++FavRecyclerAdapter.ITEM_TYPE;

        public FavGuessIndicatorViewHolder(View itemView) {
            super(itemView);
        }

        public static Object ipc$super(FavGuessIndicatorViewHolder holder, String methodName, Object... args) {
            try {
                methodName.hashCode();
                throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                        methodName, Integer.valueOf(methodName.hashCode()),
                        "com/taobao/sns/app/favgoods/adapter/FavRecyclerAdapter$FavGuessIndicatorViewHolder"));
            } catch (Throwable undeclared$) {
                throw rethrow$(undeclared$);
            }
        }

        private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
            throw (T) thrown;
        }

    }

    /**
     * Caches a guess cell's subviews. mContainer receives the alternating margins and mRebateImg
     * is sized square when the holder is created.
     */
    public static class FavGuessItemViewHolder extends RecyclerView.ViewHolder {
        public static transient volatile IpChange $ipChange;

        public static final int ITEM_TYPE = ++FavRecyclerAdapter.ITEM_TYPE;

        public View mTopView;
        public View mContainer;
        public EtaoDraweeView mRebateImg, mFlag;

        public TextView mTitle;

        public TextView mCurPrice;
        public TextView mDisplayRebate;
        public TextView mOriPrice;
        public TextView mDisplaySales;
        public TextView mRebateTag;

        public FavGuessItemViewHolder(View itemView) {
            super(itemView);
            mTopView = itemView;
            mContainer = itemView.findViewById(R.id.aay);
            mRebateImg = (EtaoDraweeView) itemView.findViewById(R.id.ab3);
            mFlag = (EtaoDraweeView) itemView.findViewById(R.id.ab2);
            mTitle = (TextView) itemView.findViewById(R.id.ab6);
            mCurPrice = (TextView) itemView.findViewById(R.id.aaz);
            mDisplayRebate = (TextView) itemView.findViewById(R.id.ab1);
            mOriPrice = (TextView) itemView.findViewById(R.id.ab4);
            mDisplaySales = (TextView) itemView.findViewById(R.id.ab0);
            // mTopView is the same object as itemView, so this lookup searches the same tree as
            // the others.
            mRebateTag = (TextView) mTopView.findViewById(R.id.ab5);
        }

        public static Object ipc$super(FavGuessItemViewHolder holder, String methodName, Object... args) {
            try {
                methodName.hashCode();
                throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                        methodName, Integer.valueOf(methodName.hashCode()),
                        "com/taobao/sns/app/favgoods/adapter/FavRecyclerAdapter$FavGuessItemViewHolder"));
            } catch (Throwable undeclared$) {
                throw rethrow$(undeclared$);
            }
        }

        private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
            throw (T) thrown;
        }

    }

    /**
     * The constructor is private, but as a nested class it can still be called from
     * onCreateViewHolder.
     */
    public static class FavHeaderBannerViewHolder extends RecyclerView.ViewHolder {
        public static transient volatile IpChange $ipChange;

        public static final int ITEM_TYPE = ++FavRecyclerAdapter.ITEM_TYPE;

        public TextView mHeaderTitle;
        public TextView mHeaderTips;
        public TextView mRebateCount;
        public TextView mHeaderDesc;

        private FavHeaderBannerViewHolder(View itemView) {
            super(itemView);
            mHeaderTitle = (TextView) itemView.findViewById(R.id.byu);
            mHeaderTips = (TextView) itemView.findViewById(R.id.byt);
            mRebateCount = (TextView) itemView.findViewById(R.id.byv);
            mHeaderDesc = (TextView) itemView.findViewById(R.id.bys);
        }

        public static Object ipc$super(FavHeaderBannerViewHolder holder, String methodName, Object... args) {
            try {
                methodName.hashCode();
                throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                        methodName, Integer.valueOf(methodName.hashCode()),
                        "com/taobao/sns/app/favgoods/adapter/FavRecyclerAdapter$FavHeaderBannerViewHolder"));
            } catch (Throwable undeclared$) {
                throw rethrow$(undeclared$);
            }
        }

        private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }

    /**
     * Logs the tap and routes to the similar-items URL captured when the row was bound.
     */
    public static class OnSimilarClickListner implements View.OnClickListener {

        public static transient volatile IpChange $ipChange;

        private String similarUrl;

        public OnSimilarClickListner(String url) {
            similarUrl = url;
        }

        @Override
        public void onClick(View v) {
            final IpChange $ipChange = OnSimilarClickListner.$ipChange;
            if ($ipChange != null && $ipChange instanceof IpChange) {
                $ipChange.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, v});
                return;
            }

            AutoUserTrack.CollectPage.triggerSimilar();
            EtaoComponentManager.getInstance().getPageRouter().gotoPage(similarUrl);
        }
    }

    /**
     * Routes to the guess item's src only when the item exists and src is non-empty; otherwise the
     * tap does nothing.
     */
    public static class OnGuessItemClickListener implements View.OnClickListener {
        public static transient volatile IpChange $ipChange;

        private FavGuessDataModel.FavGuessItem item;

        public OnGuessItemClickListener(FavGuessDataModel.FavGuessItem favGuessItem) {
            item = favGuessItem;
        }

        @Override
        public void onClick(View view) {
            final IpChange $ipChange = OnGuessItemClickListener.$ipChange;
            if ($ipChange != null && $ipChange instanceof IpChange) {
                $ipChange.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, view});
                return;
            }

            // routing
            if (item != null && !TextUtils.isEmpty(item.src)) {
                EtaoComponentManager.getInstance().getPageRouter().gotoPage(item.src);
            }
        }
    }

    /**
     * Attached only to valid favourite rows. It logs the item id, then routes to jumpTo when that
     * is non-empty.
     */
    public static class OnItemClickListener implements View.OnClickListener {
        public static transient volatile IpChange $ipChange;

        private FavCollectResultHandler.FavItem item;

        public OnItemClickListener(FavCollectResultHandler.FavItem favItem) {
            item = favItem;
        }

        @Override
        public void onClick(View view) {
            final IpChange $ipChange = OnItemClickListener.$ipChange;
            if ($ipChange != null && $ipChange instanceof IpChange) {
                $ipChange.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, view});
                return;
            }

            if (item != null) {
                // ut
                AutoUserTrack.CollectPage.triggerItem(item.id);
                //routing
                if (!TextUtils.isEmpty(item.jumpTo)) {
                    EtaoComponentManager.getInstance().getPageRouter().gotoPage(item.jumpTo);
                }
            }
        }
    }
}
