/*
 * Shows a row of tab titles in a horizontal scroll view above a HomeIndicatorView and keeps them
 * in step with a ViewPager. notifyData rebuilds one TextView per title. setViewPager installs a
 * listener that forwards each callback to the caller's listener, recolours the titles from the
 * pager's scroll offset, and when scrolling stops scrolls the title strip by the amount the
 * indicator reports, animated by a ScrollerCompat through computeScroll. Tapping a title moves the
 * pager to that page and reports the index to an optional OnItemClickHandler.
 */
package com.taobao.sns.app.home.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.ScrollerCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.etao.R;
import com.taobao.sns.util.UiUtils;
import com.xs.meteor.collection.Lists;

import in.srain.cube.util.LocalDisplay;

import java.util.List;

public class HomeIndicatorTabTitleView extends LinearLayout {
    private View mTopView;
    private HorizontalScrollView mHorizontalScrollView;
    private LinearLayout mTitleContainer;
    private HomeIndicatorView mIndicatorView;

    private int mTitleSize;
    private int mTabSize;
    private int mSelColor;
    private int mUnSelColor;

    /**
     * The scroller X already applied to the strip, so that computeScroll can scroll by the
     * difference each frame.
     */
    private int mScrollX;
    private ScrollerCompat mScrollerCompat;

    private ViewPager mViewPager;
    private ViewPager.OnPageChangeListener mPageChangeListener;

    private List<TextView> mTitleTextViews = Lists.newArrayList();

    /**
     * Added to the pager's scroll before the page index is computed, and also passed to the
     * indicator.
     */
    private int mInitScrollX;

    public HomeIndicatorTabTitleView(Context context) {
        this(context, null);
    }

