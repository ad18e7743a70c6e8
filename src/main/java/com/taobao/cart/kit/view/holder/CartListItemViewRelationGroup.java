/*
 * Renders a group header row from a GroupComponent. Relation-item groups get a fixed title; other
 * groups that have a promotion show its title, icon, next-step text and a background color. Taps
 * on the row, the title, the promotion area or the next-step text all reach onClick, which sends
 * the promotion link with code 20017 and tracks the promotion view. onClick does nothing when
 * there is no promotion or no link. groupPromotion is saved on every bind and read by onClick.
 */
package com.taobao.cart.kit.view.holder;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.taobao.cart.protocol.inject.wrapper.ImageLoaderWrapper;
import com.taobao.cart.protocol.view.holder.CartBaseViewHolder;
import com.taobao.etao.R;
import com.taobao.wireless.trade.mcart.sdk.co.biz.GroupComponent;
import com.taobao.wireless.trade.mcart.sdk.co.biz.GroupPromotion;

public class CartListItemViewRelationGroup extends CartBaseViewHolder implements View.OnClickListener {

    protected TextView groupTextView;

    protected ImageView promotionIcon;
    protected View showPromotionView;
    /**
     * Stored even for relation-item groups, so taps there still follow a promotion link when the
     * group has one.
     */
    protected GroupPromotion groupPromotion;

    public CartListItemViewRelationGroup(Context context) {
        super(context);
    }

    private void initView() {
        mViewLayout.setOnClickListener(this);
        groupTextView = (TextView) mViewLayout.findViewById(R.id.tv_relation_item_group);
        groupTextView.setOnClickListener(this);
        showPromotionView = mViewLayout.findViewById(R.id.ll_show_promotion);
        showPromotionView.setOnClickListener(this);

        promotionIcon = (ImageView) mViewLayout.findViewById(R.id.iv_promotion_icon);
    }

    @Override
    protected View makeView() {
        mViewLayout = View.inflate(mContext, R.layout.cart_listview_item_relation_item_group, null);
        initView();
        return mViewLayout;
    }

    @Override
    protected void bindData() {
        if (mComponent instanceof GroupComponent) {
            GroupComponent groupComponent = (GroupComponent) mComponent;

            groupPromotion = groupComponent.getGroupPromotion();
            // Relation-item groups hide the next-step text and the arrow and use a transparent
            // background.
            if (groupComponent.getIsRelationItem()) {
                groupTextView.setText("搭配宝贝套餐");
                showPromotionView.findViewById(R.id.tv_next_title).setVisibility(View.GONE);
                showPromotionView.findViewById(R.id.icon_allow).setVisibility(View.GONE);
                mViewLayout.setBackgroundColor(Color.TRANSPARENT);   // 搭配宝贝 背景色为透明
            } else {
                if (groupPromotion != null) {
                    String bgColor = groupComponent.getBackgroundColor();
                    // An empty color falls back to "#FEF7EA", and a value without a leading '#'
                    // gets one added; for example, "FF0000" becomes "#FF0000".
                    if (TextUtils.isEmpty(bgColor)) {
                        bgColor = "#FEF7EA";
                    } else {
                        if (!bgColor.startsWith("#")) {
                            bgColor = "#" + bgColor;
                        }
                    }

                    // Color.parseColor throws IllegalArgumentException for an unknown format;
                    // catching it leaves the previous background in place.
                    try {
                        int color = Color.parseColor(bgColor);
                        mViewLayout.setBackgroundColor(color);
                    } catch (Exception e) {
                        // 格式不对，不修改背景色
                    }
                    groupTextView.setText(groupPromotion.getTitle());

                    ImageLoaderWrapper.loadImage(groupPromotion.getPic(), promotionIcon);
                    // With empty next-step text the view is cleared but stays visible; its own
                    // click listener is attached only when it has text.
                    if (!TextUtils.isEmpty(groupPromotion.getNextTitle())) {
                        TextView tvNextTitle = (TextView) showPromotionView.findViewById(R.id.tv_next_title);
                        tvNextTitle.setText(groupPromotion.getNextTitle());
                        tvNextTitle.setOnClickListener(this);
                    } else {
                        ((TextView) showPromotionView.findViewById(R.id.tv_next_title)).setText("");
                    }
                    showPromotionView.findViewById(R.id.tv_next_title).setVisibility(View.VISIBLE);
                    showPromotionView.findViewById(R.id.icon_allow).setVisibility(View.VISIBLE);
                }
            }
        } else {
            mViewLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // All clickable views share this handler. The clicked view is ignored and
        // showPromotionView is passed instead, so every tap reports the same view.
        if (groupPromotion != null) {
            if (!TextUtils.isEmpty(groupPromotion.getUrl())) {
                onViewOperator(showPromotionView, 20017, groupPromotion.getUrl());
                onViewTrack(showPromotionView, null);
            }
        }
    }

}
