/*
 * Generic holder for a white-background brand banner with a row of goods. createView inflates the
 * layout and fixes the width of each goods cell; binding fills logo, brand title, tag, count and
 * rebate text, then rebuilds the goods row. A tap on the card or on any goods cell reads the
 * target from the tapped view's tag and routes to it. Subclasses choose the concrete item type.
 */
package com.taobao.etao.app.home.holder;

import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.EtaoComponentManager;
import com.taobao.etao.R;
import com.taobao.etao.app.home.view.HomeAuctionTextSmallerView;
import com.taobao.etao.common.item.HomeActivityWithGoodsBaseItem;
import com.taobao.etao.common.item.HomeItemCommodityItem;
import com.taobao.sns.utils.LocalDisplay;
import com.taobao.sns.views.image.EtaoDraweeView;

public class HomeCommonBannerWhiteBGItemBaseHolder<T extends HomeActivityWithGoodsBaseItem> implements HomeBaseViewHolder<T>, View.OnClickListener {

    protected EtaoDraweeView mLogo;
    protected TextView mBrandTitle;
    protected EtaoDraweeView mTag;
    protected TextView mCount;
    protected TextView mRebateInfo;
    protected LinearLayout mAuctionLayout;
    protected View mTopView;
    /**
     * One params object shared by every goods cell added during a bind.
     */
    protected LinearLayout.LayoutParams mLayoutParams;
    /**
     * Last bound item, compared by reference to skip rebinding the same object.
     */
    protected HomeActivityWithGoodsBaseItem mBaseItem;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup parent) {
        mTopView = inflater.inflate(R.layout.home_item_banner_with_goods_white_layout, parent, false);

        mLogo = mTopView.findViewById(R.id.logo);
        mBrandTitle = mTopView.findViewById(R.id.brand_title);
        mTag = mTopView.findViewById(R.id.tag);
        mCount = mTopView.findViewById(R.id.count);
        mRebateInfo = mTopView.findViewById(R.id.rebate_info);
        mAuctionLayout = mTopView.findViewById(R.id.etao_home_banner_auctions);

        // Each cell gets a third of the screen after 8 dp on each side: on a 1080 px screen at
        // density 3, (1080 - 24 * 2) / 3 = 344 px.
        int width = (LocalDisplay.SCREEN_WIDTH_PIXELS - LocalDisplay.dp2px(8) * 2) / 3;
        mLayoutParams = new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        return mTopView;
    }

    @Override
    public void onBindViewHolder(int position, T item) {
        // Same instance as last time means the views already show it, so the whole bind is
        // skipped; a field changed on that same object is not shown.
        if (mBaseItem == item) return;
        mBaseItem = item;

        if (!TextUtils.isEmpty(item.logoUrl)) {
            mLogo.setAnyImageUrl(item.logoUrl);
            mLogo.setVisibility(View.VISIBLE);
        } else {
            mLogo.setVisibility(View.INVISIBLE);
        }

        mBrandTitle.setText(item.brandName);

        if (!TextUtils.isEmpty(item.tagImg) && item.tagHeight > 0) {
            mTag.setVisibility(View.VISIBLE);
            mTag.setAnyImageURI(Uri.parse(item.tagImg));
            ViewGroup.LayoutParams layoutParams = mTag.getLayoutParams();
            layoutParams.height = LocalDisplay.dp2px(12);
            // Height is fixed at 12 dp and width follows the image ratio, rounded to nearest:
            // tagWidth 60, tagHeight 20 and height 36 px give 60 / 20 * 36 + 0.5 = 108.5, stored
            // as 108. The tagHeight > 0 check above keeps this division from hitting zero.
            layoutParams.width = (int) ((float) item.tagWidth / item.tagHeight * layoutParams.height + 0.5f);
        } else {
            mTag.setVisibility(View.GONE);
        }

        mRebateInfo.setText(item.brandSecondLine);
        mCount.setText(item.itemCount);

        // Old cells are removed first, so each bind rebuilds the row from itemList alone; an empty
        // list leaves the row empty.
        mAuctionLayout.removeAllViews();
        for (int i = 0; i < item.itemList.size(); i++) {
            HomeItemCommodityItem commodityItem = item.itemList.get(i);

            HomeAuctionTextSmallerView view = new HomeAuctionTextSmallerView(mTopView.getContext());
            view.notifyData(commodityItem);
            mAuctionLayout.addView(view, mLayoutParams);
            // The cell's tag holds its link, read back in onClick.
            view.setTag(commodityItem.linkUrl);
            view.setOnClickListener(this);
        }

        mTopView.setTag(item.activitySrc);
        mTopView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // String.valueOf turns a null tag into the text "null" instead of throwing.
        String src = String.valueOf(view.getTag());
        EtaoComponentManager.getInstance().getPageRouter().gotoPage(src);
    }
}
