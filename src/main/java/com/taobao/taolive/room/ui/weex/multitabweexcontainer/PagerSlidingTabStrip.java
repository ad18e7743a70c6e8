/*
 * Keeps a horizontal row of equal-width tabs in step with a ViewPager. setViewPager registers an
 * internal page listener and builds the tabs from the adapter's count and titles. Tapping a tab
 * sets the pager's current item; the page selection that follows marks that tab selected, scrolls
 * it toward the middle and is then forwarded to the optional delegate listener.
 * notifyDataSetChanged rebuilds the tabs when the adapter changes, and destroy() unhooks the
 * listener and clears the tabs.
 */
package com.taobao.taolive.room.ui.weex.multitabweexcontainer;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.taobao.etao.R;

/**
 * A row of tabs, one per page of a ViewPager with the page titles; tapping a tab turns to its page
 * and turning the page selects its tab. Each tab is a RelativeLayout holding its title (id bpt).
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {
    public LinearLayout mTabsContainer;
    /**
     * The number of tabs built; selectTab only looks at this many children.
     */
    public int mTabCount;
    /**
     * Whether destroy() may let go of the pager and the tabs.
     */
    public boolean mCacheDataEnable;
    private ViewPager mPager;
    private ViewPager.OnPageChangeListener mDelegatePageListener;
    /**
     * Registered on the pager; the caller's listener gets every event through
     * mDelegatePageListener.
     */
    private final ViewPager.OnPageChangeListener mPageListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            if (mDelegatePageListener != null) {
                mDelegatePageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            // Selecting and scrolling happen before the delegate is told, so the delegate sees the
            // tab state already updated.
            selectTab(position);
            scrollToTab(position);
            if (mDelegatePageListener != null) {
                mDelegatePageListener.onPageSelected(position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (mDelegatePageListener != null) {
                mDelegatePageListener.onPageScrollStateChanged(state);
            }
        }
    };

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // With fill viewport the row is at least as wide as the strip, so the weighted tabs share
        // that width.
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        mTabsContainer = new LinearLayout(context);
        mTabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(mTabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mDelegatePageListener = listener;
    }

    public void setViewPager(ViewPager pager) {
        mPager = pager;
        if (pager == null || pager.getAdapter() == null) {
            return;
        }
        // Removing before adding keeps the listener from being registered twice when the same
        // pager is set again.
        pager.removeOnPageChangeListener(mPageListener);
        pager.addOnPageChangeListener(mPageListener);
        notifyDataSetChanged();
    }

    /**
     * Needs a pager with an adapter, which setViewPager checks before calling. The old tabs are
     * removed, one tab is made per page, and the pager's current page is selected at the end.
     */
    public void notifyDataSetChanged() {
        mTabsContainer.removeAllViews();
        PagerAdapter adapter = mPager.getAdapter();
        mTabCount = adapter.getCount();
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        for (int i = 0; i < mTabCount; i++) {
            RelativeLayout tab = new RelativeLayout(getContext());
            tab.setPadding(padding, 0, padding, 0);
            TextView title = new TextView(getContext());
            title.setId(R.id.bpt);
            title.setGravity(Gravity.CENTER);
            title.setSingleLine(true);
            CharSequence pageTitle = adapter.getPageTitle(i);
            title.setText(pageTitle == null ? "" : pageTitle);
            RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            titleParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            tab.addView(title, titleParams);
            final int position = i;
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mPager != null) {
                        mPager.setCurrentItem(position);
                    }
                }
            });
            // Width 0 with weight 1 gives each tab an equal share: three tabs in a 900 px strip
            // are 300 px each.
            mTabsContainer.addView(tab, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f));
        }
        selectTab(mPager.getCurrentItem());
    }

    public void selectTab(int position) {
        for (int i = 0; i < mTabCount; i++) {
            View tab = mTabsContainer.getChildAt(i);
            if (tab != null) {
                // The selected state also reaches the title inside the tab, so state-based title
                // styles follow it. A position outside 0 to mTabCount - 1 leaves every tab
                // unselected.
                tab.setSelected(i == position);
            }
        }
    }

    private void scrollToTab(int position) {
        View tab = mTabsContainer.getChildAt(position);
        if (tab != null) {
            // Centres the tab: in a 1000 px strip, a 200 px tab at left 1200 scrolls to 1200 - 400
            // = 800; near the start the value is clamped to 0.
            smoothScrollTo(Math.max(0, tab.getLeft() - (getWidth() - tab.getWidth()) / 2), 0);
        }
    }

    public void destroy() {
        if (mPager != null) {
            mPager.removeOnPageChangeListener(mPageListener);
            mPager = null;
        }
        mDelegatePageListener = null;
        mTabsContainer.removeAllViews();
        // The count is reset along with the views, so selectTab stays within the now empty row.
        mTabCount = 0;
    }
}
