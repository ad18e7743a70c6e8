/*
 * Renders a special-channel block: an optional title image above a horizontal strip of channel
 * cards rebuilt on every bind. Each card shows its picture, title, description, benefit and buyer
 * count, hiding the parts that are empty, and stores its link in the view tag so the shared click
 * handler can route there. The inflater saved in createView builds the cards later, so createView
 * must run before any bind.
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
import com.taobao.etao.app.home.item.HomeSpecialChannelBlock;
import com.taobao.sns.utils.LocalDisplay;
import com.taobao.sns.views.image.EtaoDraweeView;

import java.util.List;

public class HomeSpecialChannelViewHolder implements HomeBaseViewHolder<HomeSpecialChannelBlock>, View.OnClickListener {

    private EtaoDraweeView mTitlePic;
    private LinearLayout mItemContainer;

    private LayoutInflater mInflater;

    @Override
    public void onClick(View v) {
        // Routes to the link stored in the tapped card's tag.
        EtaoComponentManager.getInstance().getPageRouter().gotoPage((String) v.getTag());
    }

    @Override
    public View createView(final LayoutInflater inflater, ViewGroup parent) {
        mInflater = inflater;
        final View contentView = inflater.inflate(R.layout.home_special_channel_layout, null);
        mTitlePic = (EtaoDraweeView) contentView.findViewById(R.id.title_pic);
        mItemContainer = (LinearLayout) contentView.findViewById(R.id.item_container);
        return contentView;
    }

    @Override
    public void onBindViewHolder(int position, HomeSpecialChannelBlock homeSpecialChannelBlock) {
        if (!TextUtils.isEmpty(homeSpecialChannelBlock.titlePic)) {
            mTitlePic.setAnyImageURI(Uri.parse(homeSpecialChannelBlock.titlePic));
            mTitlePic.setVisibility(View.VISIBLE);
        } else {
            mTitlePic.setVisibility(View.GONE);
        }
        inflateSpecialChannelItems(homeSpecialChannelBlock.items);
    }

    private void inflateSpecialChannelItems(List<HomeSpecialChannelBlock.HomeSpecialChannelItem> items) {
        // Clearing first means cards from the previous block never remain when the new block has
        // fewer items.
        mItemContainer.removeAllViews();
        // Every card gets a fixed 200 x 115 dp size whatever its content.
        final int itemWidth = LocalDisplay.dp2px(200);
        final int itemHeight = LocalDisplay.dp2px(115);
        final int itemMargin = LocalDisplay.dp2px(10);
        // size is read once before the loop, and items must not be null.
        for (int i = 0, size = items.size(); i < size; i++) {
            HomeSpecialChannelBlock.HomeSpecialChannelItem item = items.get(i);
            View view = mInflater.inflate(R.layout.home_special_channel_item_view, null);
            EtaoDraweeView picView = (EtaoDraweeView) view.findViewById(R.id.bg_pic);
            TextView titleView = (TextView) view.findViewById(R.id.title);
            TextView descView = (TextView) view.findViewById(R.id.desc);
            TextView benefitView = (TextView) view.findViewById(R.id.benefit);
            TextView buyerCount = (TextView) view.findViewById(R.id.buyer_count);
            if (!TextUtils.isEmpty(item.pic)) {
                picView.setAnyImageURI(Uri.parse(item.pic));
                picView.setVisibility(View.VISIBLE);
            } else {
                picView.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(item.title)) {
                titleView.setText(item.title);
                titleView.setVisibility(View.VISIBLE);
            } else {
                titleView.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(item.desc)) {
                descView.setText(item.desc);
                descView.setVisibility(View.VISIBLE);
            } else {
                descView.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(item.benefit)) {
                benefitView.setText(item.benefit);
                benefitView.setVisibility(View.VISIBLE);
            } else {
                benefitView.setVisibility(View.GONE);
            }

            // Zero or negative counts make the view INVISIBLE, keeping its space, unlike the text
            // fields above, which use GONE.
            if (item.buyerCount > 0) {
                buyerCount.setText(item.buyerCount + "人在逛");
                buyerCount.setVisibility(View.VISIBLE);
            } else {
                buyerCount.setVisibility(View.INVISIBLE);
            }

            view.setTag(item.url);
            view.setOnClickListener(this);

            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(itemWidth, itemHeight);
            // Only the first card gets a left margin while every card gets a right margin, so
            // cards sit 10 dp apart with 10 dp at both ends: three cards take 3 * 200 + 4 * 10 =
            // 640 dp.
            if (i == 0) {
                lp.leftMargin = itemMargin;
            }
            lp.rightMargin = itemMargin;
            mItemContainer.addView(view, lp);
        }
    }

}
