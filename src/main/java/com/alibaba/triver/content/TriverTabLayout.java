/*
 * Lays out tabs as equal-weight FrameLayout cells in a horizontal LinearLayout inside the scroll
 * view, and draws a bar under the selected cell in onDraw. mTabs and the strip's children are kept
 * in the same order, and each Tab's mPosition is renumbered after every insert. Selection normally
 * goes through selectTab, which records mSelectedTab, redraws and notifies the listeners.
 * setupWithViewPager listens on both sides so that a page change selects its tab and a tab
 * selection moves the pager, and it rebuilds the tabs from the adapter.
 */
package com.alibaba.triver.content;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * A strip of tabs of equal width, each showing its custom view (or the pager's page title), with
 * a line under the selected one. Selecting a tab tells the listeners; tied to a ViewPager, the
 * selected tab and the pager's page follow each other.
 */
public class TriverTabLayout extends HorizontalScrollView {

    public interface OnTabSelectedListener {
        void onTabSelected(Tab tab);

        void onTabUnselected(Tab tab);

        void onTabReselected(Tab tab);
    }

    public static class Tab {
        private Object mTag;
        private View mCustomView;
        /**
         * The position is -1 while the tab is out of a layout; updatePositions sets it once the
         * tab is added.
         */
        private int mPosition = -1;
        private TriverTabLayout mParent;
        /**
         * The tab's cell in the strip is null until addTab and again after removal. setCustomView
         * uses it to tell whether the tab is attached.
         */
        private FrameLayout mView;

        public Tab setTag(Object tag) {
            mTag = tag;
            return this;
        }

        public Object getTag() {
            return mTag;
        }

        public Tab setCustomView(View view) {
            mCustomView = view;
            // Only an attached tab is rebound at once; a detached tab gets its view bound later,
            // when addTab runs.
            if (mView != null) {
                mParent.bindCustomView(this);
            }
            return this;
        }

        public View getCustomView() {
            return mCustomView;
        }

        public int getPosition() {
            return mPosition;
        }

        public void select() {
            if (mParent != null) {
                mParent.selectTab(this);
            }
        }

        public boolean isSelected() {
            return mParent != null && mParent.mSelectedTab == this;
        }
    }

    private final LinearLayout mStrip;
    private final List<Tab> mTabs = new ArrayList<>();
    private final List<OnTabSelectedListener> mListeners = new ArrayList<>();
    private final Paint mIndicatorPaint = new Paint();
    private int mIndicatorHeight;
    private Tab mSelectedTab;
    private ViewPager mViewPager;
    private ViewPager.OnPageChangeListener mPageListener;
    private OnTabSelectedListener mPagerTabListener;
    private ViewPager.OnAdapterChangeListener mAdapterListener;

    public TriverTabLayout(Context context) {
        this(context, null);
    }

    public TriverTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        // fillViewport stretches the strip to the scroll view's width when the tabs would not fill
        // it, so the weighted cells share the full width.
        setFillViewport(true);
        // Without this, the scroll view may skip onDraw when it has no background, and the
        // indicator would never be drawn.
        setWillNotDraw(false);
        mStrip = new LinearLayout(context);
        mStrip.setOrientation(LinearLayout.HORIZONTAL);
        addView(mStrip, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The height is 2dp in pixels, truncated: a density of 2.75 gives 5.5, which becomes 5px.
        mIndicatorHeight = (int) (2 * context.getResources().getDisplayMetrics().density);
        mIndicatorPaint.setColor(0xFFFF7F00);
    }

    public Tab newTab() {
        Tab tab = new Tab();
        tab.mParent = this;
        return tab;
    }

    public void addTab(Tab tab) {
        addTab(tab, mTabs.size(), mTabs.isEmpty());
    }

    public void addTab(Tab tab, boolean setSelected) {
        addTab(tab, mTabs.size(), setSelected);
    }

    public void addTab(Tab tab, int position, boolean setSelected) {
        tab.mParent = this;
        final FrameLayout view = new FrameLayout(getContext());
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The index is looked up at click time because inserts and removals shift
                // positions after this listener is made.
                int index = mStrip.indexOfChild(v);
                if (index >= 0) {
                    selectTab(mTabs.get(index));
                }
            }
        });
        tab.mView = view;
        mTabs.add(position, tab);
        // A width of 0 with weight 1 gives every cell the same share of the strip.
        mStrip.addView(view, position, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        bindCustomView(tab);
        // Every tab is renumbered because an insert in the middle shifts all the tabs after it.
        updatePositions();
        if (setSelected) {
            selectTab(tab);
        }
    }

    public Tab getTabAt(int index) {
        // An out-of-range index gives null instead of throwing, which the pager listener relies on
        // when the pages outnumber the tabs.
        return index < 0 || index >= mTabs.size() ? null : mTabs.get(index);
    }

    public int getTabCount() {
        return mTabs.size();
    }

    public int getSelectedTabPosition() {
        return mSelectedTab == null ? -1 : mSelectedTab.mPosition;
    }

    public void removeTabAt(int position) {
        Tab removed = mTabs.remove(position);
        mStrip.removeViewAt(position);
        removed.mView = null;
        removed.mPosition = -1;
        updatePositions();
        // mSelectedTab is cleared first, so listeners get onTabSelected for the neighbour but no
        // onTabUnselected for the removed tab. The neighbour is the tab before the removed one, or
        // the new first tab: removing selected position 2 of 4 selects position 1.
        if (removed == mSelectedTab) {
            mSelectedTab = null;
            if (!mTabs.isEmpty()) {
                selectTab(mTabs.get(Math.max(0, position - 1)));
            }
        }
        invalidate();
    }

    public void removeAllTabs() {
        for (Tab tab : mTabs) {
            tab.mView = null;
            tab.mPosition = -1;
        }
        mTabs.clear();
        mStrip.removeAllViews();
        // The selection is cleared without notifying the listeners.
        mSelectedTab = null;
        invalidate();
    }

    public void addOnTabSelectedListener(OnTabSelectedListener listener) {
        if (!mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void removeOnTabSelectedListener(OnTabSelectedListener listener) {
        mListeners.remove(listener);
    }

    public void setSelectedTabIndicatorColor(int color) {
        mIndicatorPaint.setColor(color);
        invalidate();
    }

    public void setSelectedTabIndicatorHeight(int height) {
        mIndicatorHeight = height;
        invalidate();
    }

    /**
     * One tab per page of the pager's adapter, titled by its page title; tab and page follow each
     * other from then on. autoRefresh is accepted for the adapter's later changes, which the tabs
     * do not follow.
     */
    public void setupWithViewPager(final ViewPager viewPager, boolean autoRefresh) {
        // Listeners on an earlier pager are removed so that the old pager no longer drives this
        // strip.
        if (mViewPager != null && mPageListener != null) {
            mViewPager.removeOnPageChangeListener(mPageListener);
        }
        if (mViewPager != null && mAdapterListener != null) {
            mViewPager.removeOnAdapterChangeListener(mAdapterListener);
        }
        if (mPagerTabListener != null) {
            removeOnTabSelectedListener(mPagerTabListener);
        }
        mViewPager = viewPager;
        if (viewPager == null) {
            return;
        }
        mPageListener = new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                Tab tab = getTabAt(position);
                // The check keeps a page change caused by a tab selection from calling selectTab
                // again and sending a spurious onTabReselected.
                if (tab != null && tab != mSelectedTab) {
                    selectTab(tab);
                }
            }
        };
        viewPager.addOnPageChangeListener(mPageListener);
        mPagerTabListener = new OnTabSelectedListener() {
            @Override
            public void onTabSelected(Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(Tab tab) {
            }

            @Override
            public void onTabReselected(Tab tab) {
            }
        };
        addOnTabSelectedListener(mPagerTabListener);
        mAdapterListener = new ViewPager.OnAdapterChangeListener() {
            @Override
            public void onAdapterChanged(ViewPager pager, PagerAdapter oldAdapter, PagerAdapter newAdapter) {
                // Any adapter swap on the current pager rebuilds all the tabs; autoRefresh plays
                // no part in this.
                if (mViewPager == pager) {
                    populateFromPager();
                }
            }
        };
        viewPager.addOnAdapterChangeListener(mAdapterListener);
        populateFromPager();
    }

    private void populateFromPager() {
        removeAllTabs();
        PagerAdapter adapter = mViewPager.getAdapter();
        if (adapter == null) {
            return;
        }
        int current = mViewPager.getCurrentItem();
        for (int i = 0; i < adapter.getCount(); i++) {
            TextView title = new TextView(getContext());
            title.setGravity(android.view.Gravity.CENTER);
            title.setText(adapter.getPageTitle(i));
            // Only the current page's tab is selected, which through the pager listener sets the
            // pager to the item it already shows. An empty adapter leaves no tab and no selection.
            addTab(newTab().setCustomView(title), i, i == current);
        }
    }

    void selectTab(Tab tab) {
        Tab previous = mSelectedTab;
        if (previous == tab) {
            // Listeners are called from last to first, so a listener that removes itself in its
            // callback does not make the loop skip or overrun.
            for (int i = mListeners.size() - 1; i >= 0; i--) {
                mListeners.get(i).onTabReselected(tab);
            }
            return;
        }
        // mSelectedTab changes before any callback runs, so listeners already see the new tab
        // through isSelected and getSelectedTabPosition.
        mSelectedTab = tab;
        invalidate();
        if (previous != null) {
            for (int i = mListeners.size() - 1; i >= 0; i--) {
                mListeners.get(i).onTabUnselected(previous);
            }
        }
        for (int i = mListeners.size() - 1; i >= 0; i--) {
            mListeners.get(i).onTabSelected(tab);
        }
    }

    private void bindCustomView(Tab tab) {
        tab.mView.removeAllViews();
        View custom = tab.mCustomView;
        if (custom != null) {
            // A View can have only one parent, so the custom view is detached from any earlier
            // cell before it is added here.
            if (custom.getParent() instanceof ViewGroup) {
                ((ViewGroup) custom.getParent()).removeView(custom);
            }
            tab.mView.addView(custom, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    private void updatePositions() {
        for (int i = 0; i < mTabs.size(); i++) {
            mTabs.get(i).mPosition = i;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A cell's left and right are in the strip's coordinates, which match the scroll content
        // because the strip sits at the content's origin. The bar fills the bottom
        // mIndicatorHeight pixels.
        if (mSelectedTab != null && mSelectedTab.mView != null && mIndicatorHeight > 0) {
            View view = mSelectedTab.mView;
            canvas.drawRect(view.getLeft(), getHeight() - mIndicatorHeight, view.getRight(), getHeight(), mIndicatorPaint);
        }
    }
}
