/*
 * Horizontal title strip kept in step with a ViewPager. renderTitle builds one equal-width
 * TextView per title, tagged with its index; tapping a title moves the pager to that page. While
 * the pager scrolls, the current and next titles get colours blended by the scroll fraction, and
 * the indicator is told about the scroll. When scrolling stops, the indicator reports how far the
 * strip should move, and a ScrollerCompat animates that move frame by frame through computeScroll.
 * onClick and onPageScrolled use mViewPager, so setViewPager must be called first.
 */
package com.taobao.etao.common.view;

import android.content.Context;
import androidx.viewpager.widget.ViewPager;
import androidx.core.widget.ScrollerCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taobao.etao.common.R;
import com.taobao.sns.util.LocalDisplay;
import com.taobao.sns.util.UiUtils;

import java.util.ArrayList;
import java.util.List;

public class CommonViewPagerTitleView extends RelativeLayout implements View.OnClickListener,ViewPager.OnPageChangeListener {
    public static final String TAG = "CommonTitle";

    private View mTopView;

    private LinearLayout mItemContainer;
    private CommonCateViewPagerTitleIndicatior mIndicator;
    private HorizontalScrollView mHorizontalScrollView;
    /**
     * The indicator holds this same list object, so it is cleared and refilled, never replaced.
     */
    private List<TextView> mTextViewList = new ArrayList<TextView>();

    private int mScrollX;
    private ViewPager mViewPager;


    private int mSelColor = 0xffffffff;
    private int mUnSelColor = 0xff000000;
    private ScrollerCompat mScrollerCompat;
    public CommonViewPagerTitleView(Context context) {
        this(context,null);
    }

    public CommonViewPagerTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public void initView(){
        mTopView = this.inflate(getContext(),R.layout.common_title_view,this);
        mHorizontalScrollView = (HorizontalScrollView)mTopView.findViewById(R.id.common_title_horizontal_scrollview);
        mItemContainer = (LinearLayout)mTopView.findViewById(R.id.common_title_item_container);
        mIndicator = (CommonCateViewPagerTitleIndicatior)mTopView.findViewById(R.id.common_viewpager_title_indicator);
        // Passing the shared list lets the indicator see every title that renderTitle adds later.
        mIndicator.setTextViewList(mTextViewList);
        mScrollerCompat = ScrollerCompat.create(getContext());
    }

    public void renderTitle(String[] titleList){
        mItemContainer.removeAllViews();
        mTextViewList.clear();
        // One LayoutParams with width 0 and weight 1 is shared by all titles, so each title gets
        // an equal share of the container's width.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
        params.weight = 1;
        for(int i=0;i<titleList.length;i++){
            TextView textView = getTitleView(i,titleList[i]);
            mItemContainer.addView(textView,params);
            mTextViewList.add(textView);
        }
    }

    public TextView getTitleView(int index,String title){
        int padding = LocalDisplay.dp2px(22);
        TextView textView = new TextView(getContext());
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(14);
        // The 22 dp of padding is split evenly, giving 11 dp on each side.
        textView.setPadding(padding / 2,0,padding / 2,0);
        textView.setTag(index);
        textView.setText(title);
        textView.setOnClickListener(this);
        // Only the first title starts in the selected colour, matching page 0.
        if(index == 0){
            textView.setTextColor(mSelColor);
        }else{
            textView.setTextColor(mUnSelColor);
        }
        return textView;
    }

    public void setViewPager(ViewPager viewPager){
        mViewPager = viewPager;
    }

    @Override
    public void onClick(View v) {
        if(v instanceof TextView){
            // The tag is the Integer index set in getTitleView.
            mViewPager.setCurrentItem((Integer)v.getTag());
        }
    }

    public void notifyScroll(ViewPager viewPager){
        int width = viewPager.getWidth();
        int scrollX = viewPager.getScrollX();
        // Width is 0 before layout; returning here avoids a division by zero below.
        if(width == 0){
            return ;
        }
        // Example: width 1080 and scrollX 1620 give pos 1 and offset 0.5, so title 1 gets
        // titleColor[0], title 2 gets titleColor[1], and every other title is unselected.
        float offset = (float)(scrollX % width) / width;
        int pos = scrollX / width;
        int titleColor[] = UiUtils.getGradientColor(mUnSelColor,mSelColor,offset);
        for(int i=0;i<mTextViewList.size();i++){
            TextView textView = mTextViewList.get(i);
            if(i == pos){
                textView.setTextColor(titleColor[0]);
            }else if(i == (pos + 1)){
                textView.setTextColor(titleColor[1]);
            }else{
                textView.setTextColor(mUnSelColor);
            }
        }

        mIndicator.notifyScroll(mViewPager);
    }

    //驱动标题栏的平滑滚动
    @Override
    public void computeScroll() {
        // The scroller gives an absolute position, but scrollBy needs a change. mScrollX holds the
        // last position, so positions 0, 30, 70 turn into moves of 30 and then 40; invalidate()
        // asks for another frame until the scroller finishes.
        if(mScrollerCompat.computeScrollOffset()){
            int currentX = mScrollerCompat.getCurrX();
            final int dX = currentX - mScrollX;
            mScrollX = currentX;
            mHorizontalScrollView.scrollBy(dX, 0);
            invalidate();
        }
    }

    public void notifyScrollIdle(){
        int horizontalScroll = mHorizontalScrollView.getScrollX();
        int moveX = mIndicator.getMoveX(horizontalScroll);

        if(moveX != 0){
            // startScroll below starts from 0, so the previous position is reset to match.
            mScrollX = 0;
            mScrollerCompat.startScroll(0,0,moveX,0);
            invalidate();
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        notifyScroll(mViewPager);
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Only the idle state re-centres the strip; dragging and settling do not.
        if(state == ViewPager.SCROLL_STATE_IDLE){
            notifyScrollIdle();
        }
    }
}
