/*
 * Shows and hides one bubble view over the cart's floating layer. The first call to
 * showPromotionBubble builds the view, and later calls reuse it. Each show rewrites the text with
 * the given counts. The view is attached to the presenter's float view parent only while it has no
 * parent, at the bottom centre and lifted by the footer's height. Dismissing detaches the view but
 * keeps it for the next show.
 */
package com.alibaba.android.alicart.core.view.promotion;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.android.alicart.core.CartPresenter;

/**
 * The bubble over the cart's submit bar that says the most items that can be checked at once have been checked.
 */
public class PromotionManager {
    private final CartPresenter mPresenter;
    private TextView mBubble;

    public PromotionManager(CartPresenter presenter) {
        mPresenter = presenter;
    }

    /**
     * Does nothing when the view manager has no float view parent; with a bubble already showing,
     * only its text changes.
     */
    public void showPromotionBubble(int checkedCount, int maxCount) {
        ViewGroup parent = mPresenter.getViewManager().getFloatViewParent();
        if (parent == null) {
            return;
        }
        if (mBubble == null) {
            mBubble = new TextView(parent.getContext());
            mBubble.setTextColor(Color.WHITE);
            mBubble.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            // Eight density-independent units turned into pixels, so a density of 2 gives 16 px of
            // padding at the sides, 8 px above and below, and a 16 px corner radius.
            int padding = (int) (8 * parent.getResources().getDisplayMetrics().density);
            mBubble.setPadding(padding, padding / 2, padding, padding / 2);
            GradientDrawable background = new GradientDrawable();
            background.setColor(Color.parseColor("#CC000000"));
            background.setCornerRadius(padding);
            mBubble.setBackground(background);
        }
        mBubble.setText("已勾选" + checkedCount + "件，最多可勾选" + maxCount + "件");
        // Android refuses to add a view that already has a parent, so the bubble is added only
        // while it is detached.
        if (mBubble.getParent() == null) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            ViewGroup footer = mPresenter.getViewManager().getFooterView();
            // A footer that has not been laid out yet reports height 0, which puts the bubble at
            // the very bottom.
            params.bottomMargin = footer == null ? 0 : footer.getHeight();
            parent.addView(mBubble, params);
        }
    }

    public void dismissPromotionBubble() {
        // mBubble stays set, so the next show call reuses the same view.
        if (mBubble != null && mBubble.getParent() instanceof ViewGroup) {
            ((ViewGroup) mBubble.getParent()).removeView(mBubble);
        }
    }
}
