/*
 * Builds a tab strip for a ViewPager: notifyData creates one equal-width TextView per title, and
 * setViewPager makes this view the pager's listener, so each scroll recolors the tabs and moves
 * the indicator while every callback is also passed to an optional outside listener. Tapping a tab
 * reports its index to TitleChooseListener; tapping the category view logs a track event and posts
 * a CommonCateEvent. A CommonCateShowEvent handler registered in initView hides the indicator and
 * greys all tabs when isShow is true, and restores them from the pager's scroll when it is false.
 */
package com.taobao.etao.app.home.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.taobao.etao.R;
import com.taobao.etao.common.event.CommonCateEvent;
import com.taobao.etao.common.event.CommonCateShowEvent;
import com.taobao.etao.common.view.CommonViewpagerTitleIndicator;
import com.taobao.sns.event.EventCenter;
import com.taobao.sns.event.SimpleEventHandler;
import com.taobao.sns.usertrack.AutoUserTrack;
import com.taobao.sns.utils.UiUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页的 viewpager 的头部title
 */

public class HomeViewPagerTitleView extends RelativeLayout implements View.OnClickListener,
        ViewPager.OnPageChangeListener {

    private CommonViewpagerTitleIndicator mIndicator;
    private View mCategory;
    private ImageView mImageView;
    private LinearLayout mTitleContainer;
    private ViewPager mViewPager;
    //需要外部传递过来，内部不处理任何 page 数据
    private ViewPager.OnPageChangeListener mChangeListener;
    private View mTopView;
    private String[] mTitleData;


    private int mTabSize;
    /**
     * Colour of the selected tab, read from a resource in the constructor; scroll positions blend
     * between this and mUnSelColor.
     */
    private int mSelColor;
    private int mUnSelColor = Color.BLACK;

    /**
     * Tab views in title order, rebuilt by renderTitleView; notifyScroll and the category-show
     * handler recolor them by index.
     */
    private List<TextView> mTextViewList = new ArrayList<>();


    private TitleChooseListener mChooseListener;

    public HomeViewPagerTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.Indicator);
        a.recycle();
        mSelColor = context.getResources().getColor(R.color.is_main);
        initView();
    }

    public HomeViewPagerTitleView(Context context) {
        this(context, null);
    }

    private void initView() {

        mTopView = this.inflate(getContext(), R.layout.common_viewpager_title_layout, this);
        mIndicator = (CommonViewpagerTitleIndicator) mTopView.findViewById(R.id.home_viewpager_title_indicator);
        mCategory = mTopView.findViewById(R.id.home_viewpager_title_category);
        mImageView = (ImageView) mTopView.findViewById(R.id.home_viewpager_title_category_imageview);
        mTitleContainer = (LinearLayout) mTopView.findViewById(R.id.home_viewpager_title_container);

        mCategory.setOnClickListener(this);
        EventCenter.bindContainerAndHandler(getContext(), new SimpleEventHandler() {
            public void onEvent(CommonCateShowEvent event) {
                if (event.isShow) {
                    mIndicator.setVisibility(GONE);
                    for (int i = 0; i < mTextViewList.size(); i++) {
                        mTextViewList.get(i).setTextColor(mUnSelColor);
                    }
                } else {
                    // Before setViewPager there is no scroll position to read, so nothing is
                    // restored until then.
                    if (mViewPager != null) {
                        mIndicator.setVisibility(VISIBLE);
                        notifyScroll(mViewPager);
                    }
                }
            }
        }).tryToRegisterIfNot();
    }

    /**
     * 数据可变(不可重复设置)
     */
    public void notifyData(String[] titleData) {
        // Compares by reference: passing the same array object again is ignored even if its
        // contents changed, while a new array with equal contents rebuilds every tab.
        if (titleData == null || mTitleData == titleData) {
            return;
        }
        mTabSize = titleData.length;
        mTitleData = titleData;
        renderTitleView();
    }

    public void setViewPager(ViewPager viewPager, @Nullable ViewPager.OnPageChangeListener listener) {
        if (viewPager == null) {
            throw new IllegalArgumentException("viewpager must not be null");
        }
        mViewPager = viewPager;
        mChangeListener = listener;
        // setOnPageChangeListener replaces any listener set earlier this way, so the pager reports
        // to this view, which passes each call on to the given listener.
        mViewPager.setOnPageChangeListener(this);
    }

    public void setChooseListener(TitleChooseListener chooseListener) {
        mChooseListener = chooseListener;
    }

    private void renderTitleView() {
        // Old tabs are dropped from both the container and mTextViewList, so list indexes keep
        // matching the new titles.
        mTitleContainer.removeAllViews();
        mTextViewList.clear();
        // An empty title array hides the whole strip.
        if (mTabSize == 0) {
            this.setVisibility(GONE);
            return;
        }
        this.setVisibility(VISIBLE);
        // Width 0 with weight 1 and MATCH_PARENT height splits the container evenly; one params
        // object is shared by every tab.
        LinearLayout.LayoutParams containerParams = new LinearLayout.LayoutParams(0, -1);
        containerParams.weight = 1.f;
        for (int i = 0; i < mTabSize; i++) {
            TextView labelView = getTitleView(i, mTitleData[i]);
            // The Integer tag is the index that onClick hands to TitleChooseListener.
            labelView.setTag(i);
            labelView.setOnClickListener(this);
            mTitleContainer.addView(labelView, containerParams);
            mTextViewList.add(labelView);
        }

    }

    private TextView getTitleView(int pos, String text) {
        TextView textView = new TextView(getContext());
        textView.setGravity(Gravity.CENTER);
        textView.setTag(pos);
        textView.setOnClickListener(this);
        // Only the first tab starts in the selected colour, which matches a pager at scroll 0.
        if (pos == 0) {
            textView.setTextColor(mSelColor);
        } else {
            textView.setTextColor(mUnSelColor);
        }
        textView.setTag(pos);
        textView.setText(text);
        return textView;
    }

    public void notifyScroll(ViewPager view) {
        int targetWidth = view.getWidth();
        int offsetX = view.getScrollX();
        // Width is 0 before layout, and with no tabs there is nothing to place; dividing by
        // either below would throw.
        if (targetWidth == 0 || mTabSize == 0) {
            return;
        }
        float f = (float) targetWidth;
        // Splits the scroll into a page index and the pixels scrolled into the next page: pager
        // width 1000 and scrollX 1250 give currentItem 1, a remainder of 250 and a blend ratio of
        // 0.25, so tab 1 and tab 2 take the two blended colours and every other tab the unselected
        // colour.
        int currentItem = offsetX / targetWidth;
        int scrollXWidth = offsetX % targetWidth;
        int[] gradientColor = UiUtils.getGradientColor(mUnSelColor, mSelColor, scrollXWidth / f);
        for (int i = 0; i < this.mTextViewList.size(); i++) {
            TextView view1 = this.mTextViewList.get(i);
            if (i == currentItem) {
                view1.setTextColor(gradientColor[0]);
            } else if (i == currentItem + 1) {
                view1.setTextColor(gradientColor[1]);
            } else {
                view1.setTextColor(mUnSelColor);
            }
        }
        // Example: four tabs, container width 800, scrollX 1000 and pager width 1000 give nowX 200.
        int nowX = mTitleContainer.getWidth() * offsetX / (targetWidth * mTabSize);
        mIndicator.notifyScroll(nowX);
    }

    @Override
    public void onClick(View v) {
        if (v == mCategory) {
            AutoUserTrack.HomePage.triggerCategoryChoose();
            CommonCateEvent event = new CommonCateEvent();
            event.imageView = mImageView;
            EventCenter.getInstance().post(event);
        } else if (v instanceof TextView) {
            // Only views that carry an Integer tag are tabs, so a click on any other TextView is
            // ignored.
            if (v.getTag() == null || !(v.getTag() instanceof Integer)) {
                return;
            }
            int index = (int) v.getTag();
            if (mChooseListener != null) {
                mChooseListener.titleChoosed(index);
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (mChangeListener != null) {
            mChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
        // Recolors from the pager's own scrollX rather than from the position arguments.
        notifyScroll(mViewPager);
    }

    @Override
    public void onPageSelected(int position) {
        // Selection is only forwarded here; tab colours follow scrolling, not this callback.
        if (mChangeListener != null) {
            mChangeListener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (mChangeListener != null) {
            mChangeListener.onPageScrollStateChanged(state);
        }
    }

    /**
     * Receives the index of a tapped tab; this view does not switch the pager itself.
     */
    public interface TitleChooseListener {
        void titleChoosed(int pos);
    }

}
