/*
 * Title strip with fixed-width tabs over a ViewPager. Page scrolling blends the tab colours and
 * slides an underline indicator, and the category button posts a HomeCateEvent. It also listens
 * for HomeCateShowEvent: while the category panel shows, it dims all tabs and hides the indicator,
 * then restores both from the pager's position when the panel closes. HomeItemInfo.sCurTab is kept
 * equal to the current tab's text.
 */
package com.taobao.etao.app.commonrebate.view;

import android.content.Context;
import android.content.res.TypedArray;
import androidx.viewpager.widget.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.etao.app.R;
import com.taobao.etao.app.home.dao.HomeItemInfo;
import com.taobao.etao.app.home.event.HomeCateEvent;
import com.taobao.etao.app.home.event.HomeCateShowEvent;
import com.taobao.etao.app.home.view.HomeViewpagerTitleIndicator;
import com.taobao.sns.event.EventCenter;
import com.taobao.sns.event.SimpleEventHandler;
import com.taobao.sns.usertrack.AutoUserTrack;
import com.taobao.sns.util.UiUtils;

/**
 * tab是固定宽度的titleview
 */
public class CommonFixedTitleView extends CommonTitleBaseView {

    private View mCategory;
    private ImageView mImageView;
    private HomeViewpagerTitleIndicator mIndicator;
    /**
     * Page offset recorded whenever the pager reports scrollX 0; it is added to later scroll
     * readings.
     */
    private int mInitScrollX;

    public CommonFixedTitleView(Context context) {
        this(context, null);
    }

    public CommonFixedTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.Indicator);
        ta.recycle();
        initView();
    }

    @Override
    public void initView() {
        mTopView = inflate(getContext(), R.layout.home_viewpager_title_layout, this);
        mIndicator = (HomeViewpagerTitleIndicator) mTopView.findViewById(R.id.home_viewpager_title_indicator);
        mCategory = mTopView.findViewById(R.id.home_viewpager_title_category);
        mImageView = (ImageView) mTopView.findViewById(R.id.home_viewpager_title_category_imageview);
        mItemContainer = (LinearLayout) mTopView.findViewById(R.id.home_viewpager_title_container);
        mCategory.setOnClickListener(this);

        // Subscribes to HomeCateShowEvent through a handler bound to this view's context.
        EventCenter.bindContainerAndHandler(getContext(), new SimpleEventHandler() {
            public void onEvent(HomeCateShowEvent event) {
                if (event.isShow) {
                    mIndicator.setVisibility(GONE);
                    for (int i = 0; i < mTextViewList.size(); i++) {
                        mTextViewList.get(i).setTextColor(mUnSelColor);
                    }
                } else {
                    // Restoring needs the pager set by setViewPager; until then the indicator
                    // stays hidden.
                    if (mViewPager != null) {
                        mIndicator.setVisibility(VISIBLE);
                        notifyScroll(mViewPager);
                    }
                }
            }
        }).tryToRegisterIfNot();
    }

    @Override
    protected TextView getTitleView(int pos, String titleStr) {
        TextView titleView = new TextView(getContext());
        titleView.setGravity(Gravity.CENTER);
        titleView.setTag(Integer.valueOf(pos));
        titleView.setOnClickListener(this);
        // The first tab starts selected and becomes sCurTab before any scroll event arrives.
        if (pos == 0) {
            HomeItemInfo.sCurTab = titleStr;
            titleView.setTextColor(mSelColor);
        } else {
            titleView.setTextColor(mUnSelColor);
        }
        titleView.setTag(pos);
        titleView.setText(titleStr);
        return titleView;
    }

    @Override
    public void notifyScroll(ViewPager viewPager) {
        int width = viewPager.getWidth();
        //处理第一次渲染时，setCurrentItem后scrollX马上变成0的情况，需要记录下当前位置
        if (viewPager.getScrollX() == 0) {
            // Example: the pager at item 2 with width 1080 reports scrollX 0, so mInitScrollX
            // becomes 2160 and later readings shift by that amount.
            mInitScrollX = viewPager.getCurrentItem() * width;
        }
        int scrollX = viewPager.getScrollX() + mInitScrollX;
        if (width == 0)
            return;

        // Example: width 1080 and scrollX 1620 give pos 1 and scroPer 0.5, so tab 1 gets
        // colors[0], tab 2 gets colors[1] and the others the unselected colour.
        float scroPer = ((float) (scrollX % width)) / width;
        int pos = scrollX / width;
        int[] colors = UiUtils.getGradientColor(mUnSelColor, mSelColor, scroPer);
        for (int i = 0; i < mTextViewList.size(); i++) {
            TextView itemView = mTextViewList.get(i);
            if (i == pos) {
                HomeItemInfo.sCurTab = itemView.getText().toString();
                itemView.setTextColor(colors[0]);
            } else if (i == pos + 1) {
                itemView.setTextColor(colors[1]);
            } else {
                itemView.setTextColor(mUnSelColor);
            }
        }

        // Moves the indicator a quarter of the container width per page; for example, container
        // 800, width 1080 and scrollX 1080 give 800*1080/4320 = 200.
        int indiX = mItemContainer.getWidth() * scrollX / (width * 4);
        mIndicator.notifyScroll(indiX);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Tab TextViews are already handled by super; this branch covers only the category button.
        if (v == mCategory) {
            AutoUserTrack.CommonRebate.triggerCategoryChoose();
            HomeCateEvent homeCateEvent = new HomeCateEvent();
            homeCateEvent.imageView = mImageView;
            EventCenter.getInstance().post(homeCateEvent);
        }
    }

}
