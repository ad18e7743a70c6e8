/*
 * Fades the detail page header in as the list scrolls, over the first 500 pixels. The header
 * background goes from transparent to opaque white, the button text colour shifts along a
 * gradient, the title and bottom view fade in, and the buttons' background shapes fade out. The
 * constructor takes the header's views, starts their backgrounds at alpha 0x99, hides the title
 * and registers itself on the list. It also hides the header during a fling and posts a share
 * event when the share button is tapped.
 */
package com.taobao.etao.detail.dao.detail;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.ViewCompat;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.taobao.etao.detail.event.EtaoDetailShareEvent;
import com.taobao.etao.detail.view.EtaoDetailHeadView;
import com.taobao.etao.detail.view.EtaoDetailScrollView;
import com.taobao.sns.event.EventCenter;
import com.taobao.sns.utils.UiUtils;

public class EtaoDetailScrollListener implements AbsListView.OnScrollListener, EtaoDetailScrollView.ScrollListener, View.OnClickListener{

    private EtaoDetailHeadView mHeadView;
    private TextView mTransparentReturnView;
    private ListView mListView;
    
    private TextView mCartView;
    private TextView mShareView;
    private GradientDrawable mReturnGradientDrawable;
    private GradientDrawable mCartGradientDrawable;
    private GradientDrawable mShareGradientDrawable;    
    public EtaoDetailScrollListener(EtaoDetailHeadView headView, ListView listView) {
        mHeadView = headView;
        mListView = listView;
        // The return, cart and share views must have GradientDrawable backgrounds, because the
        // casts below throw ClassCastException otherwise.
        mTransparentReturnView = mHeadView.getReturnView();
        mCartView = mHeadView.getCartView();
        mShareView = mHeadView.getShareView();
        
        mShareView.setOnClickListener(this);
        
        // 按钮背景初始为半透明
        mReturnGradientDrawable = (GradientDrawable)mTransparentReturnView.getBackground();
        mReturnGradientDrawable.setAlpha(0x99);
        
        mCartGradientDrawable = (GradientDrawable)mCartView.getBackground();
        mCartGradientDrawable.setAlpha(0x99);
        
        mShareGradientDrawable = (GradientDrawable)mShareView.getBackground();
        mShareGradientDrawable.setAlpha(0x99);
        
        ViewCompat.setAlpha(mHeadView.getTitleView(), 0);
        mListView.setOnScrollListener(this);

    }

    public void onScroll(int dis) {
        int scrollDis = dis;
        
        // Maps 0 to 500 px of scroll onto alpha 0 to 255 with truncating integer division. For
        // example, dis 250 gives 250*255/500 = 127.
        int alphaValue = scrollDis * 255 / 500;
        if(alphaValue < 0) {
            alphaValue = 0;
        } else if(alphaValue >= 255) {
            alphaValue = 255;
        }
        int bgColor = Color.argb(alphaValue, 255, 255, 255);
        mHeadView.setBackgroundColor(bgColor);
        
        // The same 500 px span as a fraction from 0 to 1. It drives both the text colour blend
        // between the two given colours and the fade of the title and bottom view.
        float gradientValue = scrollDis * 1.0f / 500.0f;
        if(gradientValue < 0) {
            gradientValue = 0;
        } else if(gradientValue > 1) {
            gradientValue = 1;
        }
        int colors[] = UiUtils.getGradientColor(-1, -6710887, gradientValue);
        mTransparentReturnView.setTextColor(colors[1]);
        mCartView.setTextColor(colors[1]);
        mShareView.setTextColor(colors[1]);
        ViewCompat.setAlpha(mHeadView.getBottomView(), gradientValue);
        ViewCompat.setAlpha(mHeadView.getTitleView(), gradientValue);
        
        // Falls linearly from 153, the starting alpha set in the constructor, at 0 px to 0 at 500
        // px. For example, dis 250 gives -38250/500 = -76, plus 153 = 77. A negative dis raises
        // it, so -100 gives 183, and the result is capped at 255.
        int shapeAlpha = scrollDis * (0 - 153) 
                / 500 + 153;
        if(shapeAlpha < 0) {
            shapeAlpha = 0;
        } else if(shapeAlpha >= 0xff) {
            shapeAlpha = 0xff;
        }
        
        mReturnGradientDrawable.setAlpha(shapeAlpha);
        mCartGradientDrawable.setAlpha(shapeAlpha);
        mShareGradientDrawable.setAlpha(shapeAlpha);
        
        
        
    }
    
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
            int totalItemCount) {
        // The header updates only while the first row is shown; its negated top is the scrolled
        // distance, so a top of -120 means 120 px. Once that row leaves the screen, the header
        // keeps its last state.
        if(firstVisibleItem == 0 && view.getChildCount() > 0) {
            
            onScroll(-view.getChildAt(0).getTop());
        }

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

        
    }

    @Override
    public void onNewScrollState(int nowState) {
        // The header is hidden only while the scroll view flings and is shown again for every
        // other state.
        if(nowState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
            mHeadView.setVisibility(View.INVISIBLE);
        } else {
            mHeadView.setVisibility(View.VISIBLE);
        }
        
    }

    @Override
    public void onClick(View view) {
        // Only the share view has this listener set, so every click posts one share event.
        EventCenter.getInstance().post(new EtaoDetailShareEvent());
    }

}
