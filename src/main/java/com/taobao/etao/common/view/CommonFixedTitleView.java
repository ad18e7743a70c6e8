/*
 * Renders a row of equal-width tab titles over a ViewPager, together with a category button and an
 * indicator that follows the pager's scroll. initView inflates the layout, wires the category
 * button and subscribes to CommonCateShowEvent. While the category dialog is shown, the handler
 * hides the indicator and sets every title to the unselected color, and when the dialog closes it
 * restores both from the pager's position. notifyScroll turns the pager's scroll offset into a
 * color blend between the current and next titles and a pixel offset for the indicator. Clicking
 * the category button posts a CommonCateEvent that carries mImageView.
 */
package com.taobao.etao.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import androidx.viewpager.widget.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.etao.common.R;
import com.taobao.etao.common.event.CommonCateEvent;
import com.taobao.etao.common.event.CommonCateShowEvent;
import com.taobao.sns.event.EventCenter;
import com.taobao.sns.event.SimpleEventHandler;
import com.taobao.sns.usertrack.AutoUserTrack;
import com.taobao.sns.util.UiUtils;

public class CommonFixedTitleView extends CommonTitleBaseView {

    private View mCategory;
    private ImageView mImageView;
    private CommonViewpagerTitleIndicator mIndicator;

    /**
     * Pager scroll base captured whenever the pager's own scrollX reads 0, and added to later
     * scrollX readings.
     */
    private int mInitScrollX;
    
    public CommonFixedTitleView(Context context) {
        this(context, null);
    }
    
    public CommonFixedTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.Indicator);
        arr.recycle();
    }
    
    @Override
    public ViewGroup initView(Context context, AttributeSet attrs) {
        // Inflates into this view and returns the title container, which is where renderTitleView
        // adds the titles.
        mTopView = inflate(getContext(), R.layout.common_viewpager_title_layout,  this);
        mIndicator = (CommonViewpagerTitleIndicator) mTopView.findViewById(R.id.home_viewpager_title_indicator);
        mCategory = mTopView.findViewById(R.id.home_viewpager_title_category);
        mImageView = (ImageView) mTopView.findViewById(R.id.home_viewpager_title_category_imageview);
        mItemContainer = (LinearLayout) mTopView.findViewById(R.id.home_viewpager_title_container);
        mCategory.setOnClickListener(this);
        // The handler is bound to the hosting context and registered only if it is not registered
        // already.
        EventCenter.bindContainerAndHandler(this.getContext(), new SimpleEventHandler(){
            public void onEvent(CommonCateShowEvent event){
                if (event.isShow) {
                    mIndicator.setVisibility(View.GONE);
                    for (int i = 0; i < mTitleViewList.size(); i++) {
                        mTitleViewList.get(i).setTextColor(mUnSelColor);
                    }
                } else{
                    // Skipped until a pager is attached, because notifyScroll reads the pager's
                    // width and position.
                    if (mViewPager != null) {
                        mIndicator.setVisibility(View.VISIBLE);
                        notifyScroll(mViewPager);
                    }
                }
            }
        }).tryToRegisterIfNot();
        return mItemContainer;
    }
    
    @Override
    public TextView renderTitleView(int pos, String title, ViewGroup container) {
        TextView titleTv = new TextView(this.getContext());
        titleTv.setGravity(Gravity.CENTER);
        titleTv.setTag(pos);
        titleTv.setOnClickListener(this);
        // Only the first title starts in the selected color; notifyScroll recolors all titles once
        // scrolling starts.
        if (pos == 0) {
            titleTv.setTextColor(mSelColor);
        } else {
            titleTv.setTextColor(mUnSelColor);
        }
        titleTv.setTag(pos);
        titleTv.setText(title);
        // Zero width with weight 1 splits the container evenly among all titles.
        container.addView(titleTv, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        return titleTv;
    }
    
    @Override
    public void notifyScroll(ViewPager pager) {
        int width = pager.getWidth();
        // When the pager reports scrollX 0, the base is rebuilt from the current item: item 2 on a
        // 1080-px pager gives 2160.
        if (pager.getScrollX() == 0) {
            mInitScrollX = pager.getCurrentItem() * width;
        }
        int scrollX = mInitScrollX + pager.getScrollX();
        // A width of zero means the pager is not laid out yet; nothing is updated then, which also
        // avoids dividing by zero.
        if (width != 0) {
            // 当前页内的滑动比例：0~1
            float positionOffset = (scrollX % width) / (float) width;
            // 当前滑动页
            int curPos = scrollX / width;
            // color[0] goes to the current title and color[1] to the next one. Example: scrollX
            // 1620 on a 1080-px pager gives an offset of 0.5 and curPos 1, so titles 1 and 2 are
            // blended and all the others are unselected.
            int[] color = UiUtils.getGradientColor(mUnSelColor, mSelColor, positionOffset);
            for (int i = 0; i < mTitleViewList.size(); i++) {
                TextView tv = mTitleViewList.get(i);
                if (i == curPos) {
                    tv.setTextColor(color[0]);
                } else if (i == curPos + 1) {
                    tv.setTextColor(color[1]);
                } else {
                    tv.setTextColor(mUnSelColor);
                }
            }
            
            // 通知indicator滚动
            int offset = scrollX * mItemContainer.getWidth() / (4 * width);
            // Example: scrollX 1620, pager width 1080 and container width 720 give 1620*720/4320 =
            // 270. Multiplying before the integer division keeps the precision.
            mIndicator.notifyScroll(offset);
        }
    }
    
    @Override
    public void onClick(View view) {
        super.onClick(view);
        // super.onClick runs for every view; only the category button also logs through
        // AutoUserTrack and posts the event.
        if (view == mCategory) {
            AutoUserTrack.CommonRebate.triggerCategoryChoose();
            CommonCateEvent event = new CommonCateEvent();
            event.imageView = mImageView;
            EventCenter.getInstance().post(event);
        }
    }
}
