/*
 * Shows up to four products of a saving activity, each cell a quarter of the screen wide. Every
 * cell shows its product image and sold-out mark; the first three add price and rebate, while the
 * fourth instead shows the activity's item count text and a more indicator. Clicks are sent by the
 * cell tag: an Integer position opens that product's link and a String opens the activity source,
 * each with a user-track event. notifyResult must come before binding, because binding reads the
 * stored activity item.
 */
package com.taobao.etao.app.home.adapter;

import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taobao.etao.app.R;
import com.taobao.etao.app.home.item.HomeItemCommodityItem;
import com.taobao.etao.app.home.item.HomeSavingActivityBaseItem;
import com.taobao.sns.router.PageRouter;
import com.taobao.sns.usertrack.AutoUserTrack;
import com.taobao.sns.util.LocalDisplay;
import com.taobao.sns.views.EtaoDraweeView;

import java.util.ArrayList;
import java.util.List;

public class HomeSavingRecyclerViewAdapter extends RecyclerView.Adapter<HomeSavingRecyclerViewAdapter.SavingItemViewHolder>
        implements View.OnClickListener {

    private List<HomeItemCommodityItem> mSaleNavItems = new ArrayList<>();
    private HomeSavingActivityBaseItem mItemData;
    /**
     * Cells beyond this count are never shown, however many products the activity has.
     */
    private static final int MAX_ITEM_COUNT = 4;

    public void notifyResult(HomeSavingActivityBaseItem item) {
        mSaleNavItems.clear();
        // The product list is copied, while the activity item is kept for the fourth cell and for
        // clicks.
        mSaleNavItems.addAll(item.itemList);
        mItemData = item;
    }

    @Override
    public SavingItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        View topView = inflater.inflate(R.layout.home_saving_nav_item_layout, viewGroup, false);
        ViewGroup.LayoutParams laParams = topView.getLayoutParams();
        int width = LocalDisplay.SCREEN_WIDTH_PIXELS;
        // Width is a quarter of the screen less a shared 31 dp. Example: on a 1080 px screen where
        // 31 dp is 93 px, (1080 - 93) / 4 gives 246 px, with integer division dropping the
        // remainder.
        laParams.width = (width - LocalDisplay.dp2px(31)) / 4;
        topView.setLayoutParams(laParams);
        SavingItemViewHolder holder = new SavingItemViewHolder(topView);

        return holder;
    }

    @Override
    public void onBindViewHolder(SavingItemViewHolder viewHolder, int position) {
        HomeItemCommodityItem item = mSaleNavItems.get(position);
        if (!TextUtils.isEmpty(item.itemImg)) {
            Uri uri = Uri.parse(item.itemImg);
            viewHolder.mHomeSavingNavImg.setAnyImageURI(uri);
        }

        if (item.soldOut) {
            viewHolder.mHomeSavingItemSoldOut.setVisibility(View.VISIBLE);
        } else {
            viewHolder.mHomeSavingItemSoldOut.setVisibility(View.GONE);
        }
        if (position == 3) {//如果是第4个，则要改变
            SpannableString s = new SpannableString(mItemData.itemCountDesc);
            // Only the count inside the description is coloured. Example: with description "12
            // items" and count "12", loc is 0 and the span covers characters 0 to 2; a count
            // missing from the text leaves it uncoloured.
            int loc = mItemData.itemCountDesc.indexOf(mItemData.itemCount);
            if( loc >= 0) {
                s.setSpan(new ForegroundColorSpan(0xFFF20044), loc,
                        loc + mItemData.itemCount.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            viewHolder.mRebatePrice.setText(s);
            viewHolder.mRebatePrice.setVisibility(View.VISIBLE);
            viewHolder.mOriginPrice.setVisibility(View.GONE);

            // The fourth cell swaps the rebate icon and original price for the more indicator, and
            // carries the activity source as a String tag.
            viewHolder.mSavingRebateIcon.setVisibility(View.GONE);
            viewHolder.mSavingMoreIndicator.setVisibility(View.VISIBLE);
            viewHolder.mTopView.setTag(mItemData.activitySrc);
            viewHolder.mTopView.setOnClickListener(this);
        } else {
            viewHolder.mOriginPrice.setText(String.format("¥%s", item.promotionPrice));
            // The rebate line is shown only when both label and amount are non-empty; otherwise it
            // is hidden so a recycled cell drops its old text.
            if(!TextUtils.isEmpty(item.rebatePriceDesc)&&!TextUtils.isEmpty(item.rebatePrice)) {
                // Only the amount after the label is coloured. Example: a 3-character label with
                // amount "5.0" colours characters 3 to 6.
                SpannableString s = new SpannableString(item.rebatePriceDesc + item.rebatePrice);
                s.setSpan(new ForegroundColorSpan(0xFFF20044), item.rebatePriceDesc.length(),
                        item.rebatePriceDesc.length() + item.rebatePrice.length()
                        , Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                viewHolder.mRebatePrice.setText(s);
                viewHolder.mRebatePrice.setVisibility(View.VISIBLE);
            }else{
                viewHolder.mRebatePrice.setVisibility(View.GONE);
            }
            viewHolder.mSavingRebateIcon.setAnyImageURI(Uri.parse(item.iconUrl));
            viewHolder.mSavingRebateIcon.setVisibility(View.VISIBLE);
            // Visibilities are set again on every bind because a recycled holder may last have
            // shown the fourth cell.
            viewHolder.mOriginPrice.setVisibility(View.VISIBLE);
            viewHolder.mSavingMoreIndicator.setVisibility(View.GONE);
            // Product cells carry their position as an Integer tag, which onClick uses to look up
            // the product.
            viewHolder.mTopView.setTag(position);
            viewHolder.mTopView.setOnClickListener(this);
        }
    }

    @Override
    public int getItemCount() {
        // Caps the count at four. Example: six products give four cells, and three products give
        // three cells and no more cell.
        return mSaleNavItems.size() <= MAX_ITEM_COUNT ? mSaleNavItems.size(): MAX_ITEM_COUNT;
    }

    @Override
    public void onClick(View v) {
        Object tag = v.getTag();
        if(tag != null) {
            // In this adapter a String tag is set only on the fourth cell, and it opens the
            // activity source.
            if(tag instanceof String) {
                AutoUserTrack.HomePage.triggerSavingActivity(mItemData.id);
                String url = (String) tag;
                PageRouter.getInstance().gotoPage(url);
            } else if(tag instanceof Integer) {
                int position = (Integer) v.getTag();
                // The position is checked against the product list, and the click is tracked only
                // when the activity has a non-empty id.
                if(position >=0 && position < mSaleNavItems.size()) {
                    HomeItemCommodityItem item = mSaleNavItems.get(position);
                    if(mItemData != null && !TextUtils.isEmpty(mItemData.id )) {
                        AutoUserTrack.HomePage.triggerSavingActivityMore(mItemData.id, position);
                    }
                    PageRouter.getInstance().gotoPage(item.linkUrl);
                }
            }
        } else {
            // A cell with no tag counts as a click on the activity itself.
            AutoUserTrack.HomePage.triggerSavingActivity(mItemData.id);
            PageRouter.getInstance().gotoPage(mItemData.activitySrc);
        }
    }

    public static class SavingItemViewHolder extends RecyclerView.ViewHolder {

        public EtaoDraweeView mHomeSavingNavImg;
        public EtaoDraweeView mHomeSavingItemSoldOut;
        public TextView mOriginPrice;
        public TextView mRebatePrice;
        public EtaoDraweeView mSavingRebateIcon;
        public RelativeLayout mSavingMoreIndicator;
        public View mTopView;

        public SavingItemViewHolder(View itemView) {
            super(itemView);
            mTopView = itemView;
            mHomeSavingNavImg = (EtaoDraweeView) itemView.findViewById(R.id.home_saving_nav_img);
            mHomeSavingItemSoldOut = (EtaoDraweeView) itemView.findViewById(R.id.home_views_saving_item_sold_out);

            mOriginPrice = (TextView) itemView.findViewById(R.id.home_saving_nav_origin_price);
            mRebatePrice = (TextView) itemView.findViewById(R.id.home_saving_nav_rebate_price);
            mSavingRebateIcon = (EtaoDraweeView) itemView.findViewById(R.id.home_saving_nav_rebate_icon);
            mSavingMoreIndicator = (RelativeLayout) itemView.findViewById(R.id.home_saving_items_more);
        }
    }
}
