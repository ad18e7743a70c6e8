/*
 * Builds a menu row in code: a horizontal line holding a 20dp icon and a white 14sp title. render
 * fills the row from a MoreActionItem and keeps that item for getItem.
 */
package com.taobao.sns.moreAction;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One row of the more-action menu: the item's icon (when it has one) and its title.
 */
public class MoreActionItemView extends LinearLayout {
    private final ImageView mIconView;
    private final TextView mTitleView;
    private MoreActionItem mItem;

    public MoreActionItemView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int padding = dp(12);
        // The right padding is twice the left, 24dp against 12dp, with 10dp above and below.
        setPadding(padding, dp(10), padding * 2, dp(10));
        mIconView = new ImageView(context);
        LayoutParams iconParams = new LayoutParams(dp(20), dp(20));
        iconParams.rightMargin = dp(10);
        addView(mIconView, iconParams);
        mTitleView = new TextView(context);
        mTitleView.setTextColor(Color.WHITE);
        mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        addView(mTitleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void render(MoreActionItem item) {
        mItem = item;
        // An icon id of 0 means the item has no icon. The view is then GONE, so its 20dp size and
        // 10dp margin take no space and the title starts at the padding.
        if (item.getIcon() != 0) {
            mIconView.setVisibility(View.VISIBLE);
            mIconView.setImageResource(item.getIcon());
        } else {
            mIconView.setVisibility(View.GONE);
        }
        mTitleView.setText(item.getTitle());
    }

    public MoreActionItem getItem() {
        return mItem;
    }

    /**
     * Converts dp to pixels with the display density and truncates the result; at density 2.0,
     * dp(12) gives 24px.
     */
    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
