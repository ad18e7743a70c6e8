/*
 * Shared base for tab title strips bound to a ViewPager. renderTitle builds one clickable TextView
 * per title, tagged with its page index, and keeps them in mTextViewList. As an
 * OnPageChangeListener it calls the subclass's notifyScroll on scrolls and tracks page selection.
 * A click on a tab switches the page.
 */
package com.taobao.etao.app.commonrebate.view;

import android.content.Context;
import androidx.viewpager.widget.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taobao.sns.usertrack.AutoUserTrack;

import java.util.ArrayList;
import java.util.List;

public abstract class CommonTitleBaseView extends RelativeLayout implements
        View.OnClickListener, ViewPager.OnPageChangeListener {
    /**
     * Index i holds the view for page i; subclasses read it when colouring tabs.
     */
    protected List<TextView> mTextViewList = new ArrayList<>();
    protected View mTopView;
    protected ViewPager mViewPager;
    protected LinearLayout mItemContainer;

    protected int mSelColor = 0xFFFB3434;
    protected int mUnSelColor = 0xff000000;

    public CommonTitleBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommonTitleBaseView(Context context) {
        this(context, null);
    }

    public void renderTitle(String[] mTitles) {
        // A null array keeps the current tabs; an empty one clears them.
        if (mTitles != null) {
            mItemContainer.removeAllViews();
            mTextViewList.clear();
            // Width 0 with weight 1 shares the container width equally among the tabs.
            LinearLayout.LayoutParams itemLp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
            itemLp.weight = 1;
            for (int i = 0; i < mTitles.length; i++) {
                TextView textView = getTitleView(i, mTitles[i]);
                mItemContainer.addView(textView, itemLp);
                mTextViewList.add(textView);
            }
        }
    }

    /**
     * 由于title可以滚动，需要根据view的种类不同分别实现
     */
    abstract protected TextView getTitleView(int pos, String titleStr);


    protected abstract void initView();

    /**
     * viewpager滚动
     */
    public abstract void notifyScroll(ViewPager viewPager);

    public void setViewPager(ViewPager viewPager) {
        this.mViewPager = viewPager;
    }

    @Override
    public void onClick(View v) {
        if (v instanceof TextView) {
            // Needs setViewPager first; the tag holds the Integer page index that getTitleView
            // set.
            mViewPager.setCurrentItem((Integer) v.getTag());
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Runs on every scroll frame; subclasses derive the position from the pager itself rather
        // than from these arguments.
        notifyScroll(mViewPager);
    }

    @Override
    public void onPageSelected(int pos) {
        // Skips tracking for pages beyond the rendered titles.
        if (pos < mTextViewList.size()) {
            AutoUserTrack.CommonRebate.triggerTab(String.valueOf(pos), mTextViewList.get(pos).getText().toString());
        }
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }
}