    public HomeIndicatorTabTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);

        setOrientation(LinearLayout.VERTICAL);

        // Attributes are read by position in the Indicator styleable: 0 is the tab count (default
        // 1), 3 the selected colour, 4 the unselected colour and 5 the title text size (default
        // 12).
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.Indicator);
        mTabSize = typedArray.getInt(0, 1);
        mSelColor = typedArray.getColor(3, 0xffff0000);
        mUnSelColor = typedArray.getColor(4, 0xff000000);
        mTitleSize = typedArray.getInt(5, 12);
        typedArray.recycle();

        mTopView = inflate(getContext(), R.layout.home_tab_title_layout, this);

        mHorizontalScrollView = (HorizontalScrollView) mTopView.findViewById(R.id.tab_horizontal_scrollview);
        mTitleContainer = (LinearLayout) mTopView.findViewById(R.id.tab_title_container);
        mIndicatorView = (HomeIndicatorView) mTopView.findViewById(R.id.tab_title_indicator_view);

        mTitleContainer.setBackgroundColor(0xffffffff);
        mIndicatorView.setTabSize(mTabSize);

        mScrollerCompat = ScrollerCompat.create(getContext());
    }

    /**
     * Adds mTabSize empty labels with 13dp of padding on each side; notifyData then sets their
     * text, tag and click listener.
     */
    private void initTitleView() {
        final int padding = LocalDisplay.dp2px(26);
        for (int i = 0; i < mTabSize; ++i) {
            TextView textView = new TextView(getContext());
            textView.setGravity(Gravity.CENTER);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.MATCH_PARENT);
            textView.setTextSize(mTitleSize);
            textView.setPadding(padding / 2, 0, padding / 2, 0);
            mTitleContainer.addView(textView, params);
            mTitleTextViews.add(textView);
        }
    }

    /**
     * Changes only the field; notifyData replaces it with the number of titles.
     */
    public void setTabSize(int tabSize) {
        mTabSize = tabSize;
    }


    /**
     * Replaces the pager's page-change listener with mInnerChangeListener, which still forwards
     * every callback to pageChangeListener.
     */
    public void setViewPager(ViewPager pager, ViewPager.OnPageChangeListener pageChangeListener) {
        mViewPager = pager;
        mPageChangeListener = pageChangeListener;
        mViewPager.setOnPageChangeListener(mInnerChangeListener);
    }

    /**
     * The same for an AndroidX pager (newer screens): the titles follow its scroll, and a click on
     * a title turns the pager to that page. Call it after notifyData, which sets the click handlers.
     */
    public void setViewPager(final androidx.viewpager.widget.ViewPager pager,
            final androidx.viewpager.widget.ViewPager.OnPageChangeListener pageChangeListener) {
        pager.setOnPageChangeListener(new androidx.viewpager.widget.ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (null != pageChangeListener) {
                    pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }
                notifyTitleScroll(pager.getWidth(), pager.getScrollX());
            }

            @Override
            public void onPageSelected(int position) {
                if (null != pageChangeListener) {
                    pageChangeListener.onPageSelected(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (null != pageChangeListener) {
                    pageChangeListener.onPageScrollStateChanged(state);
                }
                if (state == androidx.viewpager.widget.ViewPager.SCROLL_STATE_IDLE) {
                    notifyScrollIdle();
                }
            }
        });
        // Only the titles that exist now get this handler; titles added by a later notifyData get
        // mClickListener, which uses mViewPager instead.
        for (TextView titleTextView : mTitleTextViews) {
            titleTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final int index = ((Integer) v.getTag()).intValue();
                    pager.setCurrentItem(index);
                    if (null != mItemClickHandler) {
                        mItemClickHandler.onItemClick(index);
                    }
                }
            });
        }
    }

    // The title colours of notifyScroll, for a pager of the given width and scroll.
    private void notifyTitleScroll(int width, int scrollX) {
        // The width is 0 before layout; falling back to the screen width avoids dividing by zero.
        if (width == 0) {
            width = LocalDisplay.SCREEN_WIDTH_PIXELS;
        }
        int offset = scrollX + mInitScrollX;
        // Example: with width 1000 and offset 1300, the index is 1 and percent is 0.3. Title 1
        // gets the first colour and title 2 the second colour that getGradientColor returns for
        // 0.3, and every other title gets the unselected colour.
        float percent = (float) (offset) % width / width;
        int index = offset / width;
        int[] twoColor = UiUtils.getGradientColor(mUnSelColor, mSelColor, percent);
        for (int i = 0; i < mTitleTextViews.size(); ++i) {
            TextView titleText = mTitleTextViews.get(i);
            if (i == index) {
                titleText.setTextColor(twoColor[0]);
            } else if (i == (index + 1)) {
                titleText.setTextColor(twoColor[1]);
            } else {
                titleText.setTextColor(mUnSelColor);
            }
        }
    }

    public void setOnItemClickHandler(OnItemClickHandler handler) {
        mItemClickHandler = handler;
    }

    /**
     * Removes only the labels this view created earlier, so other children of the container stay.
     * titleArray must be non-null, and the indicator receives the new label list.
     */
    public void notifyData(String[] titleArray) {
        mTabSize = titleArray.length;

        for (TextView oldTextView : mTitleTextViews) {
            mTitleContainer.removeView(oldTextView);
        }
        mTitleTextViews.clear();

        // 重新刷到所有可能的列表里去
        initTitleView();

        mIndicatorView.setTextViewList(mTitleTextViews);
        mIndicatorView.setTabSize(mTabSize);
        for (int i = 0; i < titleArray.length; ++i) {
            TextView titleTextView = mTitleTextViews.get(i);
            titleTextView.setText(titleArray[i]);
            // The tag is the page index that both click listeners read back.
            titleTextView.setTag(Integer.valueOf(i));
            titleTextView.setOnClickListener(mClickListener);
        }
    }

    public void notifyData(List<String> titles) {
        notifyData(titles.toArray(new String[titles.size()]));
    }

    public void setInitScrollX(int x) {
        mInitScrollX = x;
        mIndicatorView.setInitScrollX(x);
    }

    /**
     * Used only for the support-library pager. It forwards first, then updates the indicator and
     * colours, and triggers the strip snap when scrolling becomes idle.
     */
    private ViewPager.OnPageChangeListener mInnerChangeListener
            = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            if (null != mPageChangeListener) {
                mPageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            notifyScroll(mViewPager);
        }

        @Override
        public void onPageSelected(int position) {
            if (null != mPageChangeListener) {
                mPageChangeListener.onPageSelected(position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (null != mPageChangeListener) {
                mPageChangeListener.onPageScrollStateChanged(state);
            }

            if (state == ViewPager.SCROLL_STATE_IDLE) {
                notifyScrollIdle();
            }
        }
    };

    /**
     * Depends on mViewPager, which only the support-library setViewPager sets.
     */
    private View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            final int index = ((Integer) v.getTag()).intValue();
            mViewPager.setCurrentItem(index);
            if (null != mItemClickHandler) {
                mItemClickHandler.onItemClick(index);
            }
        }
    };

    private OnItemClickHandler mItemClickHandler;

    public void setCurrentItem(int index) {
    }

    /**
     * Moves the indicator first, then colours the titles with the same index and percent
     * arithmetic as notifyTitleScroll.
     */
    public void notifyScroll(ViewPager pager) {
        mIndicatorView.notifyScroll(pager);

        // Cal switch item
        int width;
        width = pager.getWidth();
        if (width == 0) {
            width = LocalDisplay.SCREEN_WIDTH_PIXELS;
        }
        int offset = pager.getScrollX() + mInitScrollX;
        float percent = (float) (offset) % width / width;
        int index = offset / width;
        int[] twoColor = UiUtils.getGradientColor(mUnSelColor, mSelColor, percent);
        for (int i = 0; i < mTitleTextViews.size(); ++i) {
            TextView titleText = mTitleTextViews.get(i);

            if (i == index) {
                titleText.setTextColor(twoColor[0]);
            } else if (i == (index + 1)) {
                titleText.setTextColor(twoColor[1]);
            } else {
                titleText.setTextColor(mUnSelColor);
            }
        }
    }

    @Override
    public void computeScroll() {
        // Runs during drawing. Each frame scrolls the strip by how far the scroller moved since
        // the last frame, and invalidate requests another frame until the scroller finishes.
        if (mScrollerCompat.computeScrollOffset()) {
            // 使用这个平滑地过渡
            final int currentX = mScrollerCompat.getCurrX();
            final int deltaX = currentX - mScrollX;
            mScrollX = currentX;
            mHorizontalScrollView.scrollBy(deltaX, 0);
            invalidate();
        }
    }

    /**
     * getMoveX returns how far the strip should scroll from its current position, and 0 means it
     * is already in place. mScrollX is reset to 0 because startScroll begins at 0, so the deltas
     * in computeScroll add up to exactly moveX.
     */
    public void notifyScrollIdle() {
        int moveX = mIndicatorView.getMoveX(mHorizontalScrollView.getScrollX());
        if (0 != moveX) {
            mScrollX = 0;
            mScrollerCompat.startScroll(0, 0, moveX, 0);
            invalidate();
        }
    }

    /**
     * Receives the index of a tapped title after the pager has been asked to show that page.
     */
    public interface OnItemClickHandler {
        public void onItemClick(int index);
    }
}
