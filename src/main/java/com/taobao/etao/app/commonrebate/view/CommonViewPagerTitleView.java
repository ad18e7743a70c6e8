/*
 * A tab title bar for a ViewPager: renderTitle builds one equal-width TextView per title inside a
 * horizontal scroll row, and tapping a title moves the pager to that page. While the pager
 * scrolls, onPageScrolled calls notifyScroll, which blends text colours between the current and
 * next tab and forwards the scroll to the indicator. When scrolling goes idle, notifyScrollIdle
 * asks the indicator how far the row should move and animates that through a scroller stepped by
 * computeScroll. The TextView list is shared by reference with the indicator. setViewPager has to
 * be called before clicks or page callbacks arrive, because both use mViewPager.
 */
package com.taobao.etao.app.commonrebate.view;

import android.content.Context;
import androidx.viewpager.widget.ViewPager;
import android.support.v4.widget.ScrollerCompat;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taobao.etao.app.R;
import com.taobao.etao.app.home.dao.HomeItemInfo;
import com.taobao.etao.app.home.view.HomeCateViewPagerTitleIndicatior;
import com.taobao.sns.util.LocalDisplay;
import com.taobao.sns.util.UiUtils;

import java.util.ArrayList;
import java.util.List;

public class CommonViewPagerTitleView extends RelativeLayout implements View.OnClickListener, ViewPager.OnPageChangeListener {

    public static final String TAG = "CommonTitle";

    private HorizontalScrollView mHorizontalScrollView;
    private HomeCateViewPagerTitleIndicatior mIndicator;
    private LinearLayout mItemContainer;
    /**
     * The same instance is given to the indicator in initView, so it is cleared and refilled in
     * place and never reassigned.
     */
    private List<TextView> mTextViewList = new ArrayList<TextView>();
    /**
     * Selected and unselected text colours; they are also the two ends of the scroll colour
     * gradient.
     */
    private int mSelColor = 0xFFFFFFFF;
    private int mUnSelColor = 0xFF000000;
    private View mTopView;
    private ViewPager mViewPager;
    private ScrollerCompat mScrollerCompat;
    /**
     * Scroller x already applied to the row; computeScroll subtracts it from the scroller's
     * absolute position to get each frame's step.
     */
    private int mScrollX;

    public CommonViewPagerTitleView(Context context) {
        this(context, null);
    }

    public CommonViewPagerTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public void initView() {
        Log.d(TAG, "initView: CommonViewPagerTitleView");
        // With a non-null root, inflate attaches the layout to this view and returns that root, so
        // mTopView is this view.
        mTopView = inflate(getContext(), R.layout.common_title_view, this);
        mHorizontalScrollView = (HorizontalScrollView) mTopView.findViewById(R.id.common_title_horizontal_scrollview);
        mItemContainer = (LinearLayout) mTopView.findViewById(R.id.common_title_item_container);
        mIndicator = (HomeCateViewPagerTitleIndicatior) mTopView.findViewById(R.id.common_viewpager_title_indicator);
        mIndicator.setTextViewList(mTextViewList);
        mScrollerCompat = ScrollerCompat.create(getContext());
    }

    public void renderTitle(String[] array) {
        // Both the child views and the shared list are emptied, so calling renderTitle again
        // replaces the tabs instead of appending to them.
        mItemContainer.removeAllViews();
        mTextViewList.clear();
        int len = array.length;
        // Width 0 with weight 1 gives every tab an equal share of the container width.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
        params.weight = 1;
        for (int i = 0; i < len; i++) {
            String item = array[i];
            TextView textView = getTitleView(i, item);
            mItemContainer.addView(textView, params);
            mTextViewList.add(textView);
        }
    }

    public TextView getTitleView(int index, String title) {
        // The 22dp total is split evenly, 11dp on each side of the text.
        int padding = LocalDisplay.dp2px(22);
        TextView textView = new TextView(getContext());
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(14);
        textView.setPadding(padding / 2, 0, padding / 2, 0);
        // The tab index is stored as the tag and read back in onClick.
        textView.setTag(index);
        textView.setText(title);
        textView.setOnClickListener(this);
        // The first tab starts selected, and its title is recorded in HomeItemInfo.sCurTab.
        if (index == 0) {
            HomeItemInfo.sCurTab = title;
            textView.setTextColor(mSelColor);
        } else {
            textView.setTextColor(mUnSelColor);
        }
        return textView;
    }

    public void setViewPager(ViewPager viewPager) {
        this.mViewPager = viewPager;
    }

    @Override
    public void onClick(View v) {
        if (v instanceof TextView) {
            int pos = (Integer) v.getTag();
            mViewPager.setCurrentItem(pos);
        }
    }

    public void notifyScroll(ViewPager viewPager) {
        int width = viewPager.getWidth();
        int curScrollX =  viewPager.getScrollX();
        // Width is 0 before layout; this guard avoids dividing by zero in the modulo and division
        // below.
        if (width != 0) {
            // Example: width 1000, scrollX 2300 gives pos 2 and per 0.3. Tab 2 takes colors[0],
            // tab 3 takes colors[1], both from getGradientColor at that fraction, and every other
            // tab is reset to the unselected colour.
            float per = (float) (curScrollX % width) / (float) width;
            int pos = curScrollX / width;
            int[] colors = UiUtils.getGradientColor(mUnSelColor, mSelColor, per);
            for (int i = 0; i < mTextViewList.size(); i++) {
                TextView tv = mTextViewList.get(i);
                if (i == pos) {
                    // The current tab's title is written to sCurTab on every scroll frame, not
                    // only when a page settles.
                    HomeItemInfo.sCurTab = tv.getText().toString();
                    tv.setTextColor(colors[0]);
                } else if (i == pos + 1) {
                    tv.setTextColor(colors[1]);
                } else {
                    tv.setTextColor(mUnSelColor);
                }
            }
            mIndicator.notifyScroll(mViewPager);
        }
    }

    @Override
    public void computeScroll() {
        // Each frame moves the row by the change since the last frame. Example: previous 40 and
        // current 65 give scrollBy(25). invalidate then schedules the next frame until the
        // scroller finishes.
        if (mScrollerCompat.computeScrollOffset()) {
            int curScrollX =  mScrollerCompat.getCurrX();
            int diff = curScrollX - mScrollX;
            mScrollX = curScrollX;
            mHorizontalScrollView.scrollBy(diff, 0);
            invalidate();
        }
    }

    public void notifyScrollIdle() {
        int curScrollX =  mHorizontalScrollView.getScrollX();
        // The indicator works out the offset needed from the row's current scroll position; 0
        // means the row is left where it is.
        int diff = mIndicator.getMoveX(curScrollX);
        if (diff != 0) {
            // Reset because the animation starts at x 0, so the first frame's step equals the
            // scroller's first position.
            this.mScrollX = 0;
            mScrollerCompat.startScroll(0, 0, diff, 0);
            invalidate();
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
            int positionOffsetPixels) {
        // The callback arguments are ignored; the position is recomputed from the pager's own
        // scrollX in notifyScroll.
        notifyScroll(mViewPager);
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // The title row is re-centred only once the pager has settled.
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            notifyScrollIdle();
        }
    }

}
