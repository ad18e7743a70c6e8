/*
 * Builds one equal-width TextView tab per adapter page in a horizontal LinearLayout and keeps
 * their colours in step with the ViewPager. setViewPager must come first because it stores the
 * pager, adds a page-change listener and builds the tabs. notifyDataSetChanged later rebuilds the
 * tabs from the adapter.
 */
package com.taobao.android.trade.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * The tabs above a ViewPager, one a page with the adapter's page title; tapping a tab turns to its page and the
 * current page's tab is drawn highlighted.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {
    private static final int NORMAL_COLOR = 0xFF666666;
    private static final int SELECTED_COLOR = 0xFFFF5000;

    private final LinearLayout tabsContainer;
    private ViewPager pager;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Fill viewport stretches the container to the strip's width, so the weighted tabs share
        // that width when they fit.
        setFillViewport(true);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        if (pager.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateSelection(position);
            }
        });
        notifyDataSetChanged();
    }

    /** Makes the tabs again from the adapter's titles. */
    public void notifyDataSetChanged() {
        tabsContainer.removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        // Side padding is 12dp converted to pixels, for example 24px at density 2.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        for (int i = 0; i < adapter.getCount(); i++) {
            // A final copy of i lets each click listener turn the pager to its own page.
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(padding, 0, padding, 0);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    pager.setCurrentItem(position);
                }
            });
            // A width of 0 with weight 1 gives every tab the same share of the row.
            tabsContainer.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
        // Recolours the new tabs for the page already showing, since no page change fires for it.
        updateSelection(pager.getCurrentItem());
    }

    private void updateSelection(int position) {
        // Every child is a TextView made in notifyDataSetChanged. The one at position gets
        // SELECTED_COLOR and the rest get NORMAL_COLOR, so a position past the last tab leaves all
        // of them unselected.
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            ((TextView) tabsContainer.getChildAt(i)).setTextColor(i == position ? SELECTED_COLOR : NORMAL_COLOR);
        }
    }
}
